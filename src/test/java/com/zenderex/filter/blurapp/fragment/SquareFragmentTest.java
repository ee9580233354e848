/*
 * Robolectric tests of the square editor opened from the home camera button on a 200 x 100 photo.
 * Helpers draw the editor's SquareView into a bitmap in its own coordinates and read its fields:
 * transformMatrix maps a point given as a fraction of the photo to view pixels, and band samples
 * the background strip above the fitted photo. Each test clicks a toolbar button, picks items in
 * the panel it opens and compares pixels, often with near's tolerance because scaling and blurring
 * shift colours. Some tests also call computeCropRect and toggleFitMode directly to check the
 * rectangle rules.
 */
package com.zenderex.filter.blurapp.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.MainActivity;
import com.zenderex.filter.blurapp.TestSupport;
import com.zenderex.filter.blurapp.bitmap.BitmapRecycler;
import com.zenderex.filter.blurapp.util.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The square editor's tools, driven from the home screen's camera button on a 200x100 photo whose
 * left half is red and right half white.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareFragmentTest {
    private static final int RED = Color.RED;
    private MainActivity main;

    private void open() throws Exception {
        main = TestSupport.startMain();
        TestSupport.pick(main, R.id.btn_home_camera, TestSupport.makeImage(200, 100, RED));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        TestSupport.idle();
    }

    /**
     * The row must already be laid out, or findViewHolderForAdapterPosition returns null and this
     * throws.
     */
    private void clickItem(int listId, int position) {
        RecyclerView list = main.findViewById(listId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
    }

    private SquareFragment.SquareView view() {
        // The editor's first child in container_square is taken to be the SquareView.
        return (SquareFragment.SquareView) ((ViewGroup) main.findViewById(R.id.container_square)).getChildAt(0);
    }

    /** The square view as drawn, in its own coordinates. */
    private Bitmap shot() {
        SquareFragment.SquareView v = view();
        // Sized viewWidth x viewAreaHeight and drawn without any screen offset, so pixels are in
        // the view's coordinates.
        Bitmap b = Bitmap.createBitmap(v.viewWidth, v.viewAreaHeight, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The drawn pixel at a point of the photo given as fractions of its width and height. */
    private int photo(float fx, float fy) {
        SquareFragment.SquareView v = view();
        // Fractions become photo pixels, e.g. 0.25 of 200 is 50; transformMatrix then maps them
        // into the view, which in fit mode puts 0.25 at offsetX + squareWidth / 4.
        float[] p = {fx * v.bitmapWidth, fy * v.bitmapHeight};
        v.transformMatrix.mapPoints(p);
        // A fresh shot on every call, so the pixel reflects the current state.
        return shot().getPixel((int) p[0], (int) p[1]);
    }

    /** A point of the band above the photo, just left of the middle where the halves meet. */
    private int band() {
        SquareFragment.SquareView v = view();
        // Five pixels below the square's top, while the fitted 2:1 photo starts at offsetY +
        // squareWidth / 4, so the point lies on the background; ten pixels left of the middle is
        // over the red half.
        return shot().getPixel(v.offsetX + v.squareWidth / 2 - 10, v.offsetY + 5);
    }

    private static boolean near(int expected, int actual) {
        // Each colour channel may differ by up to 11; alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }

    @Test
    public void backgroundIsBlurredAndOriginalTogglesCoverAndFit() throws Exception {
        open();
        int blurred = band();
        // Red has green 0 and white 255, so a green strictly between 20 and 235 shows the two
        // halves mixed by the blur.
        assertTrue(Color.green(blurred) > 20 && Color.green(blurred) < 235);
        TextView label = main.findViewById(R.id.tv_square);
        click(R.id.btn_square_original);
        assertEquals(RED, band());
        assertEquals(main.getString(R.string.insquare), label.getText().toString());
        click(R.id.btn_square_original);
        // Toggling back must give exactly the earlier blurred pixel, so the background is rebuilt
        // the same way.
        assertEquals(blurred, band());
        assertEquals(main.getString(R.string.original), label.getText().toString());
    }

    @Test
    public void popularPresetsSetWhiteBackgroundAndToggleShadowFrame() throws Exception {
        open();
        click(R.id.btn_square_popular);
        clickItem(R.id.recycler_popular, 0);
        assertEquals(Color.WHITE, band());
        // With preset 0 the photo's top-left corner is still plain red.
        assertEquals(RED, photo(0.01f, 0.02f));
        clickItem(R.id.recycler_popular, 2);
        // Preset 2 changes the corner while the photo's inside stays red; picking it again removes
        // that change.
        assertNotEquals(RED, photo(0.01f, 0.02f));
        assertEquals(RED, photo(0.25f, 0.5f));
        clickItem(R.id.recycler_popular, 2);
        assertEquals(RED, photo(0.01f, 0.02f));
    }

    @Test
    public void blurToolTakesBackgroundFromAnotherImageAndRadius() throws Exception {
        open();
        click(R.id.btn_square_blur);
        click(R.id.img_square_preview);
        TestSupport.answerPick(main, TestSupport.makeImage(200, 100, Color.BLUE));
        SquareFragment.SquareView v = view();
        // The background's top-left corner is taken from the picked blue image.
        assertTrue(near(Color.BLUE, shot().getPixel(v.offsetX + 2, v.offsetY + 2)));
        int soft = band();
        SeekBar seek = main.findViewById(R.id.square_blur_seekbar);
        seek.setProgress(1);
        // setProgress alone does not apply a radius; the fragment in square_bottombar is the
        // listener, and its onStopTrackingTouch is called directly, setting blurRadius to 1.
        seekListener(R.id.square_bottombar).onStopTrackingTouch(seek);
        assertEquals(1, SquareFragment.blurRadius);
        assertNotEquals(soft, band());
        // blurRadius is static and outlives the test, so it is put back to 15 for later tests in
        // the same process.
        SquareFragment.blurRadius = 15;
    }

    private SeekBar.OnSeekBarChangeListener seekListener(int container) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(container);
        // Throws ClassCastException if the fragment in that container is not a seek bar listener.
        return (SeekBar.OnSeekBarChangeListener) f;
    }

    @Test
    public void backgroundTakesColoursAndPatterns() throws Exception {
        open();
        click(R.id.btn_square_bg);
        clickItem(R.id.recycler_square_bg, 0);
        // Item 0 of the category list opens the colours; the colour expected is index 2 of
        // square_bg_colors, matching the item clicked next.
        int color = main.getResources().getIntArray(R.array.square_bg_colors)[2];
        clickItem(R.id.recycler_square_bg, 2);
        assertEquals(color, band());
        // Back steps from the colours to the category icons.
        main.onBackPressed();
        TestSupport.idle();
        clickItem(R.id.recycler_square_bg, 1);
        clickItem(R.id.recycler_square_bg, 0);
        Bitmap tile = BitmapFactory.decodeStream(main.getAssets().open("square_bg/pattern1/pattern_0.png"));
        // The tile, a coloured square in its top-left quarter, repeats from the view's corner.
        Bitmap s = shot();
        // With a repeat of 16 pixels, x = 82 lands on tile column 2, inside the coloured quarter,
        // and x = 92 on column 12, outside it.
        assertEquals(tile.getPixel(2, 2), s.getPixel(16 * 5 + 2, 2));
        assertEquals(Color.WHITE, s.getPixel(16 * 5 + 12, 2));
    }

    @Test
    public void cascadeNestsBlurredLayersAndCountsThem() throws Exception {
        open();
        SquareFragment.SquareView v = view();
        // Inside the innermost of the four nested layers, above the photo.
        int x = v.offsetX + 66, y = v.offsetY + 66;
        // Read before the cascade, so the checks compare one point inside the innermost layer with
        // one at the square's corner.
        int plain = shot().getPixel(x, y), corner = shot().getPixel(v.offsetX + 4, v.offsetY + 4);
        click(R.id.btn_square_cascade);
        assertNotEquals(plain, shot().getPixel(x, y));
        assertEquals(corner, shot().getPixel(v.offsetX + 4, v.offsetY + 4));
        SeekBar count = main.findViewById(R.id.seekbar_scount);
        count.setProgress(0);
        TestSupport.idle();
        // Progress 0 gives one cell, so the count is one more than the progress.
        assertEquals(1, v.cellCount);
    }

    @Test
    public void frameIsDrawnOverThePhoto() throws Exception {
        open();
        assertEquals(Color.WHITE, photo(0.99f, 0.5f));
        click(R.id.btn_square_frame);
        clickItem(R.id.recycler_square_frame, 3);
        Bitmap frame = BitmapFactory.decodeStream(main.getAssets().open("square_frame/frame/border_3.png"));
        // The right edge of the photo now shows border_3.png, compared at its pixel (31, 16),
        // while the photo's inside stays red.
        assertTrue(near(frame.getPixel(31, 16), photo(0.99f, 0.5f)));
        assertEquals(RED, photo(0.25f, 0.5f));
    }

    /**
     * Each call opens the edit screen, applies one button and saves, going back to the square
     * editor.
     */
    private void edit(int button) {
        click(R.id.btn_square_edit);
        click(button);
        click(R.id.btn_edit_save);
    }

    @Test
    public void editFlipsAndRotatesThePhoto() throws Exception {
        open();
        float w = view().bitmapWidth, h = view().bitmapHeight;
        edit(R.id.btn_flip_left);
        // Starting with red on the left, flipping left to right moves red to the right and keeps
        // the width.
        assertTrue(near(RED, photo(0.9f, 0.5f)) && near(Color.WHITE, photo(0.1f, 0.5f)));
        assertEquals(w, view().bitmapWidth, 0f);
        edit(R.id.btn_rotate_left);
        // Rotating left swaps width and height, and red, now on the right, goes to the top;
        // flip_top then sends it to the bottom, and rotating right brings it back to the left.
        assertEquals(h, view().bitmapWidth, 0f);
        assertEquals(w, view().bitmapHeight, 0f);
        assertTrue(near(RED, photo(0.5f, 0.1f)) && near(Color.WHITE, photo(0.5f, 0.9f)));
        edit(R.id.btn_flip_top);
        assertTrue(near(RED, photo(0.5f, 0.9f)) && near(Color.WHITE, photo(0.5f, 0.1f)));
        edit(R.id.btn_rotate_right);
        assertTrue(near(RED, photo(0.1f, 0.5f)) && near(Color.WHITE, photo(0.9f, 0.5f)));
    }

    @Test
    public void cropKeepsTheDraggedRectangle() throws Exception {
        open();
        click(R.id.btn_square_crop);
        View crop = ((ViewGroup) main.findViewById(R.id.container_crop)).getChildAt(0);
        // The 200x100 photo is fitted into the crop view; its top-left corner is dragged to the
        // top middle, which leaves the white right half.
        float scale = Math.min(crop.getWidth() / 200f, crop.getHeight() / 100f);
        float left = (crop.getWidth() - 200 * scale) / 2, top = (crop.getHeight() - 100 * scale) / 2;
        long t = SystemClock.uptimeMillis();
        // The down lands just inside the photo's top-left corner, and the move takes it to x = 100
        // in photo pixels, leaving the right 100 x 100 half.
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + 1, top + 1, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, left + 100 * scale, top, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, left + 100 * scale, top, 0));
        click(R.id.btn_crop_apply);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_square_effect));
        // The cropped width may be off by one pixel; the height must be exactly 100.
        assertEquals(100f, view().bitmapWidth, 1f);
        assertEquals(100f, view().bitmapHeight, 0f);
        assertEquals(Color.WHITE, photo(0.05f, 0.5f));
    }

    @Test
    public void saveHandsTheSquareToAddViewAndExitAsks() throws Exception {
        open();
        click(R.id.btn_square_save);
        Bitmap saved = BitmapRecycler.bitmap;
        assertEquals(saved.getWidth(), saved.getHeight());
        // The saved bitmap is square, with the red half at a quarter and the white half at three
        // quarters of its width.
        assertEquals(RED, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
        assertEquals(Color.WHITE, saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_square_effect) instanceof AddViewFragment);
        // Popping the back stack leaves AddViewFragment and returns to the editor for the exit
        // checks.
        main.getSupportFragmentManager().popBackStack();
        TestSupport.idle();
        // With a panel open, exit closes the panel; with none, it asks first.
        click(R.id.btn_square_popular);
        click(R.id.btn_square_exit);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.square_bottombar));
        click(R.id.btn_square_exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.exit_dialog_yes).performClick();
        TestSupport.idle();
        // Confirming exit removes the fragment from content_main.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_main));
    }

    @Test
    public void fitAndCropRectangleRules() throws Exception {
        open();
        SquareFragment.SquareView v = view();
        // The photo fits inside the square, centred: 200x100 in a w-wide square.
        float[] corner = {0, 0, 200, 100};
        // Fit mode scales the 200 x 100 photo to the square's width w and centres it, so it spans
        // w / 4 to 3w / 4 down the square.
        v.transformMatrix.mapPoints(corner);
        int w = v.squareWidth;
        assertEquals(v.offsetX, corner[0], 0.5f);
        assertEquals(v.offsetY + w / 4f, corner[1], 0.5f);
        assertEquals(v.offsetX + w, corner[2], 0.5f);
        assertEquals(v.offsetY + w * 3 / 4f, corner[3], 0.5f);
        // Square mode crops the centred largest square; fit mode the photo's aspect.
        v.computeCropRect(800, 600);
        // Square mode on 800 x 600 takes a 600 x 600 square, shifted (800 - 600) / 2 = 100 from
        // the left.
        assertEquals(new android.graphics.Rect(100, 0, 700, 600), v.sourceRect);
        v.toggleFitMode();
        assertEquals(w, v.squareWidth);
        assertEquals(w / 2, v.squareHeight);
        v.computeCropRect(800, 600);
        // Fit mode sets the square's height to w / 2 for the 2:1 photo, so 800 x 600 crops to 800
        // x 400, shifted 100 from the top.
        assertEquals(new android.graphics.Rect(0, 100, 800, 500), v.sourceRect);
        // dp follow the logical density, whatever the screen's physical dpi.
        android.util.DisplayMetrics metrics = main.getResources().getDisplayMetrics();
        metrics.xdpi = metrics.densityDpi * 1.4f;
        // With xdpi set to 1.4 times densityDpi, 100 dp is still 100 times the logical density,
        // e.g. 200 px at density 2.
        assertEquals(Math.round(100 * metrics.density), DensityUtil.dpToPx(main, 100));
    }
}
