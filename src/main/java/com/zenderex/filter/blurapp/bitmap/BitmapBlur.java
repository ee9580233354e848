package com.zenderex.filter.blurapp.bitmap;

import android.graphics.Bitmap;

import monster.com.lib_filter.filter.gpu.blur.BlurFilter;

/**
 * Blurs bitmaps on the CPU with repeated box blurs, which approach a gaussian blur.
 */
public class BitmapBlur {
    /**
     * Each pass is a full box blur at the same radius. More passes come closer to a gaussian but
     * cost a whole pass each.
     */
    private static final int PASSES = 3;

    /**
     * Scales the bitmap by scale, then blurs the copy with the given radius.
     */
    public static Bitmap blur(Bitmap source, float scale, int radius) {
        // At least 1 pixel each way, because a size of 0 cannot be created. For example, 1000 x 3
        // at scale 0.1 gives 100 x 1.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // When scaling returns the source itself, reuse is refused, so the caller's bitmap is
        // copied rather than blurred in place.
        return blur(scaled, radius, scaled != source);
    }

    /**
     * Blurs the bitmap with the given radius; when canReuseInBitmap is true the pixels are written
     * back into it, else into a copy.
     */
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // An immutable bitmap is copied even when reuse is allowed, because its pixels cannot be
        // set.
        Bitmap bitmap = canReuseInBitmap && source.isMutable()
                ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap or its copy unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Holds the whole bitmap at 4 bytes per pixel; 1080 x 1920 takes about 8 MB.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < PASSES; i++) {
            BlurFilter.blurPixels(pixels, w, h, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
