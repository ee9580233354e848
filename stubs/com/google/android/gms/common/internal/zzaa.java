// Stand-in for Google Play services' argument checks (zzaa).
package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' argument checks (obfuscated name zzaa): a null reference throws.
 */
public final class zzaa {
    private zzaa() {
    }

    public static <T> T zzy(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static <T> T zzb(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
