package monster.com.lib_filter.filter.gpu.adjust;

import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * Turns the hue around the grey axis, keeping the luminance. The hue is given in turns: 0 leaves
 * the image, 0.2 turns the colours by 72 degrees (FilterValueMapper.getVibrance gives -0.2 to
 * 0.2).
 */
public class HueFilter extends Filter {
    private float hue;

    public HueFilter(float hue) {
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // The hue is in turns, so 0.2 becomes 0.4 pi radians.
        double angle = hue * 2 * Math.PI;
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // Each row sums to 1 at any angle, so greys stay grey; 0.213, 0.715 and 0.072 weigh red,
        // green and blue for the luminance that is kept.
        applyMatrix(pixels, new float[]{
                0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0, 0,
                0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0, 0,
                0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
