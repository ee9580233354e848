/*
 * Draws an image sticker as a collage item. setBitmap resets the matrix and derives the
 * half-diagonal, scale limits and handle sizes from the image. fitToView gives the sticker a
 * starting size and offset, and scaleBy enlarges or shrinks it around pivot within those limits.
 * draw maps the bitmap's four corners through the matrix, paints the image with borderPaint so
 * that setAlpha fades it, and places the delete, rotate and flip handles on the corners.
 */
package com.zenderex.filter.blurapp.customview.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.zenderex.dev.blurapp.R;

public class StickerItem extends CollageItem {

    private static final String TAG = StickerItem.class.getSimpleName();
    /**
     * Fixed offset in view pixels that fitToView applies after scaling.
     */
    private static final float MARGIN_X = 100;
    private static final float MARGIN_Y = 95;

    public static final float DEFAULT_SCALE = 1.f;

    private final long timestamp = 0;

    /**
     * Used only by fitToView, so setScaleFactor must be called before it to take effect.
     */
    private float scaleFactor = DEFAULT_SCALE;
    /**
     * Carries the sticker's alpha; it is used for the image only, not for the outline or the
     * handles.
     */
    private Paint borderPaint;
    /**
     * fitToView scales by view width / referenceWidth, so a view exactly this wide keeps
     * scaleFactor unchanged.
     */
    private float referenceWidth = 720f;

    public StickerItem(CollageView parent) {
        super(parent);
        initPaints();
    }

    @Override
    public void recycle() {

        for (Bitmap bitmap : new Bitmap[]{deleteIcon, flipIcon, appIcon, rotateIcon, bitmap}) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    public void centerInView(int topOffset) {
        if (viewHeight <= 0 || viewWidth <= 0) {
            return;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        float tl = bitmap.getWidth() * values[Matrix.MSKEW_Y] + 0 * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];
        float bl = bitmap.getWidth() * values[Matrix.MSKEW_Y] + bitmap.getHeight() * values[Matrix.MSCALE_Y];
        float tx = values[Matrix.MTRANS_Y] + bl + rotateHeight / 2 - (tl - deleteHeight / 2);
        // setTranslate drops any rotation and scale and centres the full-size bitmap on (viewWidth
        // / 2, topOffset / 2). The postScale about that same point then halves it without moving
        // its centre.
        matrix.setTranslate(viewWidth / 2 - bitmap.getWidth() / 2, topOffset / 2 - bitmap.getHeight() / 2);
        matrix.postScale(0.5f, 0.5f, viewWidth / 2, topOffset / 2);
        collageView.invalidate();
    }

    @Override
    public float[] getPosition() {
        // Stickers always return null here, so callers must not index the result.
        return null;
    }

    private void initPaints() {
        type = CollageItemType.STICKER;
        // Only a starting limit, because setBitmap runs initBounds, which replaces it.
        maxScale = 1.2f;

        deleteBounds = new Rect();
        rotateBounds = new Rect();
        flipBounds = new Rect();
        iconBounds = new Rect();

        outlinePaint = new Paint();
        outlinePaint.setColor(Color.parseColor("#4ca67f"));
        outlinePaint.setAntiAlias(true);
        outlinePaint.setDither(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);
        borderPaint = new Paint();
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (hidden) {
            return;
        }
        if (bitmap == null) {
            return;
        }

        float[] values = new float[9];
        matrix.getValues(values);
        float x1 = 0 * values[Matrix.MSCALE_X] + 0 * values[Matrix.MSKEW_X] + values[Matrix.MTRANS_X];
        float y1 = 0 * values[Matrix.MSKEW_Y] + 0 * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];

        float x2 = bitmap.getWidth() * values[Matrix.MSCALE_X] + 0 * values[Matrix.MSKEW_X] + values[Matrix.MTRANS_X];
        float y2 = bitmap.getWidth() * values[Matrix.MSKEW_Y] + 0 * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];

