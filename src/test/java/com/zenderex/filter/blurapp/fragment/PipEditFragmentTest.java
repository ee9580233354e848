package com.zenderex.filter.blurapp.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.MainActivity;
import com.zenderex.filter.blurapp.TestSupport;
import com.zenderex.filter.blurapp.bitmap.BitmapRecycler;

import monster.com.lib_filter.filter.FilterFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Frame art (drawable-nodpi, 64 x 64 shades): the first frame is red with its window at (8, 8)
 * 48 x 48, the second blue with its window at (16, 8) 32 x 40. Pixels are read in shade units.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipEditFragmentTest {
    /**
     * The colours of the two frames' art, read outside their windows.
     */
    private static final int RED_FRAME = Color.rgb(200, 40, 40);
    private static final int BLUE_FRAME = Color.rgb(40, 70, 200);
    private MainActivity main;

    /**
     * Every step saves and returns, so each check reads a fresh result; the picked photo is black
     * on its left half and white on its right.
     */
    @Test
    public void framedOtherFrameReplaceFilterAndSave() throws Exception {
        open(200, 200);
        Bitmap result = save();
        assertEquals(RED_FRAME, at(result, 2, 2));
        // The red window spans 8 to 56 with its middle at 32: 20 lies in the photo's black half,
        // 44 in its white half.
        assertEquals(Color.BLACK, at(result, 20, 32));
        assertEquals(Color.WHITE, at(result, 44, 32));

        main.findViewById(R.id.btn_sub_pip).performClick();
        TestSupport.idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_pip);
        // The list is laid out by hand so the second item has a view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_pip).performClick();
        result = save();
        assertEquals(BLUE_FRAME, at(result, 2, 2));
        // 12 is left of the blue window, which spans 16 to 48; 24 and 40 fall in its two halves.
        assertEquals(BLUE_FRAME, at(result, 12, 28));
        assertEquals(Color.BLACK, at(result, 24, 28));
        assertEquals(Color.WHITE, at(result, 40, 28));

        main.findViewById(R.id.btn_replace).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        TestSupport.answerPick(main, TestSupport.makeImage(200, 200, Color.GREEN));
        result = save();
        assertEquals(BLUE_FRAME, at(result, 2, 2));
        assertEquals(Color.GREEN, at(result, 24, 28));

        // Invert on the foreground; back from the filter screen the editor keeps the blue frame
        // and the replaced photo, now inverted (its white half black)
        main.findViewById(R.id.btn_pip_filter).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        TestSupport.idle();
        ((FilterFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_main)).onFilterSelected(0, 3);
        TestSupport.idle();
        main.findViewById(R.id.btn_filter_save).performClick();
        TestSupport.idle();
        result = save();
        assertEquals(BLUE_FRAME, at(result, 2, 2));
        // Inverting green (0, 255, 0) gives magenta (255, 0, 255), and inverting white gives
        // black.
        assertEquals(Color.MAGENTA, at(result, 24, 28));
        assertEquals(Color.BLACK, at(result, 40, 28));

        // A picked file that is no image leaves the photo and the background, which can still be
        // filtered.
        File notAnImage = new File(main.getCacheDir(), "note.png");
        // Text bytes under a .png name give a file that decodes to no image.
        FileOutputStream out = new FileOutputStream(notAnImage);
        out.write("no image".getBytes());
        out.close();
        // Both replace options get the same file, and neither may change the photo.
        for (int option = 0; option < 2; option++) {
            main.findViewById(R.id.btn_replace).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
            TestSupport.answerPick(main, notAnImage);
        }
        assertEquals(Color.MAGENTA, at(save(), 24, 28));
        main.findViewById(R.id.btn_pip_filter).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        TestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof FilterFragment);
    }

    @Test
    public void photoCentredInWindowMovesOnlyFromInsideAndKeepsCoveringIt() throws Exception {
        // For the 48 px window, 200 high scales by 0.24, so 300 wide becomes 72 and starts at 8 +
        // (48 - 72) / 2 = -4, putting its middle at 32.
        open(300, 200);
        // 300 x 200 covers the 48 x 48 window as 72 x 48, centred: its middle column (black to
        // white) lies at the window's middle, 32
        Bitmap result = save();
        assertEquals(Color.BLACK, at(result, 30, 32));
        assertEquals(Color.WHITE, at(result, 34, 32));

        View canvas = ((ViewGroup) main.findViewById(R.id.container_pip)).getChildAt(0);
        // The drag starts at x = 2, outside the window that begins at 8, so the photo stays where
        // it was.
        drag(canvas, 2, 32, 60);
        assertEquals(Color.WHITE, at(save(), 34, 32));

        // dragged far right it stops with its left edge on the window's, middle column at 8 + 36
        drag(canvas, 32, 32, 60);
        result = save();
        // 9 and 42 lie in the black half, and 46 lies past the middle column at 44.
        assertEquals(Color.BLACK, at(result, 9, 32));
        assertEquals(Color.BLACK, at(result, 42, 32));
        assertEquals(Color.WHITE, at(result, 46, 32));
    }

    private void open(int w, int h) throws Exception {
        main = TestSupport.startMain();
        TestSupport.pick(main, R.id.btn_home_pip, TestSupport.makeImage(w, h, Color.BLACK));
    }

    /**
     * Saves, checks the add-view screen took the result, and goes back to the editor.
     */
    private Bitmap save() {
        main.findViewById(R.id.btn_pip_save).performClick();
        TestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_pip) instanceof AddViewFragment);
        // The result is read from BitmapRecycler's static field; popping the back stack returns to
        // the editor for the next step.
        Bitmap result = BitmapRecycler.bitmap;
        main.getSupportFragmentManager().popBackStack();
        TestSupport.idle();
        return result;
    }

    private static int at(Bitmap result, float sx, float sy) {
        // Shade units are 1/64 of the result's width, used on both axes because the frame art is
        // square; at 640 px wide, shade (20, 32) reads pixel (200, 320).
        float unit = result.getWidth() / 64f;
        return result.getPixel((int) (sx * unit), (int) (sy * unit));
    }

    /**
     * Drags from shade point (sx, sy) by dx shade units; the frame is screen wide, centred in the
     * height left between the 92 dp top margin and the 140 dp bottom margin.
     */
    private void drag(View canvas, float sx, float sy, float dx) {
        Point size = new Point();
        main.getWindowManager().getDefaultDisplay().getSize(size);
        float density = main.getResources().getDisplayMetrics().density;
        float unit = size.x / 64f;
        // Truncated to whole pixels; for example, a 480 x 800 display at density 1 gives 92 + (800
        // - 140 - 480) / 2 = 182.
        float top = (int) (92 * density + (size.y - 140 * density - size.x) / 2f);
        float x = sx * unit, y = top + sy * unit;
        long t = SystemClock.uptimeMillis();
        // Down, move and up share one down time, 10 ms apart, so the view sees one complete
        // gesture.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx * unit, y, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx * unit, y, 0));
    }
}
