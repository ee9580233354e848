package com.zenderex.filter.blurapp.util;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log so call sites share one entry point for debug and error
 * output.
 */
public final class LogUtil {
    public static void debug(final String TAG, final String text) {
        Log.d(TAG, text);
    }

    public static void error(final String TAG, final String text) {
        Log.e(TAG, text);
    }
}
