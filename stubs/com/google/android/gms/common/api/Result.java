// Stand-in for Google Play services' Result.
package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Result, the outcome of an API call.
 */
public interface Result {
}
