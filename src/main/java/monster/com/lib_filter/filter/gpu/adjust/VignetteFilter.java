package monster.com.lib_filter.filter.gpu.adjust;

import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * Darkens towards the corners: a pixel at distance d from the centre (1 at the corners) is
 * darkened by intensity * (d / extent)^2, at most fully. 0 leaves the image
 * (FilterValueMapper.getFade gives 0 to 1).
 */
public class VignetteFilter extends Filter {
    private float intensity;
    private final float extent;

    public VignetteFilter(float intensity, float extent) {
        this.intensity = intensity;
        this.extent = extent;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        float cx = (width - 1) / 2f;
        float cy = (height - 1) / 2f;
        // The centre-to-corner distance, so d reaches 1 at the corners when extent is 1.
        float radius = (float) Math.sqrt(cx * cx + cy * cy);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A 1 x 1 image has radius 0; d is set to 0 there instead of dividing by zero.
                float d = radius == 0 ? 0 : (float) Math.hypot(x - cx, y - cy) / radius / extent;
                // Example: intensity 0.5, extent 1: a corner is darkened halfway, a point halfway
                // to a corner by 0.125.
                float dark = Math.min(1f, intensity * d * d);
                int i = y * width + x;
                // Mixes towards black carrying the pixel's own alpha, so transparency is
                // unchanged.
                pixels[i] = mix(pixels[i], pixels[i] & 0xFF000000, dark);
            }
        }
    }
}
