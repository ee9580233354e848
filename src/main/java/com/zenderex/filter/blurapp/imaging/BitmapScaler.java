package com.zenderex.filter.blurapp.imaging;

import android.graphics.Bitmap;

/**
 * Scales bitmaps down to fit a box, keeping their aspect ratio.
 */
public class BitmapScaler {

    /**
     * Returns the bitmap scaled to fit inside maxWidth x maxHeight; a bitmap that already fits is
     * returned as it is.
     */
    public static Bitmap scale(Bitmap source, int maxWidth, int maxHeight) {
        float ratio = Math.min((float) maxWidth / source.getWidth(), (float) maxHeight / source.getHeight());
        if (ratio >= 1f) {
            return source;
        }
        int width = Math.max(1, Math.round(source.getWidth() * ratio));
        int height = Math.max(1, Math.round(source.getHeight() * ratio));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
