package com.zenderex.filter.blurapp.customview.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * An item laid over the photo in a CollageView: a bitmap placed by a matrix in view coordinates.
 * While selected it shows its handles; a drag on the item moves it, a drag on the rotate handle
 * (bottom-right corner) scales and rotates it about its centre, and a tap on the delete handle
 * removes it. The handle bounds are worked out by draw, so touches use the last drawn frame.
 */
public abstract class CollageItem {

    public enum CollageItemType {
        STICKER, TEXT
    }

    /**
     * Told about selection, taps, activation and removal of an item.
     */
    public interface CollageItemListener {
        void onItemSelected(CollageItem item);

        void onItemTapped(CollageItem item);

        void onItemDeselected(CollageItem item);

        void onItemActivated(CollageItem item, boolean collapsed);

        void onItemReleased(CollageItem item);
    }

    /**
     * A delete is only chosen on the down and carried out on the up. The other modes act on every
     * move.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ROTATE = 2;
    private static final int MODE_DELETE = 3;

    protected final CollageView collageView;
    protected final Context context;
    protected DisplayMetrics displayMetrics;
    protected CollageItemType type;
    protected Matrix matrix = new Matrix();
    protected Bitmap bitmap;
    protected Bitmap deleteIcon;
    protected Bitmap rotateIcon;
    protected Bitmap flipIcon;
    protected Bitmap appIcon;
    protected int deleteWidth;
    protected int deleteHeight;
    protected int rotateWidth;
    protected int rotateHeight;
    protected int flipWidth;
    protected int flipHeight;
    protected int appWidth;
    protected int appHeight;
    protected Rect deleteBounds;
    protected Rect rotateBounds;
    protected Rect flipBounds;
    protected Rect iconBounds;
    protected Paint outlinePaint;
    protected int viewWidth;
    protected int viewHeight;
    protected int bitmapWidth;
    /**
     * These are the bounds scaleBy checks. If both stay at 1, an item at scale 1 can be neither
     * grown nor shrunk by scaleBy.
     */
    protected float minScale = 1f;
    protected float maxScale = 1f;
    /**
     * Half the diagonal of the unscaled bitmap, so the distance from the centre to a corner over
     * this is the item's current scale.
     */
    protected double diagonal;
    /**
     * The point that scaling and rotation turn about: the item's centre, set by clampPosition.
     */
    protected PointF pivot = new PointF();
    protected boolean hidden;
    protected boolean showControls;

    private CollageItemListener listener;
    private boolean selected;
    private boolean newlySelected;
    private boolean active;
    private boolean moved;
    private int mode = MODE_NONE;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;

    /**
     * The view size is taken once here and does not follow later resizes. clampPosition reads the
     * view's current size instead.
     */
    public CollageItem(CollageView parent) {
        collageView = parent;
        context = parent.getContext();
        viewWidth = parent.getWidth();
        viewHeight = parent.getHeight();
    }

    public abstract void draw(Canvas canvas);

    public abstract void recycle();

    public abstract float[] getPosition();

    public abstract void centerInView(int topOffset);

    public void setCollageItemListener(CollageItemListener listener) {
        this.listener = listener;
    }

    public CollageItemListener getListener() {
        return listener;
    }

