// Stand-in for Google Play services' Cast feature flags (h).
package com.google.android.gms.cast.internal;

import android.content.Context;

/**
 * Stand-in for Play services' Cast feature flags (obfuscated name h): the remote display flag is
 * off.
 */
public final class h {
    public static final BooleanFlag a = new BooleanFlag();

    private h() {
    }

    /** Loads the flags for the context: there are none to load here. */
    public static void a(Context context) {
    }

    /** A flag whose value c() gives. */
    public static final class BooleanFlag {
        public Boolean c() {
            return Boolean.FALSE;
        }
    }
}
