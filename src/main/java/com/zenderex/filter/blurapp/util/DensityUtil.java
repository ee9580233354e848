package com.zenderex.filter.blurapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * DisplayMetrics presentation utility
 */

public class DensityUtil {

    private DensityUtil() {

    }

    /**
     * Converts dp to pixel (px) in a relative way to the screen
     *
     * @param context application context
     * @param dp      to convert
     * @return pixel value
     */

    public static int dpToPx(Context context, int dp) {

        // Rounds to the nearest pixel, so a dp of 1 at density 1.5 becomes 2 px rather than 1.
        return Math.round(dp * getDensity(context));
    }

    /**
     * Converts pixel (px) to dp in a relative way to the screen
     *
     * @param context application context
     * @param pixels  to convert
     * @return dp value
     */

    public static int pxToDp(Context context, int pixels) {

        // Rounds to the nearest dp; dividing by a density of 0 would give an infinite or NaN
        // result before rounding.
        return Math.round(pixels / getDensity(context));
    }

    /**
     * Get density depends on screen dpi
     *
     * @param context application context
     * @return screen relative density value
     */

    private static float getDensity(Context context) {

        Resources r = context.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        // The logical density of the screen's bucket, as Android sizes dp: 2.0 on an xhdpi
        // screen, whatever its physical dpi.
        return dm.density;
    }

    /**
     * Uses the system display metrics, not an activity's, and truncates toward zero instead of
     * rounding.
     */
    public static int applyDimension(int unit, float value) {

        return (int) TypedValue.applyDimension(unit, value,
                Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Like applyDimension(int, float), with the given context's display metrics.
     */
    public static int applyDimension(Context context, int unit, float value) {

        return (int) TypedValue.applyDimension(unit, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Metrics are read again on every call, so no cached value needs refreshing.
     */
    public static void refresh(Context context) {
    }

    public static int getActivityWidth(Activity activity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // Returns height in dp, unlike getScreenWidth, which returns raw pixels.
        return pxToDp(context, displaymetrics.heightPixels);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        return displaymetrics.widthPixels;
    }
}
