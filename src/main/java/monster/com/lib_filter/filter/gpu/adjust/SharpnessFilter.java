/*
 * Sharpens an image by pushing each colour channel away from the mean of its four edge neighbours,
 * reading from a copy and writing into the given array.
 */
package monster.com.lib_filter.filter.gpu.adjust;

import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * Unsharp mask: each pixel moves away from the mean of its four neighbours by sharpness times
 * the difference. 0 leaves the image; larger values sharpen more.
 */
public class SharpnessFilter extends Filter {
    private float sharpness;

    public SharpnessFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        if (sharpness == 0) {
            return;
        }
        // Neighbours are read from this copy, so already-sharpened pixels never feed into later
        // ones.
        int[] src = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = src[y * width + x];
                // At the borders the clamped index reuses the pixel itself; at x = 0 the pixel is
                // its own left neighbour.
                int left = src[y * width + Math.max(x - 1, 0)];
                int right = src[y * width + Math.min(x + 1, width - 1)];
                int up = src[Math.max(y - 1, 0) * width + x];
                int down = src[Math.min(y + 1, height - 1) * width + x];
                int result = c & 0xFF000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int v = (c >> shift) & 0xFF;
                    float mean = (((left >> shift) & 0xFF) + ((right >> shift) & 0xFF)
                            + ((up >> shift) & 0xFF) + ((down >> shift) & 0xFF)) / 4f;
                    // With sharpness 1, v 100 and mean 80, the channel becomes 100 + 1 * 20 = 120;
                    // results are clamped to 0-255.
                    result |= clamp(v + sharpness * (v - mean)) << shift;
                }
                pixels[y * width + x] = result;
            }
        }
    }
}
