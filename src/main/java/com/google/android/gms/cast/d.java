/*
 * Defines a client-based Api whose factory copies the configuration from Options into a Bundle
 * under "configuration", then builds a ph from the options' device and callback. d holds that Api
 * and e wraps it in a pg. Options are immutable copies of a Builder's fields. The Builder takes a
 * CastDevice and a callback and defaults configuration to 2.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.internal.pg;
import com.google.android.gms.internal.ph;

public final class d
{
    /**
     * Configuration values; 2 is the Builder's default.
     */
    public static final int a = 1;
    public static final int b = 2;
    public static final int c = 3;
    private static final Api.zza<ph, Options> clientBuilder;
    public static final Api<Options> d;
    public static final e e;
    
    static {
        // The generic zza overload casts options to Options, so any other options type fails with
        // ClassCastException.
        clientBuilder = new Api.zza() {
            public ph a(final Context context, final Looper looper, final zzf settings, final Options options, final GoogleApiClient.ConnectionCallbacks connectionCallbacks, final GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
                final Bundle bundle = new Bundle();
                // Only the configuration travels in the bundle; the device and callback go to the
                // constructor as separate arguments.
                bundle.putInt("configuration", options.configuration);
                return new ph(context, looper, settings, options.castDevice, bundle, options.callback, connectionCallbacks, onConnectionFailedListener);
            }
            
            @Override
            public Api.zze zza(final Context context, final Looper looper, final zzf settings, final Object options, final GoogleApiClient.ConnectionCallbacks connectionCallbacks, final GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
                return a(context, looper, settings, (Options) options, connectionCallbacks, onConnectionFailedListener);
            }
        };
        // Clients built through this Api use the factory above, so options must be of type Options.
        d = new Api<Options>("CastRemoteDisplay.API", com.google.android.gms.cast.d.clientBuilder, com.google.android.gms.cast.internal.l.b);
        e = new pg(com.google.android.gms.cast.d.d);
    }
    
    private d() {
    }
    
    public static final boolean a(final Context context) {
        com.google.android.gms.cast.internal.h.a(context);
        return com.google.android.gms.cast.internal.h.a.c().booleanValue();
    }
    
    public static final class Options implements Api.ApiOptions.HasOptions
    {
        final CastDevice castDevice;
        /**
         * Stored without any check in the Builder, unlike the device.
         */
        final b callback;
        final int configuration;
        
        /**
         * Copies the builder's fields, so changing the builder afterwards does not affect an
         * Options already built.
         */
        private Options(final Builder builder) {
            this.castDevice = builder.castDevice;
            this.callback = builder.callback;
            this.configuration = builder.configuration;
        }
        
        public static final class Builder
        {
            CastDevice castDevice;
            b callback;
            int configuration;
            
            public Builder(final CastDevice castDevice, final b callback) {
                zzaa.zzb(castDevice, "CastDevice parameter cannot be null");
                this.castDevice = castDevice;
                this.callback = callback;
                // Default used when a(int) is never called.
                this.configuration = 2;
            }
            
            public Options a() {
                // Each call returns a new Options holding the builder's values at that moment.
                return new Options(this);
            }
            
            public Builder a(@Configuration final int configuration) {
                // No range check; any int is accepted and passed on to the client bundle.
                this.configuration = configuration;
                return this;
            }
        }
    }
    
    public interface c extends Result
    {
        Display a();
    }
    
    public interface b
    {
        void a(final Status status);
    }
    
    // Marks the configuration value given to the options builder.
    public @interface Configuration {}
}
