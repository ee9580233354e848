package monster.com.lib_filter.filter.gpu.core;

import android.graphics.Bitmap;

import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * A filter with two input images, both stretched over the photo: the second image is laid on the
 * photo through the first as a mask, by the mask's brightness (white shows the second image,
 * black keeps the photo). Without both images the photo passes unchanged.
 */
public class DualInputFilter extends Filter {
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;

    public void setFirstBitmap(Bitmap firstBitmap) {
        this.firstBitmap = firstBitmap;
    }

    public void setSecondBitmap(Bitmap secondBitmap) {
        this.secondBitmap = secondBitmap;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        if (firstBitmap == null || secondBitmap == null) {
            return;
        }
        // Both inputs are rescaled to the photo's size on each run, whatever their own sizes.
        int[] mask = SingleInputFilter.scaledPixels(firstBitmap, width, height);
        int[] over = SingleInputFilter.scaledPixels(secondBitmap, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int m = mask[i];
            // The mask's mean brightness times its alpha: opaque white gives 1, opaque mid grey
            // (128,128,128) about 0.5, a fully transparent mask 0.
            float amount = (((m >> 16) & 0xFF) + ((m >> 8) & 0xFF) + (m & 0xFF)) / 765f * (m >>> 24) / 255f;
            pixels[i] = mix(pixels[i], over[i], amount);
        }
    }
}
