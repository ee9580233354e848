package com.zenderex.filter.blurapp.customview.flares;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that reports where its image is drawn, so an overlay can be fitted to the picture
 * rather than to the whole view.
 */
public class TagImageView extends ImageView {

    public TagImageView(Context context) {
        super(context);
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The drawn image bounds in view coordinates, empty when there is no image.
     */
    public RectF getDrawImageRect() {
        // A new rectangle is made on every call, so callers may keep or change it without
        // affecting the view.
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(rect);
            // The image matrix places the image inside the padded content area, so the padding is
            // added after mapping.
            rect.offset(getPaddingLeft(), getPaddingTop());
        }
        return rect;
    }
}
