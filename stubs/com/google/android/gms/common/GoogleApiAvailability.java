// Stand-in for Google Play services' GoogleApiAvailability: Play services is missing.
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Play services' GoogleApiAvailability: Play services is missing here, and there is
 * no intent that could resolve it.
 */
public class GoogleApiAvailability {
    /** The code Play services gives when it is not installed. */
    private static final int SERVICE_MISSING = 1;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always reports Play services missing; the real class checks the device.
        return SERVICE_MISSING;
    }

    public Intent zzb(Context context, int errorCode, String trackingSource) {
        return null;
    }
}
