/*
 * Runs as a fragment. It loads the picked image, keeps the sharp bitmap and a blurred copy, and
 * routes every button through onViewClicked. Option panels go on the activity's fragment back
 * stack and report back through onIntensityChanged and onSizeChanged, which re-blur the sharp
 * bitmap or change the brush. The static blurRadius and brushWidth carry these choices across
 * instances. Leaving goes through release, which either closes a panel or asks through ExitDialog,
 * and a confirmed exit pops this fragment.
 */
package com.zenderex.filter.blurapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.bitmap.BitmapBlur;
import com.zenderex.filter.blurapp.bitmap.BitmapRecycler;
import com.zenderex.filter.blurapp.customview.blur.ImageViewTouchAndDraw;
import com.zenderex.filter.blurapp.customview.dialog.ExitDialog;
import com.zenderex.filter.blurapp.fragment.AddViewFragment;
import com.zenderex.filter.blurapp.fragment.BaseFragment;
import com.zenderex.filter.blurapp.fragment.BlurIntensityFragment;
import com.zenderex.filter.blurapp.fragment.BrushFragment;
import com.zenderex.filter.blurapp.listener.BlurIntensityListener;

import monster.com.lib_filter.filter.data.BitmapLoader;

/**
 * Blur editor, shown in content_main with the picked path under "KEY_PATH". The sharp photo
 * (blurImageOverlay) lies over its blurred copy (blurImage); brush strokes erase the sharp layer so
 * the blur shows through. The option panels open in containerView, and done hands the merged
 * result on to AddViewFragment in content_blur.
 */
public class BlurActivity extends BaseFragment implements BlurIntensityListener, ExitDialog.DialogActionListener {
    /**
     * Shared with the option panels, which start their sliders from these values.
     */
    public static int blurRadius = 15;
    /**
     * Brush width in dp. It is multiplied by the screen density before it reaches the view, so 40
     * on a density-2 screen gives an 80-pixel brush.
     */
    public static int brushWidth = 40;

    RelativeLayout contentBlur;
    RelativeLayout layoutTop;
    RelativeLayout layoutBottom;
    ImageViewTouchAndDraw blurImage;
    ImageViewTouchAndDraw blurImageOverlay;
    FrameLayout containerView;
    LinearLayout btnBlur;
    LinearLayout btnZoom;
    LinearLayout btnUndo;
    LinearLayout btnBrush;
    LinearLayout btnReset;
    ImageView blurDone;
    ImageView blurExit;
    LinearLayout viewChildBottom;
    AdView blurAdView;

    /**
     * The sharp bitmap as loaded. Every re-blur starts from it, so successive blurs never stack.
     */
    private Bitmap sourceBitmap;
    /**
     * The current blurred copy, replaced on each intensity change. createResultBitmap copies it
     * instead of drawing on it.
     */
    private Bitmap blurBitmap;

    /**
     * The arguments must carry the image path under KEY_PATH, which setupViews reads.
     */
    public static BlurActivity newInstance(Bundle bundle) {
        BlurActivity fragment = new BlurActivity();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blur;
    }

    @Override
    protected void setupViews() {
        blurAdView.loadAd(new AdRequest.Builder().build());
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        sourceBitmap = new BitmapLoader(getActivity()).loadBitmap(getArguments().getString("KEY_PATH"), displayMetrics.widthPixels);
        // Scale 1 keeps the size, so the blurred copy matches the sharp one pixel for pixel, which
        // the overlay and the merged result depend on. blur only writes into a scaled bitmap that
        // is not the source, so sourceBitmap stays sharp.
        blurBitmap = BitmapBlur.blur(sourceBitmap, 1f, blurRadius);
        blurImage.setImageBitmap(blurBitmap);
        blurImageOverlay.setImageBitmap(sourceBitmap);
        // Zoom and pan on the overlay are copied to the blurred view below, keeping both layers
        // aligned.
        blurImageOverlay.setFollower(blurImage);
        blurImageOverlay.setBrushWidth(brushWidth * displayMetrics.density);
    }

