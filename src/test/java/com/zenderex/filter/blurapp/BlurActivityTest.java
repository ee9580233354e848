/*
 * Drives the blur editor from the home screen with native graphics: each test opens it on a 200 x
 * 200 image whose left half is red and right half white, then reads the overlay's alpha to see
 * where strokes erased the sharp layer over the blurred one below. It covers undo, the done button
 * handing the result to the add-view fragment, the radius and brush panels and the exit dialog,
 * then the view alone with zoom, pan and reset. The helpers turn photo pixels into view touches.
 */
package com.zenderex.filter.blurapp;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.bitmap.BitmapRecycler;
import com.zenderex.filter.blurapp.customview.blur.ImageViewTouchAndDraw;
import com.zenderex.filter.blurapp.fragment.AddViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurActivityTest {
    private MainActivity main;
    private ImageViewTouchAndDraw overlay;

    @Before
    public void openEditor() throws Exception {
        // These fields are static, so a value changed by an earlier test would carry over; setting
        // them before startMain gives every test the same radius and brush.
        BlurActivity.blurRadius = 15;
        BlurActivity.brushWidth = 40;
        main = TestSupport.startMain();
        TestSupport.pick(main, R.id.btn_home_blur, TestSupport.makeImage(200, 200, Color.RED));
        overlay = (ImageViewTouchAndDraw) main.findViewById(R.id.blur_image_overlay);
    }

    @Test
    public void strokeBlursOnlyUnderItUndoRestoresDoneHandsOn() {
        assertEquals(Color.RED, overlay.getDrawnBitmap().getPixel(20, 60));
        drag(overlay, 100, 40, 100, 80);
        // Alpha 0 means the overlay was erased there; y 150 lies below the stroke's end at 80, so
        // it keeps full alpha.
        assertEquals(0, alpha(100, 60));
        assertEquals(255, alpha(100, 150));
        click(R.id.btn_undo);
        assertEquals(255, alpha(100, 60));

        drag(overlay, 100, 40, 100, 80);
        click(R.id.blur_done);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_blur) instanceof AddViewFragment);
        // The image turns from red to white between x 99 and 100, so under the stroke the blurred
        // pixels there differ from both plain colours, while at y 150, away from it, both stay
        // sharp.
        Bitmap result = BitmapRecycler.bitmap;
        // the blurred red/white border shows under the stroke; the sharp photo elsewhere
        assertNotEquals(Color.WHITE, result.getPixel(100, 60));
        assertNotEquals(Color.RED, result.getPixel(99, 60));
        assertEquals(Color.WHITE, result.getPixel(100, 150));
        assertEquals(Color.RED, result.getPixel(99, 150));
    }

    @Test
    public void panelsSetBlurAndBrushOfNextStrokeExitLeavesHome() {
        ImageViewTouchAndDraw below = (ImageViewTouchAndDraw) main.findViewById(R.id.blur_image);
        int before = below.getDrawnBitmap().getPixel(60, 120);
        click(R.id.btn_blur);
        // A touch let go where it came down keeps the radius.
        slide(R.id.seekbar_intensity, 15);
        assertEquals(15, BlurActivity.blurRadius);
        // At radius 60 the white half reaches into (60, 120), 40 pixels from the border, so the
        // lower image's pixel changes from the one read at radius 15.
        slide(R.id.seekbar_intensity, 60);
        assertEquals(60, BlurActivity.blurRadius);
        assertNotEquals(before, below.getDrawnBitmap().getPixel(60, 120));
        drag(overlay, 60, 100, 60, 140);
        // (68, 120) lies 8 pixels beside the stroke at x 60, inside the brush width of 40 still in
        // force; after the brush is set to 4 below, the same 8 pixel offset at x 108 stays
        // untouched.
        assertEquals(0, alpha(68, 120));

        click(R.id.btn_brush);
        // Opening the brush panel removes the intensity bar, so its id is no longer found.
        assertNull(main.findViewById(R.id.seekbar_intensity));
        slide(R.id.seekbar_size, 4);
        drag(overlay, 100, 150, 100, 190);
        assertEquals(0, alpha(100, 170));
        assertEquals(255, alpha(108, 170));

        // The first exit only closes the open brush panel; the second asks with the exit dialog,
        // and confirming it empties content_main.
        click(R.id.blur_exit);
        assertNull(main.findViewById(R.id.seekbar_size));
        click(R.id.blur_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_yes).performClick();
        TestSupport.idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_main));
    }

    @Test
    public void undoDropsLastStrokeResetAllZoomPansWithoutDrawing() {
        // A lone 100 x 100 view showing a 50 x 50 photo, so drag works with scale 2 and no
        // offsets: photo (10, 10) is view (20, 20).
        ImageViewTouchAndDraw view = new ImageViewTouchAndDraw(RuntimeEnvironment.getApplication());
        Bitmap photo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        view.setImageBitmap(photo);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        view.setBrushWidth(10);
        overlay = view;
        drag(view, 10, 10, 10, 40);
        drag(view, 40, 10, 40, 40);
        assertEquals(0, alpha(10, 25));
        assertEquals(0, alpha(40, 25));
        assertEquals(255, alpha(25, 25));
        // undo drops only the newer stroke at x 40; the one at x 10 stays erased.
        view.undo();
        assertEquals(0, alpha(10, 25));
        assertEquals(255, alpha(40, 25));

        // zoom mode: a drag pans by 10 photo pixels and erases nothing; strokes then follow the pan
        view.setTouchMode(ImageViewTouchAndDraw.TouchMode.ZOOM);
        // touch takes raw view coordinates: 20 view pixels at scale 2 are the 10 photo pixels of
        // the pan, and alpha 255 at x 30 shows the zoom drag erased nothing.
        touch(view, 50, 50, 70, 50);
        assertEquals(255, alpha(30, 25));
        view.setTouchMode(ImageViewTouchAndDraw.TouchMode.DRAW);
        // View x 60 was photo x 30 before the pan; with the photo moved 10 pixels right it is
        // photo x 20, so x 20 is erased and x 30 is not.
        touch(view, 60, 20, 60, 80);
        assertEquals(0, alpha(20, 25));
        assertEquals(255, alpha(30, 25));

        // reset clears every stroke and the pan, so the same touch now lands on photo x 30 again,
        // and the photo bitmap itself stays blue because strokes change only the drawn layer.
        view.reset();
        assertEquals(255, alpha(10, 25));
        assertEquals(255, alpha(20, 25));
        touch(view, 60, 20, 60, 80);
        assertEquals(0, alpha(30, 25));
        assertEquals(Color.BLUE, photo.getPixel(30, 25));
    }

    /**
     * Reads from the overlay field, which the third test points at its own view.
     */
    private int alpha(int x, int y) {
        return Color.alpha(overlay.getDrawnBitmap().getPixel(x, y));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        TestSupport.idle();
    }

    /**
     * The test calls the listener's onStopTrackingTouch itself, as a finger leaving the bar would,
     * after setting the progress.
     */
    private void slide(int seekBarId, int progress) {
        SeekBar bar = (SeekBar) main.findViewById(seekBarId);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /**
     * Drags along a line given in photo pixels; the view fits the photo centred.
     */
    private static void drag(ImageViewTouchAndDraw view, float x0, float y0, float x1, float y1) {
        Bitmap photo = view.getDrawnBitmap();
        // s is the fit scale, the smaller of the width and height ratios, and ox, oy centre the
        // scaled photo; for a 100 x 100 view and 50 x 50 photo s is 2 and both offsets are 0.
        float s = Math.min((float) view.getWidth() / photo.getWidth(), (float) view.getHeight() / photo.getHeight());
        float ox = (view.getWidth() - photo.getWidth() * s) / 2f;
        float oy = (view.getHeight() - photo.getHeight() * s) / 2f;
        touch(view, ox + x0 * s, oy + y0 * s, ox + x1 * s, oy + y1 * s);
    }

    private static void touch(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // One down, four evenly spaced moves 10 ms apart and an up at the end point; the fourth
        // move already reaches (x1, y1).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
