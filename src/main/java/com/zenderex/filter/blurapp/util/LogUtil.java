/*
 * Thin static wrappers around Android Log, sending debug and error messages under a caller's tag.
 */
package com.zenderex.filter.blurapp.util;

import android.util.Log;

public final class LogUtil {
    public static void debug(final String tag, final String text) {
        Log.d(tag, text);
    }

    public static void error(final String tag, final String text) {
        Log.e(tag, text);
    }
}
