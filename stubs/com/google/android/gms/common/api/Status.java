// Stand-in for Google Play services' Status.
package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Status, the status of an API call.
 */
public final class Status implements Result {
}
