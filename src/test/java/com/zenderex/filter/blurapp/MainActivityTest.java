/*
 * Tests the home screen: its four buttons show, each of three pick buttons opens the matching
 * editor fragment with the picked file's path in its arguments, the last button starts a market
 * link, back asks before finishing, and the rating dialog waits for enough launches and days since
 * install. AppRater keeps a static instance, cleared by reflection before and after every test so
 * one test's rater cannot show or hide a dialog in another.
 */
package com.zenderex.filter.blurapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.solnorio.AppRater;
import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.fragment.PipEditFragment;
import com.zenderex.filter.blurapp.fragment.SquareFragment;
import com.zenderex.filter.blurapp.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Before
    @After
    public void forgetRater() throws Exception {
        // The field is private and static, so it is opened with setAccessible and set(null, null)
        // clears it for the class.
        Field instance = AppRater.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void homeShowsItsFourButtons() {
        MainActivity main = TestSupport.startMain();
        for (int id : new int[]{R.id.btn_home_camera, R.id.btn_home_blur, R.id.btn_home_pip, R.id.btn_home_more}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // A first start shows no dialog at all, the rating one included.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachPickButtonOpensItsEditorWithThePickedFile() throws Exception {
        File image = TestSupport.makeImage(60, 40, Color.BLUE);
        int[] buttons = {R.id.btn_home_camera, R.id.btn_home_blur, R.id.btn_home_pip};
        Class<?>[] editors = {SquareFragment.class, BlurActivity.class, PipEditFragment.class};
        // The three arrays run in parallel: entry i of each belongs to the same button, and each
        // editor keeps the path under its own key.
        String[] keys = {"SQUARE_PICK_IMAGE_PATH", "KEY_PATH", Constants.pickImagePath};
        for (int i = 0; i < buttons.length; i++) {
            // A new activity for each button, so every editor is reached from a fresh home screen.
            MainActivity main = TestSupport.startMain();
            TestSupport.pick(main, buttons[i], image);
            Fragment editor = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
            assertEquals(editors[i], editor.getClass());
            assertEquals(image.getAbsolutePath(), editor.getArguments().getString(keys[i]));
        }
    }

    @Test
    public void moreOpensTheStorePage() {
        MainActivity main = TestSupport.startMain();
        main.findViewById(R.id.btn_home_more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the action and the market scheme are checked, not the rest of the link.
        assertEquals("market", intent.getData().getScheme());
    }

    @Test
    public void backAtHomeAsksBeforeLeaving() {
        MainActivity main = TestSupport.startMain();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.exit_dialog_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateDialogWaitsForLaunchesAndInstallDays() {
        TestSupport.startMain();
        assertNull(ShadowDialog.getLatestDialog());

        // The rater made by the first start is cleared so the next start makes a new one, which
        // sees the preferences written below.
        forgetRaterQuietly();
        Context context = RuntimeEnvironment.getApplication();
        // Nine launches already and an install date two days back; the start that follows is the
        // one that shows the dialog, which the first start above did not. commit writes at once,
        // before that start reads them.
        context.getSharedPreferences("app_rater_pref_file", Context.MODE_PRIVATE).edit()
                .putInt("app_rater_launch_times", 9)
                .putLong("app_rater_install_date", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)
                .commit();
        TestSupport.startMain();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Its neutral button shows the neutral text.
        assertEquals(context.getString(com.solnorio.R.string.rate_dialog_no),
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
    }

    /**
     * forgetRater declares Exception; wrapping it in AssertionError lets the calling test go
     * without a throws clause.
     */
    private void forgetRaterQuietly() {
        try {
            forgetRater();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
