// Stand-in for Universal Image Loader's ImageLoader (d_2).
package com.c.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for Universal Image Loader's ImageLoader (obfuscated name d_2): hands on to the served
 * library's ImageLoader instance.
 */
public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private d_2() {
    }

    /** getInstance(). */
    public static d_2 a() {
        return INSTANCE;
    }

    /** init(ImageLoaderConfiguration). */
    public void a(e_2 configuration) {
        ImageLoader.getInstance().init(configuration.configuration);
    }
}
