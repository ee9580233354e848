package com.zenderex.filter.blurapp.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextPaint;

/**
 * A text item as it is drawn into the saved image: the bitmap holding its drawn text, its matrix
 * in image pixels and its paint, whose alpha is the text opacity.
 */
public class TextEntry {
    private final Bitmap bitmap;
    private final Matrix matrix;
    private final TextPaint paint;

    public TextEntry(Bitmap bitmap, Matrix matrix, TextPaint paint) {
        this.bitmap = bitmap;
        this.matrix = matrix;
        this.paint = paint;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public TextPaint getPaint() {
        return paint;
    }
}
