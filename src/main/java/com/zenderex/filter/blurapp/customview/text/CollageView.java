package com.zenderex.filter.blurapp.customview.text;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Draws the stickers and texts laid over the photo, in the order they were added, and routes
 * touches to them: a touch down selects the frontmost item under it (or deselects all when it
 * hits none), and the rest of that touch goes to the selected item.
 */
public class CollageView extends View {

    /**
     * List order is drawing order: the last item is drawn on top.
     */
    private final ItemList itemList = new ItemList();
    private BubbleTextView textItem;
    private boolean touching;

    public CollageView(Context context) {
        super(context);
    }

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the item on top of the others and centres it on the given height. The item is not
     * selected.
     */
    public void addItem(CollageItem item, int topOffset) {
        itemList.add(item);
        item.centerInView(topOffset);
        invalidate();
    }

    /**
     * Takes the item off the view, then tells its listener it was released.
     */
    public void removeItem(CollageItem item) {
        itemList.remove(item);
        // Clearing the selection hides the handles, and a later setSelected(true) counts as a new
        // selection again.
        item.setSelected(false);
        if (item == textItem) {
            // Typing must not go on reaching an item that has left the view.
            textItem = null;
        }
        if (item.getListener() != null) {
            item.getListener().onItemReleased(item);
        }
        invalidate();
    }

    public void selectLastItem() {
        itemList.setSelected(itemList.size() - 1);
        invalidate();
    }

    public void clearSelection() {
        itemList.deselectAll();
        invalidate();
    }

    /**
     * The text item made last, which typing goes to.
     */
    public void registerTextItem(BubbleTextView item) {
        textItem = item;
    }

    /**
     * Typing reaches the registered text item through the text panel's input, so nothing is kept
     * here while it goes on.
     */
    public void startEditing() {
    }

    /**
     * Ends typing into the text item and hides the keyboard.
     */
    public void stopEditing() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public CollageItem getCurrentItem() {
        return itemList.getSelected();
    }

    public ItemList getItemList() {
        return itemList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        itemList.drawAll(canvas);
    }

    /**
     * On a touch down the item that was selected is told it lost the selection if another item
     * (or none) is hit, and the hit item is activated before ItemList selects it, so its panel is
     * on the way when the selection is reported. A touch on the delete handle does not activate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            CollageItem previous = itemList.getSelected();
            // getSelected may return an item whose own flag is off. Only an item still marked
            // selected is told it lost the selection.
            if (previous != null && !previous.isSelected()) {
                previous = null;
            }
            CollageItem hit = null;
            // The search runs from the end so the frontmost item wins, and it stops at the first
            // hit.
            for (int i = itemList.size() - 1; i >= 0 && hit == null; i--) {
                if (itemList.get(i) != null && itemList.get(i).hitTest(event)) {
                    hit = itemList.get(i);
                }
            }
            if (previous != null && previous != hit && previous.getListener() != null) {
                previous.getListener().onItemDeselected(previous);
            }
            boolean onDelete = hit != null && hit.showControls
                    && hit.deleteBounds.contains((int) event.getX(), (int) event.getY());
            if (hit != null && !onDelete && hit.getListener() != null) {
                hit.getListener().onItemActivated(hit, false);
            }
            // Later events of this touch reach the items only if ItemList took the down.
            touching = itemList.onTouchDown(event);
        }
        if (touching) {
            itemList.handleTouch(event);
        }
        // This is reset after the up or cancel has been handled, so the item still gets that last
        // event.
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        invalidate();
        // Always true, so the view keeps the whole gesture even when no item is hit.
        return true;
    }
}
