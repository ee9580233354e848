package com.zenderex.filter.blurapp.customview.flares;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The flare groups, in the order of the icons flares/flare_icon/f1.png to f6.png. Group i draws the
 * assets flares/flare_i/1.png to 3.png: a large element on the light source, a small one near the
 * centre and a middle-sized one across it.
 */
public class FlareGroupProvider {
    private static final int GROUP_COUNT = 6;
    /**
     * Read pairwise by index, so the two arrays must stay the same length. Element j is drawn from
     * asset j + 1.
     */
    private static final float[] POSITIONS = {0f, 0.6f, 1f};
    private static final float[] SIZES = {0.4f, 0.12f, 0.2f};

    private final List<FlareGroup> groups = new ArrayList<>();

    public FlareGroupProvider(Context context) {
        for (int i = 1; i <= GROUP_COUNT; i++) {
            List<FlareItem> items = new ArrayList<>();
            for (int j = 0; j < POSITIONS.length; j++) {
                // For i = 2 and j = 1 this is flares/flare_2/2.png at position 0.6 with size 0.12.
                items.add(new FlareItem("flares/flare_" + i + "/" + (j + 1) + ".png", POSITIONS[j], SIZES[j]));
            }
            groups.add(new FlareGroup("flares/flare_icon/f" + i + ".png", items));
        }
    }

    public int getCount() {
        return groups.size();
    }

    /**
     * Returns the group typed as FlareItem. The index must be between 0 and getCount() - 1.
     */
    public FlareItem getItem(int index) {
        return groups.get(index);
    }
}
