package com.zenderex.filter.blurapp.listener;

/**
 * Receives the values of the blur editor's option panels, each sent once when a drag ends: the
 * blur intensity and the brush size, both 0 to 100.
 */
public interface BlurIntensityListener {

    void onIntensityChanged(int intensity);

    void onSizeChanged(int size);
}
