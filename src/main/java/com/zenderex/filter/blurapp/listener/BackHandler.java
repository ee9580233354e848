package com.zenderex.filter.blurapp.listener;

/**
 * Receives the opacity panel's slider value, 0 to 230, as it moves.
 */
public interface BackHandler {
    void onOpacityChanged(int progress);
}
