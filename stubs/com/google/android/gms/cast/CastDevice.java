// Stand-in for Google Play services' CastDevice.
package com.google.android.gms.cast;

/**
 * Stand-in for Play services' CastDevice, a device that can be cast to.
 */
public class CastDevice {
}
