// Stand-in for Universal Image Loader's ImageLoaderConfiguration and its Builder (e_2, e_2.a_2).
package com.c.a.b;

import android.content.Context;

import com.c.a.b.a.g;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Stand-in for Universal Image Loader's ImageLoaderConfiguration (obfuscated name e_2): holds the
 * configuration built by the served library.
 */
public final class e_2 {
    final ImageLoaderConfiguration configuration;

    private e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Stand-in for ImageLoaderConfiguration.Builder (obfuscated name a_2): each call hands on to
     * the served builder.
     */
    public static class a_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        /** threadPriority(int). */
        public a_2 b(int threadPriority) {
            builder.threadPriority(threadPriority);
            return this;
        }

        /** denyCacheImageMultipleSizesInMemory(). */
        public a_2 a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        /** tasksProcessingOrder(QueueProcessingType). */
        public a_2 a(g tasksProcessingType) {
            builder.tasksProcessingOrder(tasksProcessingType.type);
            return this;
        }

        /** defaultDisplayImageOptions(DisplayImageOptions). */
        public a_2 a(c_2 options) {
            builder.defaultDisplayImageOptions(options.options);
            return this;
        }

        /** build(). */
        public e_2 c() {
            return new e_2(builder.build());
        }
    }
}
