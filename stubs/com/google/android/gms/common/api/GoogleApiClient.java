// Stand-in for Google Play services' GoogleApiClient.
package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' GoogleApiClient, with its two callback types.
 */
public abstract class GoogleApiClient {
    /**
     * Empty here, unlike Play services' onConnected callbacks.
     */
    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
