/*
 * Holds the collage items in drawing order, so later items are painted on top of earlier ones. It
 * keeps the index of the one selected item in step with removals. Touches are hit-tested from the
 * top item down, the first hit becomes selected, and handleTouch routes later gestures to that
 * item.
 */
package com.zenderex.filter.blurapp.customview.text;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;

import com.zenderex.filter.blurapp.util.LogUtil;

import java.util.ArrayList;

public class ItemList extends ArrayList<CollageItem> {

    /**
     * -1 means no selection; any other value is an index into this list.
     */
    private int selectedIndex = -1;
    private Context context;

    public void drawAll(Canvas canvas) {
        for (CollageItem item : this) {
            if (item != null) {
                item.draw(canvas);
            }
        }
    }

    @Override
    public boolean remove(Object object) {
        boolean result;
        // The selection follows its item: it is cleared with it, or moves down with the items
        // above it.
        int index = indexOf(object);
        result = super.remove(object);
        if (index == selectedIndex) {
            selectedIndex = -1;
        } else if (index >= 0 && index < selectedIndex) {
            // Example: with item 3 selected, removing item 1 moves the selection to 2, while
            // removing item 5 leaves it at 3.
            selectedIndex--;
        }
        return result;
    }

    public CollageItem getSelected() {
        // An index out of range returns null instead of throwing.
        return selectedIndex >= 0 && selectedIndex < size() ? get(selectedIndex) : null;
    }

    /**
     * An out-of-range index is ignored and keeps the current selection; null entries are skipped.
     */
    public void setSelected(int index) {
        if (!(index >= 0 && index < size())) {
            return;
        }
        selectedIndex = index;

        for (int i = 0; i < size(); i++) {
            final CollageItem item = get(i);

            if (i == index || item == null) {
                if (i == index && item != null) {
                    item.setSelected(true);
                }
                continue;
            }
            item.setSelected(false);
        }
    }

    public boolean isAnyActive() {
        for (CollageItem item : this) {
            if (item != null && item.isActive()) {
                return true;
            }
        }
        return false;
    }

    public boolean onTouchDown(MotionEvent event) {
        boolean hit = false;
        // Iterating from the last index visits the topmost item first. Once one item is hit, every
        // item below it is deselected, even if it also contains the touch point.
        for (int i = size() - 1; i >= 0; i--) {
            final CollageItem item = get(i);
            LogUtil.debug("met", "item "+i +"_" +item);
            if (item != null && item.hitTest(event) && !hit) {
                selectedIndex = i;
                item.setSelected(true);
                hit = true;
                // The listener is posted to the current thread's looper, so it runs after this
                // touch handling has returned and the selection state is set.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (item.getListener() != null) {
                            item.getListener().onItemSelected(item);
                        }
                    }
                });

            } else if (item != null) {
                item.setSelected(false);
            }
        }
        // A touch on empty space clears the selection index.
        if (!hit) {
            selectedIndex = -1;
        }
        return hit;
    }

    public boolean handleTouch(MotionEvent event) {
        final CollageItem current = getSelected();
        return current != null && current.onTouch(event);
    }

    /**
     * The inverse of isAnyActive; null entries count as inactive.
     */
    public boolean noneActive() {
        for (CollageItem item : this) {
            if (item != null && item.isActive()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null entries do not block readiness, and an empty list counts as ready.
     */
    public boolean allReady() {
        for (CollageItem item : this) {
            if (item != null && !item.isReady()) {
                return false;
            }
        }
        return true;
    }

    public void deselectAll() {
        selectedIndex = -1;
        for (CollageItem item : this) {
            if (item != null) {
                item.setSelected(false);
            }
        }
    }


    /**
     * Calls clear on each item, but the items stay in the list.
     */
    public void recycleAll() {
        for (CollageItem item : this) {
            if (item != null) {
                item.clear();
            }
        }
    }

}
