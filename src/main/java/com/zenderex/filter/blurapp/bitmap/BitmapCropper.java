package com.zenderex.filter.blurapp.bitmap;

import android.graphics.Bitmap;

/**
 * Cuts a rectangle out of a bitmap.
 */
public class BitmapCropper {
    /**
     * Longer side of the blurred background preview, in pixels.
     */
    private static final int PREVIEW_SIZE = 300;

    /**
     * Set by every createPreview call that gets a usable source.
     */
    private int padding;

    /**
     * Builds a blurred background: the source scaled down to PREVIEW_SIZE, blurred with radius and
     * cut by padding pixels on every side, where the blur is washed by the edge. A padding of 0
     * takes the radius; it is capped at a quarter of the shorter side. The source is left as it
     * is; a missing or recycled source gives null.
     */
    public Bitmap createPreview(Bitmap source, int padding, int radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        // Never scales up. A 1200 x 800 source gives scale 0.25 and a 300 x 200 preview.
        float scale = Math.min(1f, (float) PREVIEW_SIZE / Math.max(source.getWidth(), source.getHeight()));
        Bitmap blurred = BitmapBlur.blur(source, scale, radius);
        int used = padding > 0 ? padding : radius;
        // On a 300 x 200 preview the padding is capped at 50, leaving a 200 x 100 crop. A negative
        // value becomes 0.
        used = Math.max(0, Math.min(used, Math.min(blurred.getWidth(), blurred.getHeight()) / 4));
        this.padding = used;
        if (used == 0) {
            return blurred;
        }
        // The blurred bitmap is always a new one, never the caller's source, so recycling it here
        // leaves the source intact.
        return crop(blurred, used, used, blurred.getWidth() - 2 * used, blurred.getHeight() - 2 * used, true);
    }

    /**
     * The padding the last createPreview call used.
     */
    public int getPadding() {
        return padding;
    }

    /**
     * Returns the w x h rectangle whose top-left corner is (x, y); the source is recycled when
     * recycleSource is true and the result is a new bitmap.
     */
    public static Bitmap crop(Bitmap source, int x, int y, int w, int h, boolean recycleSource) {
        // createBitmap may return the source itself when the rectangle covers all of it. The
        // source is then not recycled.
        Bitmap result = Bitmap.createBitmap(source, x, y, w, h);
        if (recycleSource && result != source) {
            source.recycle();
        }
        return result;
    }
}
