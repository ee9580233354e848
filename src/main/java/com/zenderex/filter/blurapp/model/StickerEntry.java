package com.zenderex.filter.blurapp.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A sticker as it is drawn into the saved image: its bitmap, its matrix in image pixels and its
 * alpha (0 to 255).
 */
public class StickerEntry {
    private final Bitmap bitmap;
    private final Matrix matrix;
    private final int alpha;

    public StickerEntry(Bitmap bitmap, Matrix matrix, int alpha) {
        this.bitmap = bitmap;
        this.matrix = matrix;
        this.alpha = alpha;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public int getAlpha() {
        return alpha;
    }
}
