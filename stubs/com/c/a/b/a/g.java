// Stand-in for Universal Image Loader's QueueProcessingType (g).
package com.c.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Stand-in for Universal Image Loader's QueueProcessingType (obfuscated name g): names the served
 * type.
 */
public enum g {
    LIFO(QueueProcessingType.LIFO);

    public final QueueProcessingType type;

    g(QueueProcessingType type) {
        this.type = type;
    }
}
