// Stand-in for the Google Mobile Ads InterstitialAd: loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads InterstitialAd: loads and shows no ad.
 */
public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Shows the ad: there is none, so nothing is shown.
     */
    public void show() {
    }

    public void setAdListener(AdListener adListener) {
    }
}
