/*
 * Turns a 0–100 slider progress value into parameter values for image adjustments, each through
 * interpolate with its own range. Some ranges run backwards (gamma, opacity, blur), so raising the
 * slider lowers the value. Contrast and temperature use a narrower range below 50 and a wider one
 * from 50 up.
 */
package monster.com.lib_filter.filter;

public class FilterValueMapper {

    // Maps a 0-100 progress value linearly onto the range from minValue to maxValue
    public static float interpolate(int progress, float minValue, float maxValue) {
        return (maxValue - minValue) * progress / 100.0f + minValue;
    }

    public static float getExposure(int value) {
        return interpolate(value, -0.2f, 0.2f);
    }

    public static float getContrast(int value) {
        // Both halves meet at the midpoint: 49 gives 0.8 + 0.4 * 0.49 = 0.996 and 50 gives 0.6 +
        // 0.8 * 0.5 = 1.0.
        return value < 50 ? interpolate(value, 0.8f, 1.2f) : interpolate(value, 0.6f, 1.4f);
    }

    public static float getSaturation(int value) {
        return interpolate(value, 0.0f, 2.0f);
    }

    public static float getVibrance(int value) {
        return interpolate(value, -0.2f, 0.2f);
    }

    public static float getTemperature(int value) {
        // 49 gives 4000 + 2000 * 0.49 = 4980 and 50 gives 2000 + 6000 * 0.5 = 5000, so the range
        // widens at 50 without a jump in value.
        return value < 50 ? interpolate(value, 4000, 6000) : interpolate(value, 2000, 8000);
    }

    public static float getShadows(int value) {
        return interpolate(value, -100.0f, 100.0f);
    }

    public static float getGrain(int value) {
        return interpolate(value, -0.5f, 0.5f);
    }

    public static float getGamma(int value) {
        // Reversed range: 0 gives 1.2, 50 gives 1.0 and 100 gives 0.8.
        return interpolate(value, 1.2f, 0.8f);
    }

    public static float getHueRotation(int value) {
        return interpolate(value, 0.0f, 360.0f);
    }

    public static float getFade(int value) {
        return interpolate(value, 0.0f, 1.0f);
    }

    public static float getOpacity(int value) {
        return interpolate(value, 1.0f, 0.0f);
    }

    public static float getSharpness(int value) {
        return interpolate(value, 0.0f, 2.0f);
    }

    public static float getClarity(int value) {
        return interpolate(value, 0.0f, 2.0f);
    }

    public static float getWarmth(int value) {
        return interpolate(value, 0.0f, 2.0f);
    }

    public static float getBlurAmount(int value) {
        return interpolate(value, 0.75f, 0.3f);
    }
}
