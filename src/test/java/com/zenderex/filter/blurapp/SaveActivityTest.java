/*
 * Tests the save screen and the task that opens it. The screen is started with a file path extra,
 * shows that image and its path, shares the file through a chooser, opens it in a viewer, goes
 * home as a new task and closes on back. SaveBlurTask, run from the home activity, must write the
 * bitmap as an exact PNG into the app's external Pictures folder, pass it to the media scanner and
 * start the save screen with that path.
 */
package com.zenderex.filter.blurapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.helper.SaveBlurTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveActivityTest {

    private static SaveActivity startSave(File file) {
        // Clicks are turned back on first, since a debounce left off by an earlier test would
        // swallow the clicks here.
        TestSupport.allowClicks();
        Intent intent = new Intent().putExtra("SAVE_IMG_FILE_PATH", file.getAbsolutePath());
        // setup takes the activity through create, start and resume, so its views are bound when
        // the test reads them.
        return Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
    }

    /** Clicks a view, then lets the debounced click listeners take clicks again. */
    private static void click(SaveActivity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    @Test
    public void showsTheSavedImageAndItsPathSharesThatFileAndOpensItInAViewer() throws Exception {
        File file = TestSupport.makeImage(20, 10, Color.RED);
        SaveActivity save = startSave(file);

        assertEquals("Path :" + file.getAbsolutePath(),
                ((TextView) save.findViewById(R.id.tv_path)).getText().toString());
        // The 20 x 10 image is red on x 0 to 9 and white on 10 to 19, so (2, 5) must be red and
        // (17, 5) white, and a width of 20 shows the bitmap was not resized.
        Bitmap shown = ((BitmapDrawable) ((ImageView) save.findViewById(R.id.detail_image)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(2, 5));
        assertEquals(Color.WHITE, shown.getPixel(17, 5));

        click(save, R.id.img_share);
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The shared stream is the plain file Uri of the image that was shown.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Sharing leaves the screen open, unlike the home button below.
        assertFalse(save.isFinishing());

        click(save, R.id.detail_image);
        Intent view = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void homeOpensTheHomeScreenAsANewTaskAndBackCloses() throws Exception {
        File file = TestSupport.makeImage(8, 8, Color.BLUE);
        SaveActivity save = startSave(file);
        click(save, R.id.btn_home);
        Intent home = shadowOf(save).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly these two, so home clears the task and starts over instead of
        // stacking on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(save.isFinishing());

        SaveActivity other = startSave(file);
        click(other, R.id.btn_back_save);
        assertTrue(other.isFinishing());
        // Back only finishes; no other activity is started.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void saveTaskWritesThePixelsToPicturesAndOpensSaveActivityWithThePath() {
        MainActivity main = TestSupport.startMain();
        int[] pixels = {Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA,
                Color.BLACK, Color.WHITE, Color.YELLOW, Color.CYAN};
        Bitmap bitmap = Bitmap.createBitmap(pixels, 4, 2, Bitmap.Config.ARGB_8888);

        // startMain made AsyncTasks run in place, so execute does the work now and idle() delivers
        // its result on the main looper.
        new SaveBlurTask(main, bitmap).execute();
        TestSupport.idle();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), started.getComponent().getClassName());
        String path = started.getStringExtra("SAVE_IMG_FILE_PATH");
        assertEquals(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), new File(path).getParentFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        Bitmap saved = BitmapFactory.decodeFile(path);
        int[] read = new int[8];
        saved.getPixels(read, 0, 4, 0, 0, 4, 2);
        // PNG is lossless, so every pixel read back must equal its source exactly.
        assertArrayEquals(pixels, read);
    }
}
