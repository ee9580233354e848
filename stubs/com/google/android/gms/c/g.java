// Stand-in for Google Play services' delegate-created callback (g).
package com.google.android.gms.c;

/**
 * Stand-in for Play services' delegate callback (obfuscated name g): told when the lifecycle
 * delegate exists.
 */
public interface g<T extends LifecycleDelegate> {
    void a(T delegate);
}
