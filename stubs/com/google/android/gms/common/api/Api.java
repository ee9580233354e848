// Stand-in for Google Play services' Api.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

/**
 * Stand-in for Play services' Api: names an API together with the builder of its client and the
 * client's key. Nothing here connects to Play services.
 */
public final class Api<O extends Api.ApiOptions> {
    /**
     * Arguments are ignored here; Play services' Api keeps them.
     */
    public <C extends zze> Api(String name, zza<C, O> clientBuilder, zzf<C> clientKey) {
    }

    /** Options given when an API is added to a client. */
    public interface ApiOptions {
        /** Options an API must be given. */
        interface HasOptions extends ApiOptions {
        }
    }

    /** A client of an API (obfuscated name zze). */
    public interface zze {
    }

    /** The key of a client type (obfuscated name zzf). */
    public static final class zzf<C extends zze> {
    }

    /** Builds the client of an API from its options (obfuscated name zza). */
    public abstract static class zza<T extends zze, O> {
        public abstract T zza(Context context, Looper looper,
                com.google.android.gms.common.internal.zzf settings, O options,
                GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener);
    }
}
