package com.zenderex.filter.blurapp.bitmap;

import android.graphics.Bitmap;

/**
 * Cuts a rectangle out of a bitmap.
 */
public class BitmapCropper {

    /**
     * Returns the w x h rectangle whose top-left corner is (x, y); the source is recycled when
     * recycleSource is true and the result is a new bitmap.
     */
    public static Bitmap crop(Bitmap source, int x, int y, int w, int h, boolean recycleSource) {
        Bitmap result = Bitmap.createBitmap(source, x, y, w, h);
        if (recycleSource && result != source) {
            source.recycle();
        }
        return result;
    }
}
