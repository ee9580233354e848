// Stand-in for Google Play services' Cast constants (l).
package com.google.android.gms.cast.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.ph;

/**
 * Stand-in for Play services' Cast constants (obfuscated name l): the key of the remote display
 * client.
 */
public final class l {
    public static final Api.zzf<ph> b = new Api.zzf<ph>();

    private l() {
    }
}
