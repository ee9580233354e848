// Stand-in for the exit-ad SDK's ExitAdListener.
package com.exitad.sdk;

/**
 * Stand-in for the exit-ad SDK's listener, told when the user leaves through the exit ad.
 */
public interface ExitAdListener {
    void onExit(int which);
}
