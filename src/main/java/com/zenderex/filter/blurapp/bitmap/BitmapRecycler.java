package com.zenderex.filter.blurapp.bitmap;

import android.graphics.Bitmap;

/**
 * Holds the edited image that an editor hands on to the add-view screen.
 */
public class BitmapRecycler {
    /**
     * Holds one image at a time; the next editor to finish overwrites it.
     */
    public static Bitmap bitmap;
}
