/*
 * Robolectric tests, drawing with native graphics, that open the square editor on a 120 x 80 solid
 * photo and drive its flare and adjust screens. squareImage reads the editor's private
 * currentBitmap by reflection, so a test can compare the photo before and after a screen by
 * identity or by pixels. For the adjust tools, measure reduces a bitmap to seven statistics, and
 * changedItsWay picks, by tool index, the statistic that must move and its direction. One test
 * exercises FlareView on its own without the activity. Another recreates the activity to check
 * that an open effect screen is not brought back.
 */
package com.zenderex.filter.blurapp.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.MainActivity;
import com.zenderex.filter.blurapp.TestSupport;
import com.zenderex.filter.blurapp.customview.flares.FlareGroup;
import com.zenderex.filter.blurapp.customview.flares.FlareGroupProvider;
import com.zenderex.filter.blurapp.customview.flares.FlareView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Flares and adjust, opened from the square editor's buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlareAdjustTest {
    /**
     * Set by openSquare, or on each pass of the recreate test; click and squareImage read it, so
     * it must be set before either is called.
     */
    private MainActivity main;

    private void openSquare() throws Exception {
        main = TestSupport.startMain();
        TestSupport.pick(main, R.id.btn_home_camera, TestSupport.makeImage(120, 80, Color.rgb(40, 90, 160)));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        TestSupport.idle();
    }

    /** The photo the square editor draws. */
    private Bitmap squareImage() throws Exception {
        // Looks only at fragments currently added; the first SquareFragment found is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SquareFragment) {
                Field field = SquareFragment.class.getDeclaredField("currentBitmap");
                field.setAccessible(true);
                // Returns the editor's own Bitmap object, not a copy, which is what lets
                // assertSame detect whether a screen replaced it.
                return (Bitmap) field.get(f);
            }
        }
        // Fails the calling test when the square editor is not among the fragments.
        throw new AssertionError("no square editor");
    }

    @Test
    public void chosenFlareIsMergedOnSaveAndLeftOutOnExit() throws Exception {
        openSquare();
        Bitmap before = squareImage();
        int w = before.getWidth(), h = before.getHeight();
        // Exit runs before save: the exit pass checks that the photo object is untouched, and the
        // save pass leaves the merged photo for the checks after the loop.
        for (int button : new int[]{R.id.btn_flares_exit, R.id.btn_flares_save}) {
            click(R.id.btn_square_flare);
            RecyclerView list = main.findViewById(R.id.flares_rview);
            // Position 0 is the first flare group; findViewHolderForAdapterPosition returns null
            // if that row has not been laid out.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            TestSupport.idle();
            click(button);
            if (button == R.id.btn_flares_exit) {
                assertSame(before, squareImage());
            }
        }
        Bitmap after = squareImage();
        // The first group's light source, a red element, sits at a quarter of the width and height.
        assertEquals(Color.RED, after.getPixel(w / 4, h / 4));
        // A point near the bottom-left corner, (2, 77) for a 120 x 80 photo, is expected to stay
        // as it was, so the flare changes only part of the photo.
        assertEquals(before.getPixel(2, h - 3), after.getPixel(2, h - 3));
    }

    @Test
    public void flareViewDrawsTheGroupAtItsAlphaAndAFingerMovesIt() {
        Context context = RuntimeEnvironment.getApplication();
        FlareView view = new FlareView(context);
        // Gives the view a 100 x 100 size; until a group is set there is no flare bitmap at all.
        view.layout(0, 0, 100, 100);
        assertNull(view.getFlareBitmap());
        view.setFlareGroup(((FlareGroup) new FlareGroupProvider(context).getItem(0)).getFlareGroup());
        Bitmap full = view.getFlareBitmap();
        // (25, 25) is a quarter of the 100-pixel view, where the red source is drawn; the
        // top-right corner stays fully transparent.
        assertEquals(Color.RED, full.getPixel(25, 25));
        assertEquals(0, Color.alpha(full.getPixel(99, 0)));

        view.setGroupAlpha(50);
        // Alpha 50 is expected to halve the opacity: 255 / 2 = 127.5, so 128 with a tolerance of
        // 1.
        assertEquals(128, Color.alpha(view.getFlareBitmap().getPixel(25, 25)), 1);

        long t = SystemClock.uptimeMillis();
        // A down at the source followed by a move 40 pixels right, with no up event; the flare is
        // expected to follow the finger while it is down.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 25, 25, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 65, 25, 0));
        Bitmap moved = view.getFlareBitmap();
        assertEquals(0, Color.alpha(moved.getPixel(25, 25)));
        // After the move the source sits at (65, 25) and still has the half alpha, so moving keeps
        // the group alpha.
        assertEquals(128, Color.alpha(moved.getPixel(65, 25)), 1);
    }

    /**
     * Each tool, from a new adjust screen over the last saved photo, moved off its neutral place:
     * the preview and the saved photo both change the way the tool's name says.
     */
    @Test
    public void eachAdjustToolChangesPreviewAndSavedPhotoItsWay() throws Exception {
        openSquare();
        // tools, progress and names are parallel arrays; index i also selects the check in
        // changedItsWay.
        int[] tools = {R.id.img_adjust_1, R.id.img_adjust_2, R.id.img_adjust_3, R.id.img_adjust_4,
                R.id.img_adjust_5, R.id.img_adjust_6, R.id.img_adjust_7};
        int[] progress = {100, 100, 25, 100, 50, 100, 50};
        String[] names = {"brighter", "more contrast", "less saturated", "hue turned", "warmer",
                "darker corners", "blurred"};
        for (int i = 0; i < tools.length; i++) {
            // Taken fresh on each pass, so each tool starts from the photo the previous tool saved
            // and the checks compare against that.
            Bitmap before = squareImage();
            click(R.id.btn_square_adjust);
            View gpu = main.findViewById(R.id.img_adjust_gpu);
            // The preview drawn before any tool is chosen, as the baseline for the preview check.
            float[] shown = measure(draw(gpu));
            click(tools[i]);
            ((SeekBar) main.findViewById(R.id.adjust_seekbar)).setProgress(progress[i]);
            TestSupport.idle();
            float[] preview = measure(draw(gpu));
            click(R.id.btn_adjust_save);
            float[] saved = measure(squareImage());
            float[] base = measure(before);
            // The message carries the tool name and both measurements so a failing tool can be
            // told apart.
            assertTrue(names[i] + Arrays.toString(shown) + Arrays.toString(preview),
                    changedItsWay(i, shown, preview));
            assertTrue(names[i] + Arrays.toString(base) + Arrays.toString(saved),
                    changedItsWay(i, base, saved));
        }
    }

    @Test
    public void adjustAndFlareMadeAgainWithoutTheirPhotoGoBackToTheSquareEditor() throws Exception {
        // The controller is kept so the activity can be recreated; after recreate,
        // controller.get() returns the new activity, which is why main is reassigned on each pass.
        ActivityController<MainActivity> controller = TestSupport.startController();
        TestSupport.pick(controller.get(), R.id.btn_home_camera, TestSupport.makeImage(120, 80, Color.BLUE));
        for (int button : new int[]{R.id.btn_square_adjust, R.id.btn_square_flare}) {
            main = controller.get();
            // Adjust runs first; the second pass clicks the flare button on the recreated
            // activity, so the square editor itself must survive recreation.
            click(button);
            assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.content_square_effect));
            controller.recreate();
            TestSupport.idle();
            assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.content_square_effect));
        }
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out: createBitmap throws IllegalArgumentException for a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Over the opaque pixels: mean luma, mean channel distance from mid grey, mean chroma, mean hue
     * of coloured pixels, mean red minus blue, mean squared luma step to the right neighbour, and
     * corner luma over centre luma.
     */
    private static float[] measure(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        // The box starts inverted (left = w, right = -1) so the first pixel with non-zero alpha
        // sets all four edges; on a fully transparent bitmap the loops below never run, n stays 0
        // and every mean is NaN.
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(px[y * w + x]) > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        double n = 0, luma = 0, spread = 0, chroma = 0, hue = 0, hues = 0, warm = 0, step = 0;
        double corner = 0, corners = 0, centre = 0, centres = 0;
        float[] hsv = new float[3];
        int bw = right - left + 1, bh = bottom - top + 1;
        for (int y = top; y <= bottom; y++) {
            for (int x = left; x <= right; x++) {
                int c = px[y * w + x];
                int r = Color.red(c), g = Color.green(c), bl = Color.blue(c);
                // Rec. 601 luma weights; e.g. rgb(40, 90, 160) gives about 83.
                double l = 0.299 * r + 0.587 * g + 0.114 * bl;
                n++;
                luma += l;
                // Mean distance of the three channels from mid grey: 0.5 for grey 128, 127.5 for
                // pure red; more contrast raises it.
                spread += (Math.abs(r - 127.5) + Math.abs(g - 127.5) + Math.abs(bl - 127.5)) / 3;
                // Chroma is max minus min, 120 for rgb(40, 90, 160); desaturation lowers it.
                chroma += Math.max(r, Math.max(g, bl)) - Math.min(r, Math.min(g, bl));
                warm += r - bl;
                Color.RGBToHSV(r, g, bl, hsv);
                // Only pixels with saturation above 0.2 add to the hue mean, since near-grey
                // pixels have no meaningful hue; with none, hue / hues is NaN.
                if (hsv[1] > 0.2f) {
                    hue += hsv[0];
                    hues++;
                }
                // The right-most column of the box has no neighbour inside the box; blur lowers
                // this squared luma step.
                if (x < right) {
                    int d = px[y * w + x + 1];
                    double dl = l - (0.299 * Color.red(d) + 0.587 * Color.green(d) + 0.114 * Color.blue(d));
                    step += dl * dl;
                }
                // fx and fy run from 0 to under 1 across the box; with bw = 100, corners are x
                // offsets 0 to 9 and 91 to 99, and the centre is 36 to 64.
                float fx = (x - left) / (float) bw, fy = (y - top) / (float) bh;
                if ((fx < 0.1f || fx > 0.9f) && (fy < 0.1f || fy > 0.9f)) {
                    corner += l;
                    corners++;
                } else if (Math.abs(fx - 0.5f) < 0.15f && Math.abs(fy - 0.5f) < 0.15f) {
                    centre += l;
                    centres++;
                }
            }
        }
        // The last value is corner luma over centre luma; darker corners lower it.
        return new float[]{(float) (luma / n), (float) (spread / n), (float) (chroma / n),
                (float) (hue / hues), (float) (warm / n), (float) (step / n),
                (float) ((corner / corners) / (centre / centres))};
    }

    private static boolean changedItsWay(int tool, float[] from, float[] to) {
        switch (tool) {
            case 0:
                // Each tool index checks one statistic, index 0 for example mean luma rising by
                // more than 5; the default branch covers index 6 and checks the luma step falling
                // below 90 %.
                return to[0] > from[0] + 5;
            case 1:
                return to[1] > from[1] + 5;
            case 2:
                return to[2] < from[2] - 5;
            case 3:
                // Hue must move more than 20 degrees in either direction.
                return Math.abs(to[3] - from[3]) > 20;
            case 4:
                return to[4] > from[4] + 5;
            case 5:
                return to[6] < from[6] - 0.1f;
            default:
                return to[5] < from[5] * 0.9f;
        }
    }
}
