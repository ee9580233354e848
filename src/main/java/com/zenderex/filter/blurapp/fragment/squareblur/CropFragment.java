/*
 * Shows a crop screen. CropView draws the bitmap fitted to the view, shades everything outside the
 * crop rectangle, and turns touches into bitmap pixels that move one corner or the whole
 * rectangle. The rectangle is kept as floats in bitmap pixels. Apply rounds it to whole pixels
 * through getCropRect, cuts the bitmap with BitmapCropper and hands the result to CropListener,
 * leaving what happens next to the listener. Exit pops the back stack.
 */
package com.zenderex.filter.blurapp.fragment.squareblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.bitmap.BitmapCropper;

/**
 * Crop screen: the bitmap with a crop rectangle over it, at first the whole bitmap. Dragging near
 * a corner moves that corner, dragging inside moves the rectangle; apply hands the cut bitmap to
 * the listener, exit leaves without a change.
 */
public class CropFragment extends Fragment implements View.OnClickListener {

    /**
     * Set only by newInstance. Both onViewCreated and apply read it, so the fragment must be made
     * through newInstance.
     */
    private Bitmap bitmap;
    private CropListener listener;
    private CropView cropView;

    /**
     * The bitmap and listener are kept in fields, not arguments, like the other square panels.
     */
    public static CropFragment newInstance(Bitmap bitmap, CropListener listener) {
        CropFragment fragment = new CropFragment();
        fragment.bitmap = bitmap;
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cropView = new CropView(getActivity(), bitmap);
        ((FrameLayout) view.findViewById(R.id.container_crop)).addView(cropView);
        view.findViewById(R.id.btn_crop_apply).setOnClickListener(this);
        view.findViewById(R.id.btn_crop_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_crop_apply:
                // getCropRect clamps the rectangle, so the width and height passed are at least 1
                // and lie inside the bitmap.
                Rect rect = cropView.getCropRect();
                Bitmap cropped = BitmapCropper.crop(bitmap, rect.left, rect.top, rect.width(), rect.height(), false);
                if (listener != null) {
                    listener.onCropped(cropped);
                }
                break;
            case R.id.btn_crop_exit:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    public interface CropListener {
        void onCropped(Bitmap bitmap);
    }

    /**
     * Shows the bitmap fitted and centred, and the crop rectangle, kept in bitmap pixels.
     */
    static class CropView extends View {
        /**
         * NONE and MOVE fall outside the corner numbers 0 to 3, so mode holds either a corner
         * index or one of these two.
         */
        private static final int NONE = -1;
        private static final int MOVE = 4;

        private final Bitmap bitmap;
        /**
         * Kept in bitmap pixels, so it stays valid when the view changes size; fit and scale map
         * it to the screen.
         */
        private final RectF crop;
        private final RectF shown = new RectF();
        private final Paint shadePaint = new Paint();
        private final Paint framePaint = new Paint();
        private final float touchSlop;
        /**
         * Screen pixels per bitmap pixel, set by fit.
         */
        private float scale = 1f;
        private int mode = NONE;
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            crop = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // A 24 dp reach around each corner, in screen pixels.
            touchSlop = 24 * context.getResources().getDisplayMetrics().density;
            shadePaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        /**
         * The crop rectangle in whole bitmap pixels, inside the bitmap and at least one pixel wide.
         */
        Rect getCropRect() {
            // Example for a 100x80 bitmap: crop.left 99.6 rounds to 100 and is held to 99.
            // crop.right 99.7 rounds to 100, which max with left + 1 keeps at 100, so the width is
            // 1.
            int left = Math.max(0, Math.min(Math.round(crop.left), bitmap.getWidth() - 1));
            int top = Math.max(0, Math.min(Math.round(crop.top), bitmap.getHeight() - 1));
            int right = Math.max(left + 1, Math.min(Math.round(crop.right), bitmap.getWidth()));
            int bottom = Math.max(top + 1, Math.min(Math.round(crop.bottom), bitmap.getHeight()));
            return new Rect(left, top, right, bottom);
        }

        /**
         * Fits the bitmap inside the view, centred; shown is where it is drawn.
         */
        private void fit() {
            // Example: for a 1000x800 view and a 2000x1000 bitmap, scale is min(0.5, 0.8) = 0.5.
            // The bitmap is drawn 1000x500, with top (800 - 500) / 2 = 150.
            scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float left = (getWidth() - bitmap.getWidth() * scale) / 2;
            float top = (getHeight() - bitmap.getHeight() * scale) / 2;
            shown.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Recomputed on every draw and touch, so a change in view size is followed.
            fit();
            canvas.drawBitmap(bitmap, null, shown, null);
            float l = shown.left + crop.left * scale;
            float t = shown.top + crop.top * scale;
            float r = shown.left + crop.right * scale;
            float b = shown.top + crop.bottom * scale;
            // Full-width bands above and below the crop, then side pieces between them, so no area
            // is shaded twice.
            canvas.drawRect(shown.left, shown.top, shown.right, t, shadePaint);
            canvas.drawRect(shown.left, b, shown.right, shown.bottom, shadePaint);
            canvas.drawRect(shown.left, t, l, b, shadePaint);
            canvas.drawRect(r, t, shown.right, b, shadePaint);
            canvas.drawRect(l, t, r, b, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            fit();
            // Touch points in bitmap pixels.
            float x = (event.getX() - shown.left) / scale;
            float y = (event.getY() - shown.top) / scale;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Corners are tested before the interior, so a touch near a corner inside the
                    // rectangle resizes rather than moves.
                    mode = findCorner(x, y);
                    if (mode == NONE && crop.contains(x, y)) {
                        mode = MOVE;
                    }
                    lastX = x;
                    lastY = y;
                    // Returning false for a touch outside the rectangle and its corners means the
                    // view gets no further events of that gesture.
                    return mode != NONE;
                case MotionEvent.ACTION_MOVE:
                    if (mode == MOVE) {
                        // Each step is clamped so the rectangle stays inside the bitmap. Example:
                        // with crop.left at 5, a step of -20 becomes -5.
                        float dx = Math.max(-crop.left, Math.min(x - lastX, bitmap.getWidth() - crop.right));
                        float dy = Math.max(-crop.top, Math.min(y - lastY, bitmap.getHeight() - crop.bottom));
                        crop.offset(dx, dy);
                    } else if (mode != NONE) {
                        moveCorner(mode, x, y);
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mode = NONE;
                    return true;
            }
            return true;
        }

        /**
         * Corners are numbered 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; NONE when
         * no corner is within touchSlop on screen.
         */
        private int findCorner(float x, float y) {
            // The reach in bitmap pixels. Example: touchSlop 48 at scale 0.5 gives 96.
            float slop = touchSlop / scale;
            float[] xs = {crop.left, crop.right, crop.right, crop.left};
            float[] ys = {crop.top, crop.top, crop.bottom, crop.bottom};
            // Corners are tried in order 0 to 3, so when a small rectangle puts two corners within
            // reach, the lower number wins.
            for (int i = 0; i < 4; i++) {
                if (Math.abs(x - xs[i]) <= slop && Math.abs(y - ys[i]) <= slop) {
                    return i;
                }
            }
            return NONE;
        }

        /**
         * Moves one corner to (x, y), kept inside the bitmap and at least a tenth of its shorter
         * side away from the opposite edges.
         */
        private void moveCorner(int corner, float x, float y) {
            // Example: a 2000x1000 bitmap gives a smallest gap of 100 pixels. The max with 1
            // guards bitmaps under ten pixels on a side.
            float min = Math.max(1f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f);
            // Corners 0 and 3 lie on the left edge, and 1 and 2 on the right; the check below
            // splits top and bottom the same way.
            if (corner == 0 || corner == 3) {
                crop.left = Math.max(0, Math.min(x, crop.right - min));
            } else {
                crop.right = Math.min(bitmap.getWidth(), Math.max(x, crop.left + min));
            }
            if (corner == 0 || corner == 1) {
                crop.top = Math.max(0, Math.min(y, crop.bottom - min));
            } else {
                crop.bottom = Math.min(bitmap.getHeight(), Math.max(y, crop.top + min));
            }
        }
    }
}
