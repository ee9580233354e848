package monster.com.lib_filter.filter.gpu.adjust;

import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * Warms or cools the image: 0 leaves it, a positive temperature raises red and lowers blue, a
 * negative one does the opposite; 1 shifts each by a quarter. rValue and bValue weigh the red
 * and the blue shift.
 */
public class TemperatureFilter extends Filter {
    private float temperature;
    private final float rValue;
    private final float bValue;

    public TemperatureFilter(float temperature, float rValue, float bValue) {
        this.temperature = temperature;
        this.rValue = rValue;
        this.bValue = bValue;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // Only the red and blue gains change, with no offsets, so black stays black. Example:
        // temperature 1 with rValue and bValue 1 scales red by 1.25 and blue by 0.75.
        float shift = temperature * 0.25f;
        applyMatrix(pixels, new float[]{
                1 + shift * rValue, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1 - shift * bValue, 0, 0,
                0, 0, 0, 1, 0});
    }
}
