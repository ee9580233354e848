package monster.com.lib_filter.filter.gpu.adjust;

import android.graphics.ColorMatrix;

import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * Mixes each pixel between its grey and its colour: 0 gives grey, 1 leaves the image, 2 doubles
 * the saturation (FilterValueMapper.getSaturation gives 0 to 2).
 */
public class SaturationFilter extends Filter {
    private float saturation;

    public SaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        ColorMatrix matrix = new ColorMatrix();
        // Built afresh on each run, so a later setSaturation takes effect; 0 gives grey by
        // luminance weights, 1 the identity.
        matrix.setSaturation(saturation);
        applyMatrix(pixels, matrix.getArray());
    }
}
