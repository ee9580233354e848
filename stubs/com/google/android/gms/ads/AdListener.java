// Stand-in for the Google Mobile Ads AdListener.
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdListener, with the callback names the code overrides
 * (b, c, d are obfuscated names). Every callback does nothing; callers override the ones
 * they need.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
