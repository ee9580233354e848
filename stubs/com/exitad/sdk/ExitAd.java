// Stand-in for the exit-ad SDK's ExitAd: shows no ad, never reports showing.
package com.exitad.sdk;

import android.content.Context;

/**
 * Stand-in for the exit-ad SDK's ExitAd builder: the settings change nothing, show() shows no ad
 * and never calls the listener, and isShowing is always false, so callers fall back to their own
 * exit dialog.
 */
public final class ExitAd {
    private ExitAd() {
    }

    public static ExitAd with(Context context) {
        return new ExitAd();
    }

    public ExitAd setMargin(int margin) {
        return this;
    }

    public ExitAd setGravity(int gravity) {
        return this;
    }

    public ExitAd setWidthPercent(int widthPercent) {
        return this;
    }

    public ExitAd setShowClose(boolean showClose) {
        return this;
    }

    public ExitAd setBackgroundEnabled(boolean backgroundEnabled) {
        return this;
    }

    public ExitAd setListener(ExitAdListener listener) {
        return this;
    }

    public void show() {
    }

    public static boolean isShowing(Context context) {
        return false;
    }
}
