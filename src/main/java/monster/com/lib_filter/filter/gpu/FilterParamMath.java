/*
 * Converts signed slider values into the numeric factors passed to filters.
 */
package monster.com.lib_filter.filter.gpu;

public class FilterParamMath {
    public static final float MAX_RANGE = 300.0F;

    public static
    float toExposure(float value)
    {
        // -100 gives 0, 0 gives 1 and 53 gives 2.
        if (value <= 0)
            return (value + 100) / 100.0F;
        return value /53.0F + 1.0F;
    }

    public static
    float toSaturation(float x)
    {
        if (x <= 0) {
            // -50 gives 0.9, 0 gives the neutral 1, where the positive branch starts.
            return (float)((50 + x) / 500 + 0.9) ;
        }
        // 100 gives 1.49.
        return (float)(0.49 * x / 100 + 1) ;
    }

    public static
    float toSharpness(float value)
    {
        // 0 gives 1, and 7 gives 0.
        return 1.0F - value / 7.0F;
    }

    public static
    float normalize(float value){
        // MAX_RANGE maps to 1.
        return value / MAX_RANGE;
    }
}
