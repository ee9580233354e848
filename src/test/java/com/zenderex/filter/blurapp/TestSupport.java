package com.zenderex.filter.blurapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.zenderex.dev.blurapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: start the home screen, pick an image for an editor, let the main
 * looper run.
 */
public final class TestSupport {
    /**
     * Each image gets a new file name within a run, so an earlier file is never overwritten.
     */
    private static int imageCount;

    private TestSupport() {
    }

    /**
     * Writes a w x h PNG into the cache folder: its left half is color, its right half white.
     */
    public static File makeImage(int w, int h, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(color);
        new Canvas(bitmap).drawRect(0, 0, w / 2f, h, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image" + (imageCount++) + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Starts the home screen; AsyncTasks then run at once when executed, their results on idle().
     */
    public static MainActivity startMain() {
        return startController().get();
    }

    /**
     * Starts the home screen as startMain does; its controller can make the screen again, as the
     * system does on a rotation.
     */
    public static ActivityController<MainActivity> startController() {
        // AsyncTask work runs on the calling thread; what it posts to the main looper runs on
        // idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        allowClicks();
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Opens the add-view screen on the image, through the blur editor's done button.
     */
    public static MainActivity openAddView(File image) {
        MainActivity main = startMain();
        pick(main, R.id.btn_home_blur, image);
        // Done passes the photo on; idle runs the fragment change.
        main.findViewById(R.id.blur_done).performClick();
        idle();
        return main;
    }

    /**
     * Clicks a home button and answers the pick request it starts with the image's file Uri.
     */
    public static void pick(MainActivity activity, int homeButtonId, File image) {
        activity.findViewById(homeButtonId).performClick();
        answerPick(activity, image);
    }

    /**
     * Answers the newest pick request started from the activity (or its fragments) with the image.
     */
    public static void answerPick(Activity activity, File image) {
        ShadowActivity shadow = shadowOf(activity);
        // A NullPointerException here means the button started no request for a result.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle();
    }

    /**
     * ButterKnife ignores clicks until a runnable posted by the last click has run; a test that
     * ended before that leaves clicks off for the next one.
     */
    public static void allowClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // A static field, so no instance is given.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
