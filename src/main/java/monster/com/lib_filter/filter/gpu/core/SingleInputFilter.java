package monster.com.lib_filter.filter.gpu.core;

import android.graphics.Bitmap;

import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * A filter with one input image: the image is stretched over the photo and laid on it by its own
 * alpha times mix (1 by default). Without an input image the photo passes unchanged.
 */
public class SingleInputFilter extends Filter {
    protected Bitmap bitmap;
    protected float mix = 1.0f;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setMix(float mix) {
        this.mix = mix;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        if (bitmap == null) {
            return;
        }
        int[] input = scaledPixels(bitmap, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // The weight is the input's alpha times mix: an opaque pixel at mix 0.5 is blended
            // halfway, a transparent one leaves the photo. The photo's alpha is kept.
            pixels[i] = mix(pixels[i], input[i], (input[i] >>> 24) / 255f * mix);
        }
    }

    /**
     * The pixels of image stretched to width x height.
     */
    protected static int[] scaledPixels(Bitmap image, int width, int height) {
        // Scaled with filtering on, so stretching smooths instead of picking single pixels.
        Bitmap scaled = Bitmap.createScaledBitmap(image, width, height, true);
        int[] result = new int[width * height];
        scaled.getPixels(result, 0, width, 0, 0, width, height);
        return result;
    }
}
