package com.zenderex.filter.blurapp.customview.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Photo view of the blur editor. It draws its bitmap through a matrix that first fits it into the
 * view. In zoom mode one finger pans and two fingers pinch; in draw mode a finger stroke erases
 * the bitmap along its path, so the view stacked below shows through. Strokes are kept in bitmap
 * coordinates, so undo and reset redraw the remaining ones from the untouched bitmap.
 */
public class ImageViewTouchAndDraw extends ImageView {

    /**
     * ZOOM pans and pinches, while DRAW erases. A new view starts in DRAW.
     */
    public enum TouchMode {
        ZOOM, DRAW
    }

    private Bitmap originalBitmap;
    private Bitmap drawnBitmap;
    private Canvas drawnCanvas;
    private final Matrix displayMatrix = new Matrix();
    /**
     * Maps touch points from view coordinates to bitmap coordinates.
     */
    private final Matrix inverseMatrix = new Matrix();
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private Stroke currentStroke;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TouchMode touchMode = TouchMode.DRAW;
    private float brushWidth = 40f;
    /**
     * The view below, which is given every matrix change so both layers stay aligned.
     */
    private ImageViewTouchAndDraw follower;
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;
    private final float[] point = new float[2];

    public ImageViewTouchAndDraw(Context context) {
        this(context, null);
    }

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setStyle(Paint.Style.STROKE);
        // Round caps turn a tap's single point into a round dot, and round joins keep the line
        // segments free of gaps.
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // CLEAR makes stroked pixels transparent instead of painting colour, which lets the layer
        // below show through.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    /**
     * Shows the bitmap with the strokes made so far erased from it. The fit is redone only when
     * the size changes, so a re-blurred copy keeps the current zoom.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The bitmap must not be null, because its size is read here.
        boolean sameSize = originalBitmap != null && originalBitmap.getWidth() == bitmap.getWidth()
                && originalBitmap.getHeight() == bitmap.getHeight();
        originalBitmap = bitmap;
        redraw();
        // The fit is also skipped while the view has no size; onSizeChanged fits it later.
        if (!sameSize) fitImage();
        invalidate();
    }

    public void setTouchMode(TouchMode touchMode) {
        this.touchMode = touchMode;
    }

    /**
     * Width of the next strokes, in view pixels.
     */
    public void setBrushWidth(float brushWidth) {
        // The width is read when a stroke starts, so a change in the middle of a stroke applies to
        // the next stroke.
        this.brushWidth = brushWidth;
    }

    public void setFollower(ImageViewTouchAndDraw follower) {
        // Matrix changes pass one way only: this view's pan and zoom reach the follower, never the
        // other way round.
        this.follower = follower;
    }

    /**
     * The shown bitmap: the original with the strokes erased (transparent).
     */
    public Bitmap getDrawnBitmap() {
        // This is the live bitmap. Later strokes draw into it, and undo, reset or setImageBitmap
        // replace it with a new one.
        return drawnBitmap;
    }

    /**
     * Removes the last finished stroke.
     */
    public void undo() {
        if (strokes.isEmpty()) return;
        strokes.remove(strokes.size() - 1);
        // Erased pixels cannot be restored in place, so the image is rebuilt from the original.
        redraw();
        invalidate();
    }

    /**
     * Removes all strokes and fits the bitmap into the view again.
     */
    public void reset() {
        strokes.clear();
        redraw();
        fitImage();
        invalidate();
    }

    private void redraw() {
        // Needs originalBitmap to be set. Each call allocates a full ARGB copy, so 1080 x 1440
        // takes about 6 MB.
        drawnBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawnCanvas = new Canvas(drawnBitmap);
        for (Stroke stroke : strokes) {
            // Each stroke's own width is in bitmap pixels, so replays look the same at any zoom.
            erasePaint.setStrokeWidth(stroke.width);
            drawnCanvas.drawPath(stroke.path, erasePaint);
        }
    }

    private void fitImage() {
        // Without a bitmap or a laid-out view there is nothing to fit; onSizeChanged calls this
        // again once the view is sized.
        if (originalBitmap == null || getWidth() == 0 || getHeight() == 0) return;
        // A 2000 x 1000 bitmap in a 1000 x 1000 view gets scale 0.5. It is drawn 1000 x 500 and
        // moved down 250 to centre it.
        float scale = Math.min((float) getWidth() / originalBitmap.getWidth(), (float) getHeight() / originalBitmap.getHeight());
        displayMatrix.setScale(scale, scale);
        displayMatrix.postTranslate((getWidth() - originalBitmap.getWidth() * scale) / 2f,
                (getHeight() - originalBitmap.getHeight() * scale) / 2f);
        applyMatrix();
    }

    private void applyMatrix() {
        if (follower != null) {
            // The follower's matrix is replaced rather than combined, so both layers always show
            // the same region.
            follower.displayMatrix.set(displayMatrix);
            follower.invalidate();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawnBitmap != null) {
            canvas.drawBitmap(drawnBitmap, displayMatrix, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (originalBitmap == null) return false;
        if (touchMode == TouchMode.ZOOM) {
            zoomTouch(event);
        } else {
            drawTouch(event);
        }
        return true;
    }

    private void drawTouch(MotionEvent event) {
        // Inverted on every event, so the points follow whatever pan and zoom are current.
        displayMatrix.invert(inverseMatrix);
        point[0] = event.getX();
        point[1] = event.getY();
        inverseMatrix.mapPoints(point);
        switch (event.getActionMasked()) {
            // mapRadius(1f) gives the current zoom. A 40-pixel brush at 2x stores width 20, so it
            // looks 40 wide now and scales with later zooms.
            case MotionEvent.ACTION_DOWN:
                // The width is turned into bitmap pixels at the current zoom.
                currentStroke = new Stroke(brushWidth / displayMatrix.mapRadius(1f));
                // The zero-length segment keeps a tap in the path, so redraw replays it as a dot.
                currentStroke.path.moveTo(point[0], point[1]);
                currentStroke.path.lineTo(point[0], point[1]);
                erasePaint.setStrokeWidth(currentStroke.width);
                // Erased at once, so a tap shows before the finger moves.
                drawnCanvas.drawPoint(point[0], point[1], erasePaint);
                break;
            case MotionEvent.ACTION_MOVE:
                // After ACTION_UP or ACTION_CANCEL there is no stroke, so stray moves erase
                // nothing.
                if (currentStroke == null) break;
                currentStroke.path.lineTo(point[0], point[1]);
                erasePaint.setStrokeWidth(currentStroke.width);
                // Only the new segment is erased here; the whole path is used again only by
                // redraw.
                drawnCanvas.drawLine(lastX, lastY, point[0], point[1], erasePaint);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A stroke becomes undoable only when it ends. A cancelled stroke is kept too,
                // because its pixels are already erased.
                if (currentStroke != null) strokes.add(currentStroke);
                currentStroke = null;
                break;
        }
        // In draw mode these are bitmap coordinates, while zoomTouch stores view coordinates in
        // the same fields.
        lastX = point[0];
        lastY = point[1];
        invalidate();
    }

    private void zoomTouch(MotionEvent event) {
        // The detector sees every event first, so isInProgress below reflects this event.
        scaleDetector.onTouchEvent(event);
        // This pointer's position becomes the new pan start. It is 0 unless the first pointer just
        // lifted.
        int index = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_UP:
                // Panning goes on with a finger that stays down.
                index = event.getActionIndex() == 0 ? 1 : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pinching and panning never act on the same event.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    // Moves by the change since the last event, in view pixels, applied after the
                    // current zoom.
                    displayMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                break;
        }
        lastX = event.getX(index);
        lastY = event.getY(index);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            // Scales about the fingers' focus, so the point under them stays in place.
            displayMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            applyMatrix();
            return true;
        }
    }

    private static class Stroke {
        /**
         * The path is in bitmap coordinates and the width in bitmap pixels, so undo and reset can
         * replay strokes at any zoom.
         */
        final Path path = new Path();
        final float width;

        Stroke(float width) {
            this.width = width;
        }
    }
}
