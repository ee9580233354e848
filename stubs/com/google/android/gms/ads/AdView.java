// Stand-in for the Google Mobile Ads AdView: shows and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads AdView: an empty view that layouts can hold. It shows and
 * loads no ad; after loadAd its listener, if one is set, is told that no ad loaded.
 */
public class AdView extends FrameLayout {
    /** The error code the ads SDK gives when it has no ad to fill the request. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing. As with a real load, the outcome arrives later on the main thread, so a
     * listener set right after this call still hears that no ad loaded.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
