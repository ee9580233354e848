/*
 * Home screen that lets the user pick an image for one of three editors and then shows that editor
 * as a fragment in content_main. A home button click stores the editor kind in the static
 * PickMode.mode and launches the image picker with request code 2018. onActivityResult reads that
 * value back, turns the returned Uri into a file path and replaces content_main with the matching
 * fragment on the back stack. Back presses go first to any open editor fragment. Only when none is
 * showing does the activity try an exit ad and then a confirmation dialog.
 */
package com.zenderex.filter.blurapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.exitad.sdk.ExitAd;
import com.exitad.sdk.ExitAdListener;
import com.google.android.gms.ads.AdView;
import com.solnorio.AppRater;
import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.customview.dialog.ExitDialog;
import com.zenderex.filter.blurapp.util.PickMode;
import com.zenderex.filter.blurapp.util.ImageUtils;
import com.zenderex.filter.blurapp.util.LogUtil;
import com.zenderex.filter.blurapp.util.Constants;
import com.zenderex.filter.blurapp.util.IntentHelper;
import com.zenderex.filter.blurapp.fragment.AddViewFragment;
import com.zenderex.filter.blurapp.fragment.BaseFragment;
import com.zenderex.filter.blurapp.fragment.PipEditFragment;
import com.zenderex.filter.blurapp.fragment.SquareFragment;
import monster.com.lib_filter.filter.FilterFragment;

/**
 * Implements ExitDialog.DialogActionListener so the exit dialog can call exitApp when the user
 * confirms leaving.
 */