        float x3 = 0 * values[Matrix.MSCALE_X] + bitmap.getHeight() * values[Matrix.MSKEW_X] + values[Matrix.MTRANS_X];
        float y3 = 0 * values[Matrix.MSKEW_Y] + bitmap.getHeight() * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];

        float x4 = bitmap.getWidth() * values[Matrix.MSCALE_X] + bitmap.getHeight() * values[Matrix.MSKEW_X] + values[Matrix.MTRANS_X];
        float y4 = bitmap.getWidth() * values[Matrix.MSKEW_Y] + bitmap.getHeight() * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];
        canvas.save();
        canvas.drawBitmap(bitmap, matrix, borderPaint);

        // The delete handle is centred on the top-right corner and the rotate handle on the
        // bottom-right.
        deleteBounds.left = (int) (x2 - deleteWidth / 2);
        deleteBounds.right = (int) (x2 + deleteWidth / 2);
        deleteBounds.top = (int) (y2 - deleteHeight / 2);
        deleteBounds.bottom = (int) (y2 + deleteHeight / 2);

        rotateBounds.left = (int) (x4 - rotateWidth / 2);
        rotateBounds.right = (int) (x4 + rotateWidth / 2);
        rotateBounds.top = (int) (y4 - rotateHeight / 2);
        rotateBounds.bottom = (int) (y4 + rotateHeight / 2);

        // iconBounds sits on the top-left corner at the flip size. flipBounds sits on the
        // bottom-left corner at the app icon size, and only flipBounds gets an icon drawn.
        iconBounds.left = (int) (x1 - flipWidth / 2);
        iconBounds.right = (int) (x1 + flipWidth / 2);
        iconBounds.top = (int) (y1 - flipHeight / 2);
        iconBounds.bottom = (int) (y1 + flipHeight / 2);

        flipBounds.left = (int) (x3 - appWidth / 2);
        flipBounds.right = (int) (x3 + appWidth / 2);
        flipBounds.top = (int) (y3 - appHeight / 2);
        flipBounds.bottom = (int) (y3 + appHeight / 2);

        if (showControls) {
            canvas.drawLine(x1, y1, x2, y2, outlinePaint);    //   tl to  tr
            canvas.drawLine(x2, y2, x4, y4, outlinePaint);    //   tr to  br
            canvas.drawLine(x3, y3, x4, y4, outlinePaint);    //   bl to  br
            canvas.drawLine(x3, y3, x1, y1, outlinePaint);    //   bl to  tl
            canvas.drawBitmap(deleteIcon, null, deleteBounds, null);
            canvas.drawBitmap(rotateIcon, null, rotateBounds, null);
            canvas.drawBitmap(flipIcon, null, flipBounds, null);
        }
        canvas.restore();
    }

    public void setMatrix(Matrix matrix) {
        // Stores the given instance, so later changes the caller makes to that Matrix also move
        // the sticker.
        this.matrix = matrix;
    }

    public void loadFromResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }


    public void onValueChanged(int value, float factor) {
    }

    /**
     * Scales about (width / 2, height / 2) by scaleFactor × view width / referenceWidth, then
     * moves by the margins. postConcat applies after the scale, so the margins are not scaled. On
     * a 1080 px view with the defaults this is 1.5× followed by +(100, 95).
     */
    public void fitToView() {
        float factor = collageView.getWidth() / referenceWidth;
        float px = (float) bitmap.getWidth() / 2;
        float py = (float) bitmap.getHeight() / 2;
        matrix.postScale(scaleFactor * factor, scaleFactor * factor, px, py);
        Matrix tmp = new Matrix();
        tmp.setTranslate(MARGIN_X, MARGIN_Y);
        matrix.postConcat(tmp);
    }

    /**
     * clampPosition runs first, and then the bottom-right corner is mapped. The ratio of
     * distanceTo that corner over the half-diagonal is compared with the limits. Shrinking stops
     * once the ratio is at or below minScale, and growing stops once it is at or above maxScale. A
     * step in the opposite direction is still allowed.
     */
    public void scaleBy(float factor) {
        clampPosition();
        float[] values = new float[9];
        matrix.getValues(values);
        float cornerX = bitmap.getWidth() * values[Matrix.MSCALE_X] + bitmap.getHeight() * values[Matrix.MSKEW_X] + values[Matrix.MTRANS_X];
        float cornerY = bitmap.getWidth() * values[Matrix.MSKEW_Y] + bitmap.getHeight() * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];
        boolean atLimit = (distanceTo(cornerX, cornerY) / diagonal <= minScale && factor < 1) ||
                (distanceTo(cornerX, cornerY) / diagonal >= maxScale && factor > 1);
        if (!atLimit) {
            matrix.postScale(factor, factor, pivot.x, pivot.y);
        }

    }



    public void setScaleFactor(float factor) {
        scaleFactor = factor;
    }

    private void updateRadius() {
        // Half the diagonal of the unscaled bitmap: 300 × 400 gives 250.
        diagonal = Math.hypot(bitmap.getWidth(), bitmap.getHeight()) / 2;
    }

    /**
     * Limits follow the longer side: it may shrink to an eighth of the view width and grow to the
     * full width, and each limit falls back to 1 when the side is already past it. A 400 × 600
     * bitmap on a 1080 px view gives minScale 135 / 600 = 0.225 and maxScale 1080 / 600 = 1.8.
     */
    private void initBounds() {
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            if (bitmap.getWidth() < (collageView.getWidth() / 8)) {
                Log.d("initBitmaps ", "11111");
                minScale = 1;
            } else {
                minScale = 1.0f * (collageView.getWidth() / 8) / bitmap.getWidth();
                Log.d("initBitmaps ", "22222222 " + minScale);
            }
            if (bitmap.getWidth() > collageView.getWidth()) {
                maxScale = 1;
            } else {
                maxScale = 1.0f * collageView.getWidth() / bitmap.getWidth();
            }
        } else {
            if (bitmap.getHeight() < (collageView.getWidth() / 8)) {
                minScale = 1;
            } else {
                minScale = 1.0f * (collageView.getWidth() / 8) / bitmap.getHeight();
            }
            if (bitmap.getHeight() > collageView.getWidth()) {
                maxScale = 1;
            } else {
                maxScale = 1.0f * collageView.getWidth() / bitmap.getHeight();
            }
        }

        // Each icon is decoded only while its field is still null. The handles are then sized to
        // three quarters of the icon pixels, truncated to int.
        if (appIcon == null) {
            appIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        if (deleteIcon == null) {
            deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_deletephoto);
        }
        if (flipIcon == null) {
            flipIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_flipphoto);
        }
        if (rotateIcon == null) {
            rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_rotatephoto);
        }
        deleteWidth = (int) (0.75f * deleteIcon.getWidth());
        deleteHeight = (int) (0.75f * deleteIcon.getHeight());

        rotateWidth = (int) (0.75f * rotateIcon.getWidth());
        rotateHeight = (int) (0.75f * rotateIcon.getHeight());

        flipWidth = (int) (0.75f * flipIcon.getWidth());
        flipHeight = (int) (0.75f * flipIcon.getHeight());

        appWidth = (int) (0.75f * appIcon.getWidth());
        appHeight = (int) (0.75f * appIcon.getHeight());
    }


    /**
     * Resetting the matrix first means the new image starts untransformed, and fitToView or
     * centerInView positions it again.
     */
    public void setBitmap(Bitmap bitmap) {
        matrix.reset();
        this.bitmap = bitmap;
        updateRadius();
        initBounds();
        bitmapWidth = this.bitmap.getWidth();

    }


    public void release() {
        float[] values = new float[9];
        matrix.getValues(values);
        float tl = 0 * values[Matrix.MSCALE_X] + 0 * values[Matrix.MSKEW_X] + values[Matrix.MTRANS_X];
        float bl = 0 * values[Matrix.MSKEW_Y] + 0 * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];

        float tr = bitmap.getWidth() * values[Matrix.MSCALE_X] + 0 * values[Matrix.MSKEW_X] + values[Matrix.MTRANS_X];
        float br = bitmap.getWidth() * values[Matrix.MSKEW_Y] + 0 * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];

        float tx = 0 * values[Matrix.MSCALE_X] + bitmap.getHeight() * values[Matrix.MSKEW_X] + values[Matrix.MTRANS_X];
        float ty = 0 * values[Matrix.MSKEW_Y] + bitmap.getHeight() * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];

        float x = bitmap.getWidth() * values[Matrix.MSCALE_X] + bitmap.getHeight() * values[Matrix.MSKEW_X] + values[Matrix.MTRANS_X];
        float y = bitmap.getWidth() * values[Matrix.MSKEW_Y] + bitmap.getHeight() * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];

    }

    /**
     * Takes effect on the next fitToView call.
     */
    public void setReferenceWidth(float w) {
        referenceWidth = w;
    }

    /**
     * Fades only the sticker image, since borderPaint is used for nothing else.
     */
    public void setAlpha(int alpha) {
        borderPaint.setAlpha(alpha);
    }

    public int getAlpha() {
        return borderPaint.getAlpha();
    }
}
