/*
 * Tests the sticker and text layer reached through the blur editor's done button, both in the full
 * app and on a lone CollageView. The helpers find screen points of an item through its matrix,
 * send touches straight to the collage and compare blended colours with a small tolerance. The
 * tests add, stack, fade, move, turn and delete stickers, check hit tests and scale limits, keep
 * the selection right after removals, outlast a recreated activity, and check that saving draws
 * the faded sticker and the text into a file the photo's size.
 */
package com.zenderex.filter.blurapp.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.MainActivity;
import com.zenderex.filter.blurapp.TestSupport;
import com.zenderex.filter.blurapp.bitmap.BitmapRecycler;
import com.zenderex.filter.blurapp.customview.text.BubbleTextView;
import com.zenderex.filter.blurapp.customview.text.CollageItem;
import com.zenderex.filter.blurapp.customview.text.CollageView;
import com.zenderex.filter.blurapp.customview.text.StickerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Stickers on the photo: reached from the home screen through the blur editor's done button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddViewFragmentTest {

    private MainActivity main;
    private CollageView collage;

    private void open() throws Exception {
        // Leaves the add-view screen open on a 300 x 300 image, with main and collage set for the
        // helpers below.
        main = TestSupport.openAddView(TestSupport.makeImage(300, 300, Color.BLUE));
        collage = (CollageView) main.findViewById(R.id.collage_view);
    }

    /** Opens the sticker panel, taps the category's tab and its first sticker; returns the sticker. */
    private StickerItem pickSticker(int tab) {
        main.findViewById(R.id.btn_sticker).performClick();
        TestSupport.idle();
        // The panel is whatever fragment now sits in container_add_view; its tabs and pager are
        // looked up inside its own view.
        Fragment panel = main.getSupportFragmentManager().findFragmentById(R.id.container_add_view);
        ((TabLayout) panel.getView().findViewById(R.id.lib_sticker_tabs)).getTabAt(tab).select();
        TestSupport.idle();
        ViewPager pager = (ViewPager) panel.getView().findViewById(R.id.viewpager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        ViewGroup grid = (ViewGroup) page.getView().findViewById(R.id.lib_sticker_tab_grid);
        grid.getChildAt(0).findViewById(R.id.lib_sticker_tab_item).performClick();
        TestSupport.idle();
        // A pick appends to the item list, so the newest sticker is its last entry.
        return (StickerItem) collage.getItemList().get(collage.getItemList().size() - 1);
    }

    private Bitmap shot() {
        Bitmap bitmap = Bitmap.createBitmap(collage.getWidth(), collage.getHeight(), Bitmap.Config.ARGB_8888);
        collage.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The point of the item's bitmap at (fx, fy) of its size, on the screen. */
    private static float[] at(CollageItem item, float fx, float fy) {
        // The fractions become bitmap pixels and are then mapped by the item's matrix; on a 64 x
        // 64 bitmap (.5, .5) is (32, 32) before mapping.
        float[] p = {item.getBitmap().getWidth() * fx, item.getBitmap().getHeight() * fy};
        item.getMatrix().mapPoints(p);
        return p;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are the collage's own, and idle() after each event lets work posted by it
        // run before the next one.
        collage.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        TestSupport.idle();
    }

    private void drag(float[] from, float x, float y) {
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        // A single move carries the whole drag from start to end.
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void tap(float[] p) {
        // A tap is a drag of zero length: down, move and up at one point.
        drag(p, p[0], p[1]);
    }

    private Fragment bottomPanel() {
        return main.getSupportFragmentManager().findFragmentById(R.id.add_view_bottom);
    }

    private static void assertBlend(int src, int dst, int alpha, int actual) {
        int[] shifts = {16, 8, 0};
        for (int s : shifts) {
            // Each channel is the straight alpha mix of src over dst in integer steps, so src 255,
            // dst 0 and alpha 125 give 125; the tolerance of 3 covers rounding in drawing, and the
            // alpha channel is not compared.
            int expected = (((src >> s) & 255) * alpha + ((dst >> s) & 255) * (255 - alpha)) / 255;
            assertEquals(expected, (actual >> s) & 255, 3);
        }
    }

    @Test
    public void stickersAreAddedStackedFadedMovedTurnedDeletedAndTheScreenLeft() throws Exception {
        open();
        StickerItem first = pickSticker(0);
        float[] c = at(first, .5f, .5f);
        int colorA = first.getBitmap().getPixel(32, 32);
        // The lone sticker is drawn at its centre with its bitmap's own colour.
        assertEquals(colorA, shot().getPixel((int) c[0], (int) c[1]));
        StickerItem second = pickSticker(1);
        int colorB = second.getBitmap().getPixel(32, 32);
        assertNotEquals(colorA, colorB);
        // The second sticker covers that same point and hides the first there.
        assertEquals(colorB, shot().getPixel((int) c[0], (int) c[1]));

        // A tap selects the front sticker and opens the opacity panel, whose bar fades it.
        tap(c);
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
        ((SeekBar) main.findViewById(R.id.seekbar_opacity)).setProgress(100);
        // Progress 100 is expected to give alpha 125, and the shot then shows the front sticker
        // mixed over the back one at 125 of 255.
        assertEquals(125, second.getAlpha());
        assertBlend(colorB, colorA, 125, shot().getPixel((int) c[0], (int) c[1]));

        drag(c, c[0] + 50, c[1]);
        float[] moved = at(second, .5f, .5f);
        // The sticker follows the finger 50 pixels right, within half a pixel, and the first
        // sticker shows again at the old point.
        assertEquals(c[0] + 50, moved[0], .5f);
        assertEquals(c[1], moved[1], .5f);
        assertEquals(colorA, shot().getPixel((int) c[0], (int) c[1]));

        // The corner handle pulled a quarter turn round, to twice its distance, turns and doubles it.
        float[] corner = at(second, 1, 1);
        // dx, dy is the corner's offset from the centre; (-2dy, 2dx) turns it a quarter turn
        // clockwise on screen, where y grows downward, and doubles it, so (32, 32) becomes (-64,
        // 64).
        float dx = corner[0] - moved[0];
        float dy = corner[1] - moved[1];
        drag(corner, moved[0] - 2 * dy, moved[1] + 2 * dx);
        // mapVectors leaves out translation, so the bitmap's top edge of 64 coming out as (0, 64)
        // shows only the quarter turn and the resulting length.
        float[] top = {64, 0};
        second.getMatrix().mapVectors(top);
        assertEquals(0, top[0], .5f);
        assertEquals(64, top[1], .5f);

        // A tap beside the stickers deselects and closes the panel; the delete handle removes one.
        tap(new float[]{5, 5});
        assertFalse(second.isSelected());
        assertNull(bottomPanel());
        // Tapping the moved sticker selects it again and reopens the opacity panel.
        tap(moved);
        assertTrue(bottomPanel() instanceof OpcityFragment);
        shot();
        // (1, 0) is the sticker's top right corner, where the delete handle is tapped.
        tap(at(second, 1, 0));
        // Only the first sticker remains, and deleting the selected one also closes the panel.
        assertEquals(1, collage.getItemList().size());
        assertSame(first, collage.getItemList().get(0));
        assertNull(bottomPanel());

        // Exit leaves the add-view layer, so nothing stays in content_blur.
        main.findViewById(R.id.add_view_exit).performClick();
        TestSupport.idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_blur));
    }

    private static float scale(CollageItem item) {
        // Mapping a vector of length 100 and measuring it gives the matrix scale whatever the
        // turn: at scale 0.5 and 45 degrees it comes out 50 long, so 0.5.
        float[] v = {100, 0};
        item.getMatrix().mapVectors(v);
        return (float) Math.hypot(v[0], v[1]) / 100;
    }

    @Test
    public void hitsFollowTheTurnedStickerAndScalingStaysWithinItsLimits() {
        CollageView view = new CollageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 320, 320);
        StickerItem sticker = new StickerItem(view);
        sticker.setBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        view.addItem(sticker, 320);
        // Added at half size, centred: it covers 150 to 170.
        assertTrue(hits(sticker, 160, 160));
        // (169, 151) is inside a corner of the square from 150 to 170; (173, 160) lies 3 past its
        // right edge.
        assertTrue(hits(sticker, 169, 151));
        assertFalse(hits(sticker, 173, 160));
        // Turned 45 degrees about its centre the square reaches about 14 along each axis: (169,
        // 151), 9 and 9 off, adds to 18 and falls outside, while (173, 160), 13 off, falls inside.
        sticker.getMatrix().postRotate(45, 160, 160);
        assertFalse(hits(sticker, 169, 151));
        assertTrue(hits(sticker, 173, 160));

        // 40 px is one eighth of the view: below that it may not shrink, and once at or past the
        // view width (scale 8) it may not grow.
        sticker.scaleBy(.5f);
        // scaleBy(.5) is refused and the scale stays 0.5; then 0.5 times 3 gives 1.5, 4.5 and
        // 13.5, and the fourth call is refused as 13.5 is past 8.
        assertEquals(.5f, scale(sticker), .01f);
        for (int i = 0; i < 4; i++) {
            sticker.scaleBy(3);
        }
        assertEquals(13.5f, scale(sticker), .01f);
    }

    @Test
    public void selectionFollowsRemovedItemsAndIsClearedWithThem() {
        CollageView view = new CollageView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 320, 320);
        StickerItem[] items = new StickerItem[3];
        for (int i = 0; i < items.length; i++) {
            items[i] = new StickerItem(view);
            items[i].setBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
            view.addItem(items[i], 320);
        }
        // selectLastItem selects items[2]; removing items[0], which was not selected, must leave
        // the selection on items[2].
        view.selectLastItem();
        view.removeItem(items[0]);
        assertSame(items[2], view.getCurrentItem());
        // After that removal index 0 is items[1], so removing it leaves nothing selected.
        view.getItemList().setSelected(0);
        view.removeItem(items[1]);
        assertNull(view.getCurrentItem());
        view.selectLastItem();
        // clearSelection drops the selection without removing any item.
        view.clearSelection();
        assertNull(view.getCurrentItem());
    }

    @Test
    public void stickerPanelMadeAgainOnARotationStillAddsStickers() throws Exception {
        // The controller is kept so recreate can build the activity again as the system does on a
        // rotation.
        ActivityController<MainActivity> controller = TestSupport.startController();
        TestSupport.pick(controller.get(), R.id.btn_home_blur, TestSupport.makeImage(300, 300, Color.BLUE));
        controller.get().findViewById(R.id.blur_done).performClick();
        TestSupport.idle();
        controller.get().findViewById(R.id.btn_sticker).performClick();
        TestSupport.idle();
        // The sticker panel is open when the activity is made again; the new panel must still add
        // to the new collage.
        controller.recreate();
        TestSupport.idle();
        main = controller.get();
        // The first grid found under the pager is used, and one tap must leave exactly one item in
        // the restored collage.
        ViewGroup grid = (ViewGroup) main.findViewById(R.id.viewpager).findViewById(R.id.lib_sticker_tab_grid);
        grid.getChildAt(0).findViewById(R.id.lib_sticker_tab_item).performClick();
        TestSupport.idle();
        CollageView restored = (CollageView) main.findViewById(R.id.collage_view);
        assertEquals(1, restored.getItemList().size());
    }

    private static boolean hits(CollageItem item, float x, float y) {
        // hitTest takes a MotionEvent, so a down event is built only to carry the point.
        return item.hitTest(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void saveWritesThePhotoWithTheFadedStickerWhereItWasPutAndTheText() throws Exception {
        open();
        // The photo from the blur step is kept to compare with the saved file.
        Bitmap photo = BitmapRecycler.bitmap;
        StickerItem sticker = pickSticker(2);
        int color = sticker.getBitmap().getPixel(32, 32);
        float[] c = at(sticker, .5f, .5f);
        tap(c);
        ((SeekBar) main.findViewById(R.id.seekbar_opacity)).setProgress(100);
        // The faded sticker is moved 60 left and 60 down before saving.
        drag(c, c[0] - 60, c[1] + 60);
        // A sticker added later keeps its own full opacity.
        pickSticker(0);
        main.findViewById(R.id.btn_text).performClick();
        TestSupport.idle();
        // The text is the third item, after the two stickers.
        BubbleTextView text = (BubbleTextView) collage.getItemList().get(2);
        shot();

        main.findViewById(R.id.blur_save).performClick();
        TestSupport.idle();
        String path = shadowOf(main).getNextStartedActivity().getStringExtra("SAVE_IMG_FILE_PATH");
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(photo.getWidth(), saved.getWidth());
        assertEquals(photo.getHeight(), saved.getHeight());
        // r turns collage pixels into photo pixels, the saved file being the photo's size; a
        // collage 600 wide over a photo 300 wide gives r 0.5.
        float r = photo.getWidth() / (float) collage.getWidth();
        float[] s = at(sticker, .5f, .5f);
        int x = (int) (s[0] * r);
        int y = (int) (s[1] * r);
        // At the sticker's centre the saved pixel is its colour faded to 125 over the photo; 20
        // pixels lower the photo is unchanged.
        assertBlend(color, photo.getPixel(x, y), 125, saved.getPixel(x, y));
        assertEquals(photo.getPixel(x, y + 20), saved.getPixel(x, y + 20));

        // The text's white letters show over the photo's blue half.
        float[] from = at(text, 0, 0);
        float[] to = at(text, 1, 1);
        int letters = 0;
        // Only the part of the text's box over the photo's left, blue half is scanned, and each
        // changed pixel counts as a letter; more than 20 shows the text reached the file.
        for (int px = (int) (from[0] * r); px < Math.min(to[0] * r, photo.getWidth() / 2); px++) {
            for (int py = (int) (from[1] * r); py < to[1] * r; py++) {
                if (saved.getPixel(px, py) != photo.getPixel(px, py)) {
                    letters++;
                }
            }
        }
        assertTrue(letters > 20);
    }
}