public class MainActivity extends AppCompatActivity implements ExitDialog.DialogActionListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Stored in PickMode.mode and switched on in onActivityResult, so they must stay distinct. The
     * camera button selects MODE_SQUARE.
     */
    public static final int MODE_PIP = 1;
    public static final int MODE_BLUR = 2;
    public static final int MODE_SQUARE = 3;
    private LinearLayout pipLayout;
    private AdView adView;
    private Uri imageUri;
    private static final int REQUEST_PICK_IMAGE = 1888;

    /**
     * Filled by ButterKnife.bind in onCreate and null before it. Clicks arrive through
     * onViewClicked rather than through these fields.
     */
    @BindView(R.id.btn_home_camera)
    LinearLayout btnHomeCamera;
    @BindView(R.id.btn_home_blur)
    LinearLayout btnHomeBlur;
    @BindView(R.id.btn_home_pip)
    LinearLayout btnHomePip;
    @BindView(R.id.btn_home_more)
    LinearLayout btnHomeMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or the platform throws. Together
        // with FLAG_FULLSCREEN it hides both the title and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView so the button ids exist in the inflated layout.
        ButterKnife.bind(MainActivity.this);
        AppRater.getInstance(this).onAppLaunched();
        AppRater.showRateDialogIfNeeded(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 2018, the code every picker launch here uses, is
        // handled, so a cancelled pick leaves the screen unchanged. On RESULT_OK, data must be
        // non-null because getData is called on it.
        if (resultCode == RESULT_OK && requestCode == 2018) {
            LogUtil.error(TAG, "PICK_IMAGE :" + PickMode.mode);
            // PickMode.mode is static, so the choice made before launching the picker is still
            // there when the result arrives. Any value other than the three constants does
            // nothing.
            switch (PickMode.mode) {
                case MODE_BLUR:
                    Bundle bundle = new Bundle();
                    // Each editor gets the path under a different key: a literal for blur,
                    // Constants.pickImagePath for PiP and another literal for square.
                    bundle.putString("KEY_PATH", ImageUtils.getPathFromUri(MainActivity.this, data.getData()));
                    // The transaction is recorded under the fragment's simple class name, so
                    // popBackStack can undo the replace and bring back the previous content.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_main, BlurActivity.newInstance(bundle))
                            .addToBackStack(BlurActivity.class.getSimpleName())
                            .commit();
                    break;
                case MODE_PIP:
                    Bundle bundlePip = new Bundle();
                    bundlePip.putString(Constants.pickImagePath, ImageUtils.getPathFromUri(MainActivity.this, data.getData()));
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_main, PipEditFragment.newInstance(bundlePip))
                            .addToBackStack(PipEditFragment.class.getSimpleName())
                            .commit();
                    break;
                case MODE_SQUARE:
                    Bundle bundleSquare = new Bundle();
                    bundleSquare.putString("SQUARE_PICK_IMAGE_PATH", ImageUtils.getPathFromUri(MainActivity.this, data.getData()));
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_main, SquareFragment.newInstance(bundleSquare))
                            .addToBackStack(SquareFragment.class.getSimpleName())
                            .commit();
                    break;
            }
        }
    }

    /**
     * The three editor buttons set the mode before launching the picker, because onActivityResult
     * dispatches on it. The more button leaves the mode as it was.
     */
    @OnClick({R.id.btn_home_camera, R.id.btn_home_blur, R.id.btn_home_pip, R.id.btn_home_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_home_camera:
                PickMode.mode = MODE_SQUARE;
                IntentHelper.pickImage(MainActivity.this, 2018);
                break;
            case R.id.btn_home_blur:
                PickMode.mode = MODE_BLUR;
                IntentHelper.pickImage(MainActivity.this, 2018);
                break;
            case R.id.btn_home_pip:
                PickMode.mode = MODE_PIP;
                IntentHelper.pickImage(MainActivity.this, 2018);
                break;
            case R.id.btn_home_more:
                IntentHelper.openMoreApps(MainActivity.this);
                break;
        }
    }
    /**
     * Checks the editor containers before content_main. An AddViewFragment in content_blur or
     * content_pip is released first. Otherwise a FilterFragment in content_main is popped, and any
     * other fragment there is asked to release itself. The exit path runs only when content_main
     * is empty.
     */
    @Override
    public void onBackPressed() {
        Fragment fragmentMain = getSupportFragmentManager().findFragmentById(R.id.content_main);
        Fragment fragmentBlur = getSupportFragmentManager().findFragmentById(R.id.content_blur);
        Fragment fragmentPipEdit = getSupportFragmentManager().findFragmentById(R.id.content_pip);
        if (fragmentBlur != null && fragmentBlur instanceof AddViewFragment) {
            ((BaseFragment) fragmentBlur).release();
        } else if (fragmentPipEdit != null && fragmentPipEdit instanceof AddViewFragment) {
            ((BaseFragment) fragmentPipEdit).release();
        } else if (fragmentMain != null) {
            if (fragmentMain instanceof FilterFragment) {
                getSupportFragmentManager().popBackStack();
            } else {
                ((BaseFragment) fragmentMain).release();
            }
        } else {
            // The exit ad is requested first, and the dialog appears only if ExitAd reports it is
            // not showing, so both never show together. Both routes end in the base onBackPressed:
            // the ad through onExit, the dialog through exitApp.
            showExitAd();
            if (!ExitAd.isShowing(this)) {
                ExitDialog exitDialog = new ExitDialog(MainActivity.this
                        , MainActivity.this.getResources().getString(R.string.exit_title)
                        , this);
                exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so back or an outside tap cannot dismiss it; the user must act
                // in the dialog.
                exitDialog.setCancelable(false);
                exitDialog.show();
            }
        }
    }

    /**
     * Goes to the base implementation because this class's onBackPressed would start the exit flow
     * again instead of leaving.
     */
    @Override
    public void exitApp() {
        super.onBackPressed();
    }

    /**
     * Builds the exit ad with no margin, 99 percent width, a close button and no background. The
     * gravity value is passed as given.
     */
    private void showExitAd() {
        ExitAd
                .with(MainActivity.this)
                .setMargin(0)
                .setGravity(1)
                .setWidthPercent(99)
                .setShowClose(true)
                .setBackgroundEnabled(false)
                .setListener(new ExitAdListener() {
                    @Override
                    public void onExit(int which) {
                        // MainActivity.super reaches the base onBackPressed from inside the
                        // anonymous listener, bypassing the override above. The which argument is
                        // ignored.
                        MainActivity.super.onBackPressed();
                    }
                })
                .show();
    }
}
