// Stand-in for Google Play services' PendingResult.
package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' PendingResult: a result still to come.
 */
public abstract class PendingResult<R extends Result> {
}
