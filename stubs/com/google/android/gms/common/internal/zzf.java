// Stand-in for Google Play services' client settings (zzf).
package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' client settings (obfuscated name zzf).
 */
public class zzf {
}
