package com.zenderex.filter.blurapp.customview.flares;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import monster.com.lib_filter.filter.data.BitmapLoader;

/**
 * Draws the chosen flare group over the photo. The elements lie on the line from the light source
 * through the view's centre; a finger dragged over the view moves the light source. The source is
 * kept as a share of the view size, so it stays on the same spot of the photo when the view is
 * resized to the drawn image.
 */
public class FlareView extends View {
    /**
     * Parallel to bitmaps: entry i of each list belongs to the same element.
     */
    private final List<FlareItem> items = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final RectF itemRect = new RectF();
    private OnSizeChangedListener sizeChangedListener;
    /**
     * The light source as a share of the width and height; it starts in the upper left quarter.
     */
    private float sourceX = 0.25f, sourceY = 0.25f;
    /**
     * The last touch, in view pixels, used for the drag delta.
     */
    private float lastX, lastY;

    public FlareView(Context context) {
        super(context);
    }

    public FlareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    /**
     * Replaces the drawn elements with those of a group, decoding their images from the assets.
     */
    public void setFlareGroup(List<FlareItem> group) {
        items.clear();
        bitmaps.clear();
        for (FlareItem item : group) {
            Bitmap bitmap = BitmapLoader.loadBitmap(getResources(), item.getImagePath());
            // Elements whose image does not load are left out of both lists, so they stay matched.
            if (bitmap != null) {
                items.add(item);
                bitmaps.add(bitmap);
            }
        }
        invalidate();
    }

    /**
     * Alpha in percent, 0 hides the flare and 100 draws it fully opaque.
     */
    public void setGroupAlpha(int alpha) {
        // Converts percent to 0-255: 100 gives 255, and 50 gives 128 (127.5 rounded).
        paint.setAlpha(Math.round(alpha * 2.55f));
        invalidate();
    }

    /**
     * The flare alone on a transparent bitmap of the view's size, or null when no group is chosen
     * or the view has no size yet.
     */
    public Bitmap getFlareBitmap() {
        if (items.isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Uses the same drawing as onDraw, so the saved flare matches what is shown, group alpha
        // included.
        drawFlares(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFlares(canvas);
    }

    private void drawFlares(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The source shares become view pixels; on a 1000 x 800 view the starting source is at
        // (250, 200).
        float sx = sourceX * w, sy = sourceY * h;
        float side = Math.min(w, h);
        for (int i = 0; i < items.size(); i++) {
            // With the source at (250, 200) on a 1000 x 800 view, position 1 lands at (750, 600)
            // and 0.5 at the centre.
            FlareItem item = items.get(i);
            // Position 1 is twice the way from the source to the centre.
            float cx = sx + 2f * item.getPosition() * (w / 2f - sx);
            float cy = sy + 2f * item.getPosition() * (h / 2f - sy);
            // Size is a diameter share of the shorter side, so size 0.4 on a 1000 x 800 view gives
            // radius 160.
            float r = item.getSize() * side / 2f;
            itemRect.set(cx - r, cy - r, cx + r, cy + r);
            // A null source rectangle scales the whole image into the square, using the paint's
            // group alpha.
            canvas.drawBitmap(bitmaps.get(i), null, itemRect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Consuming the down event is what makes the moves of the drag arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Skipped while the view has no size, to avoid dividing by zero.
                if (getWidth() > 0 && getHeight() > 0) {
                    // Deltas become shares of the size. The source is not clamped, so it can be
                    // dragged off the view.
                    sourceX += (event.getX() - lastX) / getWidth();
                    sourceY += (event.getY() - lastY) / getHeight();
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The source shares need no change on resize, so the flare stays on the same spot of the
        // photo.
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