    /**
     * Blur and brush both leave the overlay in draw mode. Only zoom switches to pan and pinch, and
     * it also closes an open panel. Undo and reset act on the overlay's strokes only, not on the
     * blur radius.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_blur:
                blurImageOverlay.setTouchMode(ImageViewTouchAndDraw.TouchMode.DRAW);
                showPanel(BlurIntensityFragment.newInstance(this));
                break;
            case R.id.btn_brush:
                blurImageOverlay.setTouchMode(ImageViewTouchAndDraw.TouchMode.DRAW);
                showPanel(BrushFragment.newInstance(this));
                break;
            case R.id.btn_zoom:
                blurImageOverlay.setTouchMode(ImageViewTouchAndDraw.TouchMode.ZOOM);
                closePanel();
                break;
            case R.id.btn_undo:
                blurImageOverlay.undo();
                break;
            case R.id.btn_reset:
                blurImageOverlay.reset();
                break;
            case R.id.blur_done:
                // The merged bitmap is parked in the static BitmapRecycler for AddViewFragment to
                // pick up. The next screen is added on top with a back-stack entry rather than
                // replacing this fragment, so back returns here.
                BitmapRecycler.bitmap = createResultBitmap();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_left_exit, R.anim.slide_left_enter, R.anim.slide_right_exit)
                        .add(R.id.content_blur, AddViewFragment.newInstance())
                        .addToBackStack(AddViewFragment.class.getSimpleName())
                        .commit();
                break;
            case R.id.blur_exit:
                release();
                break;
        }
    }

    /**
     * The blurred copy with the sharp layer, holes and all, drawn over it.
     */
    private Bitmap createResultBitmap() {
        // The copy keeps blurBitmap as it is shown. Erased areas of the overlay are transparent,
        // so the blur shows there and the sharp pixels show everywhere else. Both bitmaps are the
        // same size, so drawing at 0,0 lines them up.
        Bitmap result = blurBitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(blurImageOverlay.getDrawnBitmap(), 0, 0, null);
        return result;
    }

    /**
     * One panel at a time: an open one is popped before the next is added.
     */
    private void showPanel(Fragment panel) {
        closePanel();
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit)
                .add(R.id.container_view, panel)
                .addToBackStack(panel.getClass().getSimpleName())
                .commit();
    }

    /**
     * Returns true when a fragment sits in container_view and pops the activity's latest
     * back-stack entry, the one showPanel added. popBackStack runs later, so the panel is still
     * found right after this call.
     */
    private boolean closePanel() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.container_view) == null) return false;
        fragmentManager.popBackStack();
        return true;
    }

    @Override
    public void release() {
        // Back first closes an open panel; the exit dialog shows only when none is open.
        if (!closePanel()) {
            ExitDialog exitDialog = new ExitDialog(getActivity(), getResources().getString(R.string.exit_title_view), this);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setCancelable(false);
            exitDialog.show();
        }
    }

    /**
     * This pops the newest back-stack entry. No panel can be open at this point, because the
     * dialog only appears when closePanel found none.
     */
    @Override
    public void exitApp() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onIntensityChanged(int intensity) {
        blurRadius = intensity;
        // The blur is redone from the sharp source, so radius changes do not accumulate. The
        // overlay's strokes stay as they are, and the zoom is kept because the size does not
        // change.
        blurBitmap = BitmapBlur.blur(sourceBitmap, 1f, blurRadius);
        blurImage.setImageBitmap(blurBitmap);
    }

    @Override
    public void onSizeChanged(int size) {
        brushWidth = size;
        // Converted to pixels again here. Only strokes drawn after this use the new width.
        blurImageOverlay.setBrushWidth(brushWidth * getResources().getDisplayMetrics().density);
    }
}