    public CollageItemType getType() {
        return type;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A selected item draws its outline and handles. The touch that selects an item only moves it:
     * its handles were not shown when that touch came down.
     */
    public void setSelected(boolean selected) {
        // This is true only on a change from unselected to selected. Selecting an already selected
        // item leaves its handles live.
        newlySelected = selected && !this.selected;
        this.selected = selected;
        showControls = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True between the touch down and up that this item is handling.
     */
    public boolean isActive() {
        return active;
    }

    public boolean isReady() {
        return bitmap != null;
    }

    public void clear() {
        recycle();
    }

    /**
     * A touch hits the item when it falls on the transformed bitmap, or, while the handles show,
     * on the delete or rotate handle.
     */
    public boolean hitTest(MotionEvent event) {
        if (bitmap == null || hidden) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Handles are tested before the bitmap because they may lie outside it. Their bounds are
        // the ones from the last draw.
        if (showControls && (deleteBounds.contains((int) x, (int) y) || rotateBounds.contains((int) x, (int) y))) {
            return true;
        }
        Matrix inverse = new Matrix();
        // A matrix scaled to zero cannot be inverted, and such an item is never hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = new float[]{x, y};
        inverse.mapPoints(point);
        // Both edges count as inside.
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    /**
     * Handles one touch of a selected item. The handle under the touch down picks what the
     * following moves do; a delete is done on the up, if it is still over the delete handle.
     */
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = true;
                moved = false;
                downX = lastX = x;
                downY = lastY = y;
                // The first touch after selection only drags, even over a handle, because the
                // handles were not on screen when it started.
                boolean handles = showControls && !newlySelected;
                newlySelected = false;
                if (handles && deleteBounds.contains((int) x, (int) y)) {
                    mode = MODE_DELETE;
                } else if (handles && rotateBounds.contains((int) x, (int) y)) {
                    mode = MODE_ROTATE;
                    // The pivot is set to the current centre before the distance and angle are
                    // recorded, so later moves are measured from the same point.
                    clampPosition();
                    lastDistance = distanceTo(x, y);
                    lastAngle = angleTo(x, y);
                } else {
                    mode = MODE_DRAG;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the touch goes past the slop, moved stays set for the whole gesture. A
                // finger that comes back to where it started is still not a tap.
                if (Math.hypot(x - downX, y - downY) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                    moved = true;
                }
                if (mode == MODE_DRAG) {
                    // The item moves by the step since the last event, so the steps add up in the
                    // matrix.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_ROTATE) {
                    float distance = distanceTo(x, y);
                    // A finger exactly on the pivot gives a distance of 0. The scale step is
                    // skipped then, so there is no division by zero and no collapse to nothing.
                    if (lastDistance > 0 && distance > 0) {
                        scaleBy(distance / lastDistance);
                    }
                    float angle = angleTo(x, y);
                    // When the finger crosses the left of the pivot, atan2 jumps by about 360
                    // degrees. That turns the item a full circle plus the small step, which looks
                    // the same as the small step alone.
                    matrix.postRotate(angle - lastAngle, pivot.x, pivot.y);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                active = false;
                // Sliding off the delete handle before lifting cancels the delete.
                if (mode == MODE_DELETE && deleteBounds.contains((int) x, (int) y)) {
                    collageView.removeItem(this);
                } else if (mode == MODE_DRAG && !moved && listener != null) {
                    listener.onItemTapped(this);
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                active = false;
                mode = MODE_NONE;
                return true;
            default:
                return false;
        }
    }

    /**
     * Scales about the pivot, unless the item is already at its smallest and would shrink, or at
     * its largest and would grow.
     */
    public void scaleBy(float factor) {
        clampPosition();
        float[] corner = new float[]{bitmap.getWidth(), bitmap.getHeight()};
        matrix.mapPoints(corner);
        // Rotation and uniform scale keep the centre-to-corner distance at scale times half the
        // diagonal. For example, a 200x100 bitmap has a half diagonal of about 111.8, so a corner
        // 223.6 from the centre means scale 2.
        double scale = distanceTo(corner[0], corner[1]) / diagonal;
        // The limit is checked before the step is applied. A scale of 2.9 with a factor of 1.2
        // reaches 3.48 past a maximum of 3, and only the next growing step is refused.
        if (!((scale <= minScale && factor < 1) || (scale >= maxScale && factor > 1))) {
            matrix.postScale(factor, factor, pivot.x, pivot.y);
        }
    }

    /**
     * Moves the item back so its centre stays inside the view, and makes that centre the pivot.
     */
    protected void clampPosition() {
        float[] centre = new float[]{bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(centre);
        // The centre may sit exactly on an edge, which leaves half the item off the view.
        float x = Math.max(0, Math.min(centre[0], collageView.getWidth()));
        float y = Math.max(0, Math.min(centre[1], collageView.getHeight()));
        matrix.postTranslate(x - centre[0], y - centre[1]);
        pivot.set(x, y);
    }

    /**
     * Distance from the pivot to the given point.
     */
    protected float distanceTo(float x, float y) {
        return (float) Math.hypot(x - pivot.x, y - pivot.y);
    }

    private float angleTo(float x, float y) {
        // The angle is in degrees and grows clockwise on screen, the same sense postRotate uses,
        // so the differences can be passed straight to it.
        return (float) Math.toDegrees(Math.atan2(y - pivot.y, x - pivot.x));
    }
}
