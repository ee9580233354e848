// Stand-in for Google Play services' Cast remote display client (ph).
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.d;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.zzf;

/**
 * Stand-in for Play services' Cast remote display client (obfuscated name ph): connects to
 * nothing.
 */
public class ph implements Api.zze {
    public ph(Context context, Looper looper, zzf settings, CastDevice castDevice, Bundle extras,
            d.b callback, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
    }
}
