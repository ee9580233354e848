package monster.com.lib_filter.filter.gpu.core;

import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * Applies a 4x5 colour matrix laid out as android.graphics.ColorMatrix, mixed with the identity
 * by strength (1 by default: the full matrix; 0: the image unchanged).
 */
public class ColorMatrixFilter extends Filter {
    private static final float[] IDENTITY = {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};

    protected float[] matrix = IDENTITY;
    protected float strength = 1.0f;

    public ColorMatrixFilter() {
    }

    public ColorMatrixFilter(float[] matrix) {
        this.matrix = matrix;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        float[] mixed = new float[20];
        for (int i = 0; i < 20; i++) {
            // Every entry is interpolated, offsets included: at strength 0.5 a gain of 1.2 becomes
            // 1.1 and an offset of 20 becomes 10.
            mixed[i] = IDENTITY[i] + (matrix[i] - IDENTITY[i]) * strength;
        }
        applyMatrix(pixels, mixed);
    }
}
