/*
 * Two calls, each returning a PendingResult of d.c; one also takes an app id.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface e
{
    PendingResult<d.c> a(final GoogleApiClient client, final String appId);
    
    PendingResult<d.c> a(final GoogleApiClient client);
}
