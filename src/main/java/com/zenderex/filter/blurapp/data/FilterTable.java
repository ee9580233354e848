package com.zenderex.filter.blurapp.data;

import com.zenderex.dev.blurapp.R;

/**
 * The PIP frames. The editor skips entry 0 and uses entry 1 as its plain-photo index, which draws
 * no frame but still loads a shade and mask, so both repeat the first frame; the picker offers the
 * entries from 2 on.
 */
public class FilterTable {
    /**
     * Entries are picked by position, so a new frame goes at the end. Inserting one would shift
     * the index of every later frame. The picker shows items.length - 2 frames.
     */
    public static final FilterItem[] items = {
            new FilterItem(R.drawable.pip_shade_1, R.drawable.pip_mask_1, R.drawable.pip_thumb_1, 8, 8),
            new FilterItem(R.drawable.pip_shade_1, R.drawable.pip_mask_1, R.drawable.pip_thumb_1, 8, 8),
            new FilterItem(R.drawable.pip_shade_1, R.drawable.pip_mask_1, R.drawable.pip_thumb_1, 8, 8),
            new FilterItem(R.drawable.pip_shade_2, R.drawable.pip_mask_2, R.drawable.pip_thumb_2, 16, 8),
            new FilterItem(R.drawable.pip_shade_3, R.drawable.pip_mask_3, R.drawable.pip_thumb_3, 4, 20),
            new FilterItem(R.drawable.pip_shade_4, R.drawable.pip_mask_4, R.drawable.pip_thumb_4, 12, 12),
    };
}
