package monster.com.lib_filter.filter.gpu.adjust;

import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * Scales each channel's distance from mid grey: 1 leaves the image, above 1 adds contrast, below
 * 1 takes it away (FilterValueMapper.getContrast gives 0.6 to 1.4).
 */
public class ContrastFilter extends Filter {
    private float contrast;

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // Keeps 127.5 fixed: with contrast 1.4 the offset is -51, so 0 goes to -51 (clamped to 0)
        // and 255 to 306 (clamped to 255).
        float offset = 127.5f * (1 - contrast);
        applyMatrix(pixels, new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0});
    }
}
