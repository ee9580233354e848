// Stand-in for Google Play services' Cast remote display API (pg).
package com.google.android.gms.internal;

import com.google.android.gms.cast.d;
import com.google.android.gms.cast.e;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * Stand-in for Play services' Cast remote display API (obfuscated name pg): there is no Cast
 * device here, so a session never starts and its result never arrives.
 */
public class pg implements e {
    public pg(Api<d.Options> api) {
    }

    @Override
    public PendingResult<d.c> a(GoogleApiClient client, String appId) {
        return new PendingResult<d.c>() {
        };
    }

    @Override
    public PendingResult<d.c> a(GoogleApiClient client) {
        return new PendingResult<d.c>() {
        };
    }
}
