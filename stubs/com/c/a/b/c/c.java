// Stand-in for Universal Image Loader's FadeInBitmapDisplayer (c).
package com.c.a.b.c;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Stand-in for Universal Image Loader's FadeInBitmapDisplayer (obfuscated name c): the served
 * displayer, fading an image in over the given milliseconds.
 */
public class c extends FadeInBitmapDisplayer {
    public c(int durationMillis) {
        super(durationMillis);
    }
}
