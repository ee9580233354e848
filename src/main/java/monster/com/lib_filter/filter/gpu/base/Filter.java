package monster.com.lib_filter.filter.gpu.base;

import android.graphics.Bitmap;

/**
 * A filter over a bitmap, worked out on the CPU on an ARGB pixel array. This class passes the
 * image through unchanged; subclasses change the pixels in filterPixels.
 */
public class Filter {

    /**
     * Returns a new ARGB_8888 bitmap holding the filtered image; the source is left untouched.
     */
    public Bitmap apply(Bitmap source) {
        // The mutable ARGB_8888 copy gives every filter the same pixel layout and leaves the
        // source as it was.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        filterPixels(pixels, width, height);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Changes the row-major ARGB pixels of a width x height image in place.
     */
    protected void filterPixels(int[] pixels, int width, int height) {
    }

    protected static int clamp(float value) {
        // Keeps a channel in 0-255 and rounds to the nearest integer: 127.5 gives 128, -3 gives 0,
        // 300 gives 255.
        return value < 0 ? 0 : value > 255 ? 255 : Math.round(value);
    }

    /**
     * Applies a 4x5 colour matrix laid out as android.graphics.ColorMatrix (offsets in 0-255).
     */
    protected static void applyMatrix(int[] pixels, float[] m) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Alpha is taken with an unsigned shift, which needs no mask; the other channels are
            // masked after shifting.
            int a = c >>> 24, r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            // All four outputs come from the old channels before the pixel is written back.
            int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            pixels[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
    }

    /**
     * Mixes two colours channel by channel: amount 0 keeps from, 1 gives to.
     */
    protected static int mix(int from, int to, float amount) {
        // The result keeps the alpha of from; only red, green and blue are mixed. Example: red 200
        // mixed towards 0 at 0.25 gives 150.
        int a = from >>> 24;
        int r = clamp(((from >> 16) & 0xFF) + (((to >> 16) & 0xFF) - ((from >> 16) & 0xFF)) * amount);
        int g = clamp(((from >> 8) & 0xFF) + (((to >> 8) & 0xFF) - ((from >> 8) & 0xFF)) * amount);
        int b = clamp((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
