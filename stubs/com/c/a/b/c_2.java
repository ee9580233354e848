// Stand-in for Universal Image Loader's DisplayImageOptions and its Builder (c_2, c_2.a_2).
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * Stand-in for Universal Image Loader's DisplayImageOptions (obfuscated name c_2): holds the
 * options built by the served library.
 */
public final class c_2 {
    final DisplayImageOptions options;

    private c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /**
     * Stand-in for DisplayImageOptions.Builder (obfuscated name a_2): each call hands on to the
     * served builder.
     */
    public static class a_2 {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** displayer(BitmapDisplayer). */
        public a_2 a(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        /** cacheInMemory(boolean). */
        public a_2 b(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        /** cacheOnDisk(boolean). */
        public a_2 d(boolean cacheOnDisk) {
            builder.cacheOnDisk(cacheOnDisk);
            return this;
        }

        /** build(). */
        public c_2 d() {
            return new c_2(builder.build());
        }
    }
}
