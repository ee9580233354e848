package monster.com.lib_filter.filter.gpu.adjust;

import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * Adds brightness to each colour channel: -1 gives black, 0 leaves the image, 1 gives white
 * (FilterValueMapper.getExposure gives -0.2 to 0.2).
 */
public class BrightnessFilter extends Filter {
    private float brightness;

    public BrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // Brightness is a fraction of the full 0-255 range: 0.2 adds 51 to red, green and blue.
        // Alpha gets no offset.
        float offset = brightness * 255;
        applyMatrix(pixels, new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
    }
}
