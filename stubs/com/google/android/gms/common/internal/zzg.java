// Stand-in for Google Play services' error texts (zzg).
package com.google.android.gms.common.internal;

import android.content.Context;

/**
 * Stand-in for Play services' error texts (obfuscated name zzg): the message and the button text
 * shown when Play services cannot be used.
 */
public final class zzg {
    private zzg() {
    }

    public static String zzi(Context context, int errorCode) {
        return "Google Play services is not available on this device.";
    }

    public static String zzk(Context context, int errorCode) {
        return "Get Google Play services";
    }
}
