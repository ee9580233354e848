/*
 * Tracks the first two pointers of a gesture from the events passed to handleTouch. After each
 * move with both fingers down, it stores the turn since the second finger landed and calls the
 * listener, which reads the turn through getAngle. Lifting either finger breaks the pair. A new
 * second finger starts again from zero.
 */
package com.zenderex.filter.blurapp.customview.gesture;

import android.view.MotionEvent;

/**
 * Follows a two-finger gesture and reports how far the line between the fingers has turned since
 * the second finger went down.
 */
public class RotationDetector {
    /**
     * Marks an empty pointer slot; MotionEvent pointer ids are never negative.
     */
    private static final int INVALID_POINTER_ID = -1;

    private final RotationListener listener;
    private int firstPointerId = INVALID_POINTER_ID;
    private int secondPointerId = INVALID_POINTER_ID;
    /**
     * Angle in degrees of the line from the first to the second finger, taken when the second
     * finger went down; every move is measured against it.
     */
    private float startAngle;
    private float angle;

    public RotationDetector(RotationListener listener) {
        this.listener = listener;
    }

    /**
     * The turn in degrees, from -180 to 180; it grows when the fingers turn counter-clockwise on
     * screen.
     */
    public float getAngle() {
        return angle;
    }

    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                firstPointerId = event.getPointerId(event.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (secondPointerId == INVALID_POINTER_ID && firstPointerId != INVALID_POINTER_ID) {
                    secondPointerId = event.getPointerId(event.getActionIndex());
                    // Set only after secondPointerId, because lineAngle looks up both ids in the
                    // event.
                    startAngle = lineAngle(event);
                    angle = 0f;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (firstPointerId != INVALID_POINTER_ID && secondPointerId != INVALID_POINTER_ID) {
                    // Example: the line starts at 10° and is now at -20°, so turned is 30.
                    // Starting at 170° and now at -170° gives 340, which the loops below bring to
                    // -20.
                    float turned = startAngle - lineAngle(event);
                    // Keeps the turn within -180..180 so crossing the atan2 seam gives no jump.
                    while (turned > 180f) turned -= 360f;
                    while (turned < -180f) turned += 360f;
                    angle = turned;
                    if (listener != null) {
                        listener.onRotate(this);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // If the first finger lifts, the second takes its place so a later finger can pair
                // with it. Either way no turn is reported until another finger goes down.
                if (event.getPointerId(event.getActionIndex()) == firstPointerId) {
                    firstPointerId = secondPointerId;
                }
                secondPointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                firstPointerId = INVALID_POINTER_ID;
                secondPointerId = INVALID_POINTER_ID;
                break;
        }
        // Every event is claimed, including those ignored above.
        return true;
    }

    private float lineAngle(MotionEvent event) {
        int first = event.findPointerIndex(firstPointerId);
        int second = event.findPointerIndex(secondPointerId);
        // Returning startAngle makes the turn read zero when a tracked pointer is missing from the
        // event, rather than a jump.
        if (first < 0 || second < 0) {
            return startAngle;
        }
        return (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first),
                event.getX(second) - event.getX(first)));
    }

    public interface RotationListener {
        void onRotate(RotationDetector detector);
    }
}
