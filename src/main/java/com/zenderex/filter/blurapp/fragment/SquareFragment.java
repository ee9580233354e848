/*
 * Places a photo in a square canvas over a blurred, coloured or textured background. The user can
 * drag, pinch, rotate, frame and layer the photo, then the square is rendered for the next screen.
 * loadSourceImage puts one decoded bitmap into sourceBitmap, originalBitmap and currentBitmap;
 * initViews then builds the inner SquareView, which draws currentBitmap through its own matrix
 * over a blurred copy of sourceBitmap. Bottom-bar panels and full-screen editors report back
 * through the listener methods here; editor results become the new base image through
 * resetBitmapState, which re-applies the active effects. loadSourceImage must run before
 * initViews, because the SquareView constructor reads currentBitmap's size.
 */
package com.zenderex.filter.blurapp.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.colorpicker.ColorPickerCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.adapter.option.BgAdapter;
import com.zenderex.filter.blurapp.adapter.option.OptionAdapter;
import com.zenderex.filter.blurapp.adapter.option.PopularAdapter;
import com.zenderex.filter.blurapp.adapter.option.SframeAdapter;
import com.zenderex.filter.blurapp.customview.dialog.ExitDialog;
import com.zenderex.filter.blurapp.customview.gesture.RotationDetector;
import com.zenderex.filter.blurapp.fragment.squareblur.BlurPreviewFragment;
import com.zenderex.filter.blurapp.fragment.squareblur.BlurOptionsFragment;
import com.zenderex.filter.blurapp.fragment.squareblur.CropFragment;
import com.zenderex.filter.blurapp.fragment.squareblur.EditFragment;
import com.zenderex.filter.blurapp.fragment.squareblur.PopularFragment;
import com.zenderex.filter.blurapp.fragment.squareblur.SquareBackgroundFragment;
import com.zenderex.filter.blurapp.fragment.squareblur.SframeFragment;
import com.zenderex.filter.blurapp.bitmap.BitmapCropper;
import monster.com.lib_filter.filter.data.BitmapLoader;
import com.zenderex.filter.blurapp.bitmap.BitmapRecycler;
import com.zenderex.filter.blurapp.imaging.BitmapScaler;
import com.zenderex.filter.blurapp.bitmap.BitmapBlur;
import com.zenderex.filter.blurapp.imaging.FrameRegistry;
import com.zenderex.filter.blurapp.util.AssetBitmapUtil;
import com.zenderex.filter.blurapp.util.DensityUtil;
import com.zenderex.filter.blurapp.util.ImageUtils;
import com.zenderex.filter.blurapp.util.IntentHelper;
import com.zenderex.filter.blurapp.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself to every child panel and editor it opens, so their choices come back through these
 * interfaces and are forwarded to squareView or stored in the bitmap fields below.
 */
public class SquareFragment extends BaseFragment implements ColorPickerCallback,
        View.OnClickListener,
        OptionAdapter.OptionSelectionListener,
        PopularAdapter.PopularSelectionListener,
        BgAdapter.BgNameSelectionListener,
        SframeAdapter.SframeSelectionListener,
        ExitDialog.DialogActionListener,
        AdjustFragment.ResultCallback,
        BlurOptionsFragment.BlurChangeListener,
        CropFragment.CropListener,
        EditFragment.SaveListener,
        BlurPreviewFragment.BlurPreviewListener,
        FlareFragment.OnSaveListener {
    /**
     * Strength passed to SquareView.applyEffect: the width in pixels of the band on each edge of
     * currentBitmap that fades from transparent to opaque.
     */
    public static final int EDGE_FADE_WIDTH = 200;
    public static final int MIN_LAYERS = 5;
    /**
     * Value of SquareView.drawMode that draws the blurred background without cascade cells; it
     * sits between MODE_NONE (0, plain background) and MODE_FILL (2, blurred background plus
     * nested cells).
     */
    public static final int DEFAULT_MODE = 1;
    public static final int MAX_CELLS = 6;
    public static final int GRID_MODE = 3;
    public static final int FRAME_MODE = 4;

    /**
     * Request code sent with the image chooser; onActivityResult acts only on results that carry
     * it.
     */
    private final int PICK_REQUEST_CODE = 1888;

    private final int PERMISSION_REQUEST_CODE = 101;
    public static final String TAG = SquareFragment.class.getSimpleName();

    private SquareCallback callback;
    private SquareView squareView;
    private HorizontalScrollView thumbnailScroll;
    private int scrollHeight;
    private TextView originalLabel;
    private ImageView originalImage;
    private int squareSize;
    private int maxSize;
    private FrameLayout squareContainer;
    private DisplayMetrics displayMetrics;
    private String imagePath;
    /**
     * Image the blurred background is built from in SquareView.applyFilter; a picture chosen
     * through the chooser replaces it, while the photo in the square stays as it was.
     */
    private Bitmap sourceBitmap;
    /**
     * Base image without frame, layers or edge fade; restoreOriginal returns to it and
     * resetBitmapState moves it to each new editor result.
     */
    private Bitmap originalBitmap;
    /**
     * Bitmap drawn in the square; each effect replaces it with a new bitmap derived from it, so
     * effects stack in the order they are applied.
     */
    private Bitmap currentBitmap;
    private Matrix transformMatrix = new Matrix();
    private boolean busy;
    private float lastX;
    private float lastY;
    /**
     * computeFitRect uses startScale and baseScale as a ratio; both stay 1 here, so the cascade
     * source rect it builds is a centred square.
     */
    private float startScale = 1;
    private float baseScale = 1;
    /**
     * bottomInset and topInset stay 0 here, so SquareView's viewBottom equals its height and
     * offsetY is only the vertical centring.
     */
    private float bottomInset;
    private float topInset;
    private final static float DEFAULT_STROKE = 30;
    private Handler handler;
    /**
     * Static, so a radius chosen in one instance carries over to later instances in the same
     * process; onBlurLevelChanged keeps it at 1 or more.
     */
    public static int blurRadius = 15;
    private RelativeLayout topBar;
    private ProgressDialog progressDialog;
    /**
     * Last bitmap built by SquareView.applyBlur; it becomes currentBitmap right after it is built.
     */
    private Bitmap lastFrameBitmap;

    /**
     * Each effect toggle is true while its effect is off and false once it has been applied to
     * currentBitmap; flagOriginal instead tracks the fill-versus-fit transform.
     */
    private boolean flagOriginal = false;
    private boolean flagBorder = true;
    private boolean flagBlur = true;
    private boolean flagBackground = true;
    /**
     * Image picked through the chooser; once set, applyBlurEffect prefers it over sourceBitmap.
     */
    private Bitmap pickedBitmap;
    /**
     * Set once a square frame is chosen; onDraw draws overlayBitmap only after that, while
     * renderToBitmap draws overlayBitmap whenever it exists.
     */
    private boolean hasOverlay = false;
    private int viewHeight;
    private Bitmap previewBitmap;
    private AdView adView;
    /**
     * Chosen frame scaled to currentBitmap's size by setBorderBitmap and drawn with the same
     * matrix as the photo, so the two line up.
     */
    private Bitmap overlayBitmap;
    private ArrayList<Bitmap> bitmapHistory = new ArrayList<>();
    private ScaleGestureDetector scaleDetector;
    private AppCompatSeekBar seekBar;
    private ImageView effectImage;
    private boolean visible = true;
    private int sampleDelay;
    private boolean pendingUpdate = false;


    public static SquareFragment newInstance(Bundle args) {
        SquareFragment fragment = new SquareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SquareFragment() {
        sampleDelay = 30;
        handler = new Handler();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Back handling in priority order. A full-screen editor in content_square_effect is popped
     * first. Next comes a bottom-bar panel, where the background panel first steps back from a
     * pattern list to its squares. Only when neither is open is the exit dialog shown.
     */
    @Override
    public void release() {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.square_bottombar);
        Fragment editFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.content_square_effect);
        if (editFragment != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (fragment != null) {
            if (fragment instanceof SquareBackgroundFragment) {
                if (((SquareBackgroundFragment) fragment).patternSelected) {
                    ((SquareBackgroundFragment) fragment).showSquares(((SquareBackgroundFragment) fragment).getBackgroundIcons(), true);
                    ((SquareBackgroundFragment) fragment).patternSelected = false;
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } else {
            // The dialog cannot be cancelled with back or an outside tap, so only its own buttons
            // close it; exitApp is its callback here.
            ExitDialog exitDialog = new ExitDialog(getActivity(), getResources().getString(R.string.exit_title_view), this);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setCancelable(false);
            exitDialog.show();
        }
    }


    /**
     * Inflation happens here directly, so the base-class hooks getLayoutId and setupViews carry no
     * layout work.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_square, container, false);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void setupViews() {

    }


    /**
     * Order matters: the frame registry is loaded before onSframeSelected reads frameMap, and the
     * bitmaps are loaded before initViews creates SquareView, which reads currentBitmap in its
     * constructor.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        FrameRegistry.load();
        loadSourceImage();
        initViews();
        initAdView();
    }

    private void initViews() {
        originalImage = getView().findViewById(R.id.img_square_original);
        originalLabel = getView().findViewById(R.id.tv_square);
        thumbnailScroll = getView().findViewById(R.id.square_scroll);
        topBar = getView().findViewById(R.id.square_topbar);
        getView().findViewById(R.id.btn_square_original).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_popular).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_blur).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_bg).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_cascade).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_frame).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_save).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_flare).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_adjust).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_edit).setOnClickListener(this);
        getView().findViewById(R.id.btn_square_crop).setOnClickListener(this);

        squareContainer = getView().findViewById(R.id.container_square);

        // The square's side comes from the screen height minus room for the bars, converted with
        // dpToPx; below API 9 a smaller reserve is subtracted.
        squareSize = DensityUtil.dpToPx(getActivity(),
                DensityUtil.getScreenHeight(
                        getActivity()) - 210);

        if (!isSdkAtLeast9())
            squareSize = DensityUtil.dpToPx(getActivity(),
                    DensityUtil.getScreenHeight(
                            getActivity()) - 160);
        // The container is capped at the screen width. For example, if squareSize works out to
        // 1500 on a screen 1080 wide, the container becomes 1080 by 1080.
        maxSize = DensityUtil.getScreenWidth(getActivity());
        if (squareSize > maxSize) {
            RelativeLayout.LayoutParams squareParams = (RelativeLayout.LayoutParams) squareContainer
                    .getLayoutParams();
            squareParams.width = maxSize;
            squareParams.height = maxSize;
        } else {
            RelativeLayout.LayoutParams squareParams = (RelativeLayout.LayoutParams) squareContainer
                    .getLayoutParams();
            squareParams.width = squareSize;
            squareParams.height = squareSize;
        }
        // A view's height is only known after layout, so it is read in a runnable posted to the
        // scroll view rather than read here.
        thumbnailScroll.post(new Runnable() {
            @Override
            public void run() {
                scrollHeight = thumbnailScroll.getHeight();
            }
        });


        // The view is created screen-width square, whatever container size was picked above.
        squareView = new SquareView(getActivity(), maxSize, maxSize);
        squareContainer.addView(squareView);
        // Starts in the plain blurred-background mode with the current static blurRadius.
        squareView.applyFilter(0, false, blurRadius);
    }

    /**
     * Without arguments, all three bitmaps stay null. With arguments, they all share one decoded
     * bitmap, so restoreOriginal first returns to the loaded image.
     */
    private void loadSourceImage() {
        if (getArguments() != null) {
            displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            imagePath = getArguments().getString("SQUARE_PICK_IMAGE_PATH", null);
            BitmapLoader loader = new BitmapLoader(getActivity());
            // The screen width in pixels is passed to BitmapLoader as the size hint for decoding.
            this.sourceBitmap = loader.loadBitmap(imagePath, displayMetrics.widthPixels);
            originalBitmap = sourceBitmap;
            currentBitmap = originalBitmap;
        }
    }

    private void initAdView() {
        adView = getView().findViewById(R.id.square_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /**
     * Position 0 shows a white background with no blur; 1 brings the blurred background back; 2, 3
     * and 4 toggle the frame, the nested layers and the edge fade. A toggle rebuilds from
     * originalBitmap, because each effect replaces currentBitmap with a new bitmap made from it.
     * The other active effects are then re-applied.
     */
    @Override
    public void onPopularSelected(int position) {
        switch (position) {
            case 0:
                squareView.drawMode = SquareView.MODE_NONE;
                squareView.setBackgroundPaintColor(Color.WHITE);
                squareView.invalidate();
                break;
            case 1:
                squareView.applyFilter(0, false, blurRadius);
                break;
            // Frame toggle. Turning it on applies the frame first and then layers and fade on top.
            // Turning it off restores the original through applyBlur(0, true) and re-applies the
            // others.
            case 2:
                if (flagBorder) {
                    currentBitmap = originalBitmap;
                    squareView.applyBlur(15, false);

                    if (!flagBlur) {
                        squareView.setBorderImage(currentBitmap, false);
                    }
                    if (!flagBackground) {
                        squareView.applyEffect(EDGE_FADE_WIDTH, false);
                    }
                    flagBorder = false;
                } else {
                    squareView.applyBlur(0, true);
                    if (!flagBlur) {
                        currentBitmap = originalBitmap;
                        squareView.setBorderImage(currentBitmap, false);
                    }
                    if (!flagBackground) {
                        squareView.applyEffect(EDGE_FADE_WIDTH, false);
                    }
                    flagBorder = true;
                }
                break;
            // Layer toggle. When it is turned on, the frame and fade go first and the layers are
            // drawn last. The stacking order therefore differs by case, and the same set of active
            // effects can look different depending on which one was toggled last.
            case 3:
                if (flagBlur) {
                    currentBitmap = originalBitmap;
                    if (!flagBorder) {
                        squareView.applyBlur(15, false);
                    }
                    if (!flagBackground) {
                        squareView.applyEffect(EDGE_FADE_WIDTH, false);
                    }
                    squareView.setBorderImage(currentBitmap, false);
                    flagBlur = false;
                } else {

                    currentBitmap = originalBitmap;
                    squareView.setBorderImage(currentBitmap, true);
                    if (!flagBorder) {
                        squareView.applyBlur(15, false);
                    }
                    if (!flagBackground) {
                        squareView.applyEffect(EDGE_FADE_WIDTH, false);
                    }
                    flagBlur = true;
                }
                break;
            // Edge-fade toggle. When it is turned on, layers and then frame are applied before the
            // fade, so the fade covers everything beneath it.
            case 4:
                if (flagBackground) {
                    currentBitmap = originalBitmap;
                    if (!flagBlur) {
                        squareView.setBorderImage(currentBitmap, false);
                    }
                    if (!flagBorder) {
                        squareView.applyBlur(15, false);
                    }
                    squareView.applyEffect(EDGE_FADE_WIDTH, false);
                    flagBackground = false;
                } else {
                    currentBitmap = originalBitmap;
                    squareView.applyEffect(EDGE_FADE_WIDTH, true);
                    if (!flagBlur) {
                        squareView.setBorderImage(currentBitmap, false);
                    }
                    if (!flagBorder) {
                        squareView.applyBlur(15, false);
                    }
                    flagBackground = true;
                }
                break;
        }
    }

    /**
     * Estimates free memory as the maximum Java heap minus the used Java heap minus native heap
     * allocation. For example, a 256 MB maximum, 100 MB total, 20 MB free and 50 MB native gives
     * 256 - 80 - 50 = 126 MB.
     */
    private double getFreeMemory() {
        double heapSize = Double.valueOf(Runtime.getRuntime().maxMemory());
        double heapAllocated = Double.valueOf(Runtime.getRuntime().totalMemory());
        double nativeHeapAllocated = Double.valueOf(Debug.getNativeHeapAllocatedSize());
        double heapFree = Double.valueOf(Runtime.getRuntime().freeMemory());
        double usedMem = heapAllocated - heapFree;
        Log.e("heapAllocated", " " + Runtime.getRuntime().totalMemory());
        Log.e("nativeAllocated", " " + Debug.getNativeHeapAllocatedSize());
        Log.e("getNativeHeapFreeSize", " " + Debug.getNativeHeapFreeSize());
        Log.e("usedMemory", " " + usedMem);
        // A second estimate subtracts the whole allocated heap instead of the used part; it is
        // only logged.
        double oldFreeMemory = heapSize - heapAllocated - nativeHeapAllocated;
        Log.e("old free memory ", " " + oldFreeMemory);
        return heapSize - usedMem - nativeHeapAllocated;
    }

    /**
     * Divides memory by the square root of size and truncates, so memory 100 and size 4 give 50.
     */
    private int computeScale(int size, float memory) {
        return (int) (memory / Math.sqrt(size));
    }

    /**
     * Decodes an asset in two passes: the first reads only its bounds, the second decodes with a
     * power-of-two sample size. A failed second open is swallowed, so the result may be null.
     */
    private Bitmap decodeSampledAsset(Resources res, String pathname, int opWidth) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        Bitmap bitmap = null;
        try {
            InputStream in = res.getAssets().open(pathname);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final int height = options.outHeight;
        final int width = options.outWidth;
        int widthTmp = width;
        int heightTmp = height;

        int scale = 1;

        // Halves until one more halving would bring the longer side to opWidth or below. For
        // example, a 3000 by 2000 asset with opWidth 800 stops after one step at 1500 by 1000,
        // giving scale 2.
        while (Math.max(widthTmp, heightTmp) / 2 > opWidth) {

            widthTmp /= 2;
            heightTmp /= 2;
            scale *= 2;
        }


        // Decode @opWidth with inSampleSize
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = scale;
        Log.d("decodeFile ", " " + scale);
        try {
            InputStream in = res.getAssets().open(pathname);
            bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
            in.close();
        } catch (IOException e) {
        }

        return bitmap;
    }

    /**
     * Scales the frame separately on each axis to match currentBitmap. For example, a 1000 by 1000
     * frame over an 800 by 600 photo uses sx 0.8 and sy 0.6. The size is taken from currentBitmap
     * at this moment, so a later size change from an editor leaves the overlay at the old size.
     */
    public void setBorderBitmap(Bitmap bitmap) {
        overlayBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Matrix sfMatrix = new Matrix();
        float sx = (float) currentBitmap.getWidth() / (float) bitmap.getWidth();
        float sy = (float) currentBitmap.getHeight() / (float) bitmap.getHeight();
        Log.d("setBorderBitmap ", " " + sx + "__" + sy);
        sfMatrix.reset();
        sfMatrix.postScale(sx, sy);
        Canvas canvas = new Canvas(overlayBitmap);
        canvas.drawBitmap(bitmap, sfMatrix, paint);

        // postInvalidate schedules the redraw through the view's message queue, so it also works
        // off the UI thread.
        squareView.postInvalidate();
    }


    /**
     * Makes an editor's result the new base. originalBitmap becomes that result, and SquareView
     * takes its size. updateViewSize resets the view's matrix, discarding any drag, pinch or
     * rotation. Active effects are then re-applied on top in the order frame, layers, fade.
     */
    private void resetBitmapState() {
        originalBitmap = currentBitmap;
        squareView.bitmapWidth = currentBitmap.getWidth();
        squareView.bitmapHeight = currentBitmap.getHeight();
        squareView.updateViewSize();
        if (!flagBorder) {
            squareView.applyBlur(15, false);
        }

        if (!flagBlur) {
            squareView.setBorderImage(currentBitmap, false);
        }
        if (!flagBackground) {
            squareView.applyEffect(EDGE_FADE_WIDTH, false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * GINGERBREAD is API level 9.
     */
    private boolean isSdkAtLeast9() {
        return android.os.Build.VERSION.SDK_INT
                >= android.os.Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Builds a preview bitmap. On the first call it starts from sourceBitmap; after that it
     * prefers pickedBitmap when one exists. The bitmap is scaled with targets 400 and 400 and then
     * blurred. The result is kept only in previewBitmap.
     */
    private void applyBlurEffect(float amount) {
        if (previewBitmap == null) {
            previewBitmap = sourceBitmap;
        } else {
            if (pickedBitmap != null) {
                previewBitmap = pickedBitmap;
            } else {
                previewBitmap = sourceBitmap;
            }
        }
        previewBitmap = BitmapScaler.scale(previewBitmap, 400, 400);

        if (amount != 0) {
            // The blur radius grows linearly with amount; amount 0.5 gives 27.5, truncated to 27
            // when passed on.
            float blurRadius = 55f * amount;
            previewBitmap = BitmapBlur.blur(previewBitmap, (int) blurRadius, true);
        }

        if (previewBitmap != null) {
        }
    }


    /**
     * Each button either changes squareView directly or opens a child fragment. Bottom-bar panels
     * go into square_bottombar and full-screen editors into content_square_effect, the two
     * containers release and the exit button check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_square_exit:
                if (getActivity().getSupportFragmentManager().findFragmentById(R.id.square_bottombar) != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    ExitDialog exitDialog = new ExitDialog(getActivity(), getResources().getString(R.string.exit_title_view), this);
                    exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    exitDialog.setCancelable(false);
                    exitDialog.show();
                }
                break;
            case R.id.btn_square_save:
                // The rendered square is handed over through the static BitmapRecycler.bitmap
                // field before AddViewFragment is opened.
                BitmapRecycler.bitmap = squareView.renderToBitmap();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_left_exit, R.anim.slide_left_enter,
                                R.anim.slide_right_exit)
                        .add(R.id.content_square_effect, AddViewFragment.newInstance())
                        .addToBackStack(AddViewFragment.class.getSimpleName())
                        .commit();
                break;
            // Toggles between filling the square (applyTransform(1), larger scale, edges cropped)
            // and fitting the whole image (applyTransform(0), smaller scale), and swaps the icon
            // and label to match.
            case R.id.btn_square_original:
                if (!flagOriginal) {
                    squareView.applyTransform(1);
                    originalImage.setImageResource(R.drawable.ic_original);
                    originalLabel.setText(getString(R.string.insquare));
                    flagOriginal = true;
                } else {
                    squareView.applyTransform(0);
                    originalImage.setImageResource(R.drawable.ic_insquare);
                    originalLabel.setText(getString(R.string.original));
                    flagOriginal = false;
                }

                break;
            case R.id.btn_square_popular:

                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter,
                                R.anim.menu_pop_exit)
                        .replace(R.id.square_bottombar, PopularFragment.newInstance(SquareFragment.this))
                        .addToBackStack(PopularFragment.class.getSimpleName())
                        .commit();
                break;
            case R.id.btn_square_blur:

                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter,
                                R.anim.menu_pop_exit)
                        .add(R.id.square_bottombar, BlurPreviewFragment.newInstance(this, sourceBitmap))
                        .addToBackStack(PopularFragment.class.getSimpleName())
                        .commit();
                break;
            case R.id.btn_square_bg:

                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter,
                                R.anim.menu_pop_exit)
                        .add(R.id.square_bottombar, SquareBackgroundFragment.newInstance(SquareFragment.this, this))
                        .addToBackStack(SquareBackgroundFragment.class.getSimpleName())
                        .commit();
                break;
            case R.id.btn_square_cascade:
                // The cascade layout is applied with the last padding reported by the filter
                // processor before its options panel opens.
                squareView.applyFilter(squareView.fitPadding, true, blurRadius);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter,
                                R.anim.menu_pop_exit)
                        .add(R.id.square_bottombar, BlurOptionsFragment.newInstance(SquareFragment.this))
                        .addToBackStack(BlurOptionsFragment.class.getSimpleName())
                        .commit();
                break;
            case R.id.btn_square_frame:

                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter,
                                R.anim.menu_pop_exit)
                        .add(R.id.square_bottombar, SframeFragment.newInstance(SquareFragment.this))
                        .addToBackStack(SframeFragment.class.getSimpleName())
                        .commit();
                break;
            case R.id.btn_square_flare:
                // Editors get originalBitmap, the image without frame, layers or fade; their
                // result comes back through a callback, becomes the new base and has the active
                // effects re-applied.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_left_exit, R.anim.slide_left_enter,
                                R.anim.slide_right_exit)
                        .add(R.id.content_square_effect, FlareFragment.newInstance(SquareFragment.this, originalBitmap))
                        .addToBackStack("FlaresFragment")
                        .commit();
                break;
            case R.id.btn_square_adjust:
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_left_exit, R.anim.slide_left_enter,
                                R.anim.slide_right_exit)
                        .add(R.id.content_square_effect, AdjustFragment.newInstance(SquareFragment.this, originalBitmap))
                        .addToBackStack("AdjustFragment")
                        .commit();
                break;
            case R.id.btn_square_edit:
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_left_exit, R.anim.slide_left_enter,
                                R.anim.slide_right_exit)
                        .add(R.id.content_square_effect, EditFragment.newInstance(null,originalBitmap, SquareFragment.this))
                        .addToBackStack(EditFragment.class.getSimpleName())
                        .commit();
                break;
            case R.id.btn_square_crop:
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.lidow_slide_right_enter, R.anim.lidow_slide_left_exit, R.anim.lidow_slide_left_enter,
                                R.anim.lidow_slide_left_exit)
                        .add(R.id.content_square_effect, CropFragment.newInstance(originalBitmap, SquareFragment.this))
                        .addToBackStack(CropFragment.class.getSimpleName())
                        .commit();
                break;
        }
    }

    public interface SquareCallback {
        public void onSquareResult(Bundle data);
    }

    /**
     * Maps the four corners of sourceBitmap through the fragment's own transformMatrix by hand.
     * Each x' is x times MSCALE_X plus y times MSKEW_X plus MTRANS_X. The result holds x,y pairs
     * for bottom-left, bottom-right, top-right and top-left. It stays all zeros when there is no
     * matrix or bitmap.
     */
    private float[] getCornerPoints() {
        float[] result = new float[8];
        float[] matrixValues = new float[9];
        if (transformMatrix != null && sourceBitmap != null) {
            transformMatrix.getValues(matrixValues);
            float topLeftX = 0 * matrixValues[0] + 0 * matrixValues[1] + matrixValues[2];
            float topLeftY = 0 * matrixValues[3] + 0 * matrixValues[4] + matrixValues[5];
            float topRightX = sourceBitmap.getWidth() * matrixValues[0] + 0 * matrixValues[1] + matrixValues[2];
            float topRightY = sourceBitmap.getWidth() * matrixValues[3] + 0 * matrixValues[4] + matrixValues[5];
            float bottomLeftX = 0 * matrixValues[0] + sourceBitmap.getHeight() * matrixValues[1] + matrixValues[2];
            float bottomLeftY = 0 * matrixValues[3] + sourceBitmap.getHeight() * matrixValues[4] + matrixValues[5];
            float bottomRightX = sourceBitmap.getWidth() * matrixValues[0] + sourceBitmap.getHeight() * matrixValues[1] + matrixValues[2];
            float bottomRightY = sourceBitmap.getWidth() * matrixValues[3] + sourceBitmap.getHeight() * matrixValues[4] + matrixValues[5];
            result[0] = bottomLeftX;
            result[1] = bottomLeftY;
            result[2] = bottomRightX;
            result[3] = bottomRightY;
            result[4] = topRightX;
            result[5] = topRightY;
            result[6] = topLeftX;
            result[7] = topLeftY;
        }
        return result;
    }

    /**
     * Angle in degrees of the vector from the first point to the second, from -180 to 180; from
     * (0,0) to (1,1) it is 45.
     */
    public float angleBetween(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * Rounds to whole degrees before checking for a right angle; -89.6 rounds to -90 and counts,
     * while 89.4 rounds to 89 and does not.
     */
    private boolean isRightAngle(float angle) {
        float absMod = Math.abs(Math.round(angle));
        return absMod == 0 || absMod == 90 || absMod == 180 || absMod == 270 || absMod == 360;
    }

    /**
     * Midpoint of the top-left (indices 6 and 7) and bottom-right (indices 2 and 3) corners, the
     * centre of the mapped image along one diagonal.
     */
    private float[] getCenterPoint() {
        float[] result = new float[2];
        float[] cornerPoints = getCornerPoints();
        float x = (cornerPoints[6] + cornerPoints[2]) / 2;
        float y = (cornerPoints[7] + cornerPoints[3]) / 2;
        result[0] = x;
        result[1] = y;
        return result;
    }

    protected float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Launches the same chooser as onPreviewClick; the picked image arrives in onActivityResult
     * with PICK_REQUEST_CODE.
     */
    private void openImagePicker() {
        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), PICK_REQUEST_CODE);
    }

    /**
     * Only a successful pick is handled; cancelled results and other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_REQUEST_CODE) {
                // The picked image replaces sourceBitmap only, so the blurred background is
                // rebuilt while the photo in the square is kept.
                Uri imageUri = data.getData();
                String filePath = ImageUtils.getPathFromUri(getActivity(), imageUri);
                displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                BitmapLoader loader = new BitmapLoader(getActivity());
                this.pickedBitmap = loader.loadBitmap(filePath, displayMetrics.widthPixels);
                this.sourceBitmap = pickedBitmap;
                squareView.applyFilter(0, false, blurRadius);
                squareView.invalidate();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * A radius of 0 is raised to 1, so every call to applyFilter gets at least 1. The value is
     * stored in the static blurRadius, so later plain-mode rebuilds reuse it.
     */
    @Override
    public void onBlurLevelChanged(int radius) {
        if (radius == 0) radius = radius + 1;
        blurRadius = radius;
        squareView.applyFilter(0, false, blurRadius);
    }

    @Override
    public void onPreviewClick() {
        Intent intent = new Intent();
        // Show only images, no videos or anything else
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), PICK_REQUEST_CODE);
    }


    /**
     * Pops the back stack, as the exit dialog's callback; a NullPointerException, as when the
     * fragment has no activity, is caught and printed.
     */
    @Override
    public void exitApp() {
        try {
            getActivity().getSupportFragmentManager().popBackStack();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds in cascade mode with the given amount, raised to 1 if 0. It is not stored in
     * blurRadius, so a later plain-mode rebuild uses the earlier radius.
     */
    @Override
    public void onBlurChanged(int amount) {
        if (amount == 0) amount = amount + 1;
        squareView.applyFilter(squareView.fitPadding, true, amount);
    }

    /**
     * The slider value is offset by one, so 3 gives 4 cells. onDraw's cascade loop and
     * setBorderImage both read cellCount on their next run.
     */
    @Override
    public void onCountChanged(int count) {
        squareView.cellCount = count + 1;
        squareView.postInvalidate();
    }

    /**
     * A texture replaces the blurred background: drawMode MODE_NONE makes onDraw skip filterBitmap
     * and fill the square with backgroundPaint, which now tiles the texture.
     */
    @Override
    public void onBgNameSelected(String nameTexture) {
        squareView.drawMode = SquareView.MODE_NONE;
        // The texture is sampled down toward 400 dp in pixels; passing id 0 only has to differ
        // from INVALID_VALUE so the bitmap branch runs.
        Bitmap bgTexture = decodeSampledAsset(getActivity().getResources(), nameTexture,
                DensityUtil.applyDimension(getActivity(), TypedValue.COMPLEX_UNIT_DIP, 400f));
        squareView.setBackgroundBitmap(0, bgTexture);
    }

    /**
     * A plain colour clears any texture shader and switches off the blurred background in the same
     * way.
     */
    @Override
    public void onBgColorSelected(int color) {
        squareView.drawMode = SquareView.MODE_NONE;
        squareView.setBackgroundPaintColor(color);
        squareView.invalidate();
    }

    @Override
    public void onColorSelected(int color) {
        squareView.drawMode = SquareView.MODE_NONE;
        squareView.setBackgroundPaintColor(color);
        squareView.invalidate();
    }

    /**
     * hasOverlay is set before the overlay is built, so the frame is drawn from the next redraw
     * on. The path list is copied entry by entry before the chosen asset is decoded at full size
     * and scaled by setBorderBitmap.
     */
    @Override
    public void onSframeSelected(int position) {
        hasOverlay = true;
        ArrayList<String> frames = new ArrayList<>();
        List<String> framePaths = FrameRegistry.frameMap.get("square_frame");
        for (int j = 0; j < framePaths.size(); j++) {
            frames.add(framePaths.get(j));
        }
        // Frames are listed under "square_frame"; position must be a valid index in that list.
        Bitmap bitmap = AssetBitmapUtil.decodeAsset(getActivity().getResources(), frames.get(position));
        LogUtil.debug("onItemSFrameClick  ", "1111111 " + bitmap);
        setBorderBitmap(bitmap);
    }

    /**
     * An editor's result becomes the new base image and the active effects are re-applied on it.
     */
    @Override
    public void onSave(Bitmap bitmap) {
        currentBitmap = bitmap;
        resetBitmapState();
        squareView.postInvalidate();
    }

    @Override
    public void onResult(Bitmap bitmap) {
        currentBitmap = bitmap;
        resetBitmapState();
        squareView.postInvalidate();
    }

    @Override
    public void onSaved(Bitmap resultBitmap) {
        currentBitmap = resultBitmap;
        resetBitmapState();
        squareView.postInvalidate();
    }

    /**
     * The crop editor is popped here before its result is applied; the other editors' callbacks
     * leave their fragment on the stack.
     */
    @Override
    public void onCropped(Bitmap bitmap) {
        getActivity().getSupportFragmentManager().popBackStack();
        currentBitmap = bitmap ;
        resetBitmapState();
        squareView.postInvalidate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Inner view that reads and writes the fragment's bitmaps and flags directly. It draws in
     * layers: background or blurred filterBitmap, optional cascade cells, currentBitmap through
     * transformMatrix, overlay, mask and snap guides. White bands painted over everything outside
     * the square hide what spills past it.
     */
    class SquareView extends View {
        Paint fillPaint;
        Bitmap filterBitmap;
        BitmapCropper filterProcessor;
        /**
         * Background mode: MODE_NONE fills the square with backgroundPaint, DEFAULT_MODE draws the
         * blurred filterBitmap, and MODE_FILL adds nested cascade cells.
         */
        int drawMode;
        private static final int INVALID_VALUE = -1;

        /**
         * MODE_ROTATE and MODE_FIT share the value 1; fitMode uses only MODE_NONE and MODE_FIT.
         */
        public static final int MODE_ROTATE = 1;

        public static final int MODE_FILL = 2;

        public static final int MODE_NONE = 0;

        public static final int MODE_FIT = 1;

        public static final int MODE_DEFAULT = 0;

        Bitmap maskBitmap;
        Paint backgroundPaint;
        /**
         * Top-left corner of the square inside the view, recomputed by updateViewSize.
         */
        int offsetX;
        int offsetY;
        Paint borderPaint = new Paint();
        /**
         * Guide lines through the bitmap's centre in bitmap coordinates, each reaching a fifth
         * past both edges; onDraw maps them through transformMatrix into borderPath and
         * borderPathCopy while snapped.
         */
        Path verticalGuide;
        Path horizontalGuide;
        Path borderPath = new Path();
        Path borderPathCopy = new Path();
        /**
         * True while a rotation is held at a right angle; onDraw draws the dashed guides only
         * then, and lifting a finger clears it.
         */
        boolean snapped = false;
        int squareHeight;
        /**
         * Target for the longest side of the rendered square, passed through
         * IntentHelper.clampSize.
         */
        private static final int MAX_RENDER_SIZE = 2048;
        float cellWidth = 120f;
        float cellHeight = 120f;
        /**
         * borderRects is the same array as cellRects, so setBorderImage writes into the same RectF
         * objects onDraw fills for the cascade; onDraw resets them every frame while in MODE_FILL.
         */
        RectF[] cellRects = new RectF[]{new RectF(), new RectF(), new RectF(), new RectF()};
        RectF[] borderRects = cellRects;
        int cellCount = 4;
        int fitMode = MODE_NONE;
        /**
         * Region of filterBitmap drawn into each cascade cell, set by computeFitRect or
         * computeCropRect.
         */
        Rect sourceRect = new Rect();
        /**
         * Padding used by the cascade mode, read back from the filter processor after each
         * applyFilter.
         */
        private int fitPadding = 14;

        float[] pointArray = new float[2];
        PointF centerPoint = new PointF();

        /**
         * Pointer that drives dragging; ACTION_POINTER_UP passes the role to the other finger.
         */
        private int activePointerId = NO_POINTER;

        /**
         * Code for no pointer.
         */
        public static final int NO_POINTER = -1;
        private RectF imageBounds = new RectF();
        private RectF touchBounds = new RectF();
        float[] tempPoints = new float[2];
        Matrix imageMatrix = new Matrix();
        float[] matrixValues = new float[9];
        /**
         * The scale factor to apply to the drawable.
         */
        float scaleFactor = 1f;
        int viewAreaHeight;
        /**
         * Detector angle already applied in the current two-finger gesture; onRotate rotates the
         * matrix by the change since the last event, and ACTION_POINTER_UP resets it to 0.
         */
        float rotation = 0f;
        float lastTouchX;
        float lastTouchY;
        /**
         * Threshold in degrees for snapping the rotation to right angles.
         */
        float snapThreshold = 4.0f;

        int squareWidth;
        int viewWidth;
        int viewBottom;
        float bitmapWidth;
        float bitmapHeight;
        /**
         * Maps bitmap coordinates to view coordinates for currentBitmap, the overlay and the mask;
         * it hides the fragment field of the same name.
         */
        Matrix transformMatrix;
        Paint guidePaint;
        Paint highlightPaint;
        Matrix tempMatrix;
        /**
         * Maps filterBitmap so it covers the square, as set by centerMatrix.
         */
        Matrix filterMatrix;
        /**
         * Listener for rotation changes.
         */
        RotationDetector.RotationListener rotationListener = new RotationDetector.RotationListener() {
            @Override
            public void onRotate(RotationDetector helper) {
                // The matrix's current reading from getRotationAngle responds to postRotate(d) by
                // changing by -d. The reading after this event would therefore be angle - rotation
                // + angleAdded, the value compared below.
                float angleAdded = helper.getAngle();
                float angle = getRotationAngle(transformMatrix);
                // Already at a right angle and the change is small: keep the snap
                if ((angle == 0f || angle == 90f || angle == 180f || angle == -180f || angle == -90f)
                        && Math.abs(rotation - angleAdded) < snapThreshold) {
                    snapped = true;
                    return;
                }
                // If the projected reading is within snapThreshold of 0, 90, 180, -180 or -90,
                // angleAdded is rewritten so the reading lands exactly there. For example, with
                // angle 88, rotation 10 and detector 11, the projection is 89, angleAdded becomes
                // 12 and the matrix turns by -2 to read 90.
                if (Math.abs(angle - rotation + angleAdded) < snapThreshold) {
                    angleAdded = rotation - angle;
                    snapped = true;
                } else if (Math.abs(90f - (angle - rotation + angleAdded)) < snapThreshold) {
                    angleAdded = rotation + 90f - angle;
                    snapped = true;
                } else if (Math.abs(180f - (angle - rotation + angleAdded)) < snapThreshold) {
                    angleAdded = rotation + 180f - angle;
                    snapped = true;
                } else if (Math.abs(-180f - (angle - rotation + angleAdded)) < snapThreshold) {
                    angleAdded = rotation - 180f - angle;
                    snapped = true;
                } else if (Math.abs(-90f - (angle - rotation + angleAdded)) < snapThreshold) {
                    angleAdded = rotation - 90f - angle;
                    snapped = true;
                } else {
                    snapped = false;
                }

                // Rotates about the image's current centre, not the fingers' midpoint, then
                // records the applied angle for the next event.
                PointF center = getImageCenter();
                transformMatrix.postRotate(rotation - angleAdded, center.x, center.y);
                rotation = angleAdded;
                invalidate();
            }
        };
        private RotationDetector gestureHelper;


        /**
         * Requires the fragment's currentBitmap to be set, since its size is read here. The dash
         * length is a 120th of the width: 9 pixels on a view 1080 wide, or 5 if the width is 0.
         * The guide paths must exist before updateViewSize, which rebuilds them.
         */
        public SquareView(Context context, int width, int height) {
            super(context);
            viewWidth = width;
            viewBottom = (int) (height - bottomInset);
            viewAreaHeight = height;
            fillPaint = new Paint();
            transformMatrix = new Matrix();
            tempMatrix = new Matrix();
            fillPaint.setColor(Color.WHITE);
            squareWidth = squareHeight = Math.min(width, height);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmapWidth = currentBitmap.getWidth();
            bitmapHeight = currentBitmap.getHeight();
            Log.d("bitmapWidth ", " " + bitmapWidth + "__" + bitmapHeight);
            imageBounds.set(0, 0, bitmapWidth, bitmapHeight);
            float dashWidth = viewWidth / 120f;
            if (dashWidth <= 0f) {
                dashWidth = 5f;
            }
            borderPaint.setStrokeWidth(dashWidth);
            borderPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashWidth}, 0));
            verticalGuide = new Path();
            horizontalGuide = new Path();
            updateViewSize();
            // The scale detector is stored in the fragment's field, and onTouchEvent feeds it from
            // there.
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
            gestureHelper = new RotationDetector(rotationListener);
            guidePaint = new Paint();
            guidePaint.setColor(Color.WHITE);
            highlightPaint = new Paint();
            highlightPaint.setColor(Color.YELLOW);
            highlightPaint.setStrokeWidth(20);
            filterMatrix = new Matrix();
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(Color.WHITE);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            updateGuideLines();
        }

        /**
         * Switches between a square frame and one shaped like the bitmap; updateViewSize then
         * resets the image transform.
         */
        public void toggleFitMode() {
            fitMode = fitMode == MODE_NONE ? MODE_FIT : MODE_NONE;
            updateViewSize();

        }

        /**
         * Recomputes the square and resets transformMatrix to fit the whole bitmap, discarding any
         * user moves. For a 1080 by 1080 view and a 1600 by 1200 bitmap in MODE_NONE, the square
         * is 1080, the scale is min(0.675, 0.9) = 0.675, the image is 1080 by 810, and ty = 135.
         * MODE_FIT gives a 1080 by 810 square with offsetY 135.
         */
        public void updateViewSize() {
            float tx, ty;
            if (fitMode == MODE_NONE) {
                squareWidth = squareHeight = Math.min(viewWidth, viewBottom);
            } else if (fitMode == MODE_FIT) {
                float smallerScale = Math.min((float) viewWidth / bitmapWidth, (float) viewBottom / bitmapHeight);
                squareWidth = (int) (bitmapWidth * smallerScale);
                squareHeight = (int) (bitmapHeight * smallerScale);
            }
            offsetX = Math.abs(viewWidth - squareWidth) / 2;
            Log.d("setViewSize ", " " + offsetX + "__" + viewWidth + "___" + squareWidth);
            offsetY = (int) (topInset + Math.abs(viewBottom - squareHeight) / 2);
            Log.d("setViewSize ", " 11111111 " + offsetY + "__" + viewBottom + "___" + squareHeight + "__" + topInset);
            float scale = Math.min((float) squareWidth / bitmapWidth, (float) squareHeight / bitmapHeight);
            tx = offsetX + (squareWidth - scale * bitmapWidth) / 2;
            ty = offsetY + (squareHeight - scale * bitmapHeight) / 2;
            transformMatrix.reset();
            transformMatrix.postScale(scale, scale);
            transformMatrix.postTranslate(tx, ty);
            updateGuideLines();
            // The blurred background is re-covered and re-cropped for the new square, but only
            // when a live one exists.
            if (filterBitmap != null && !filterBitmap.isRecycled()) {
                centerMatrix(filterMatrix, filterBitmap.getWidth(), filterBitmap.getHeight());
                computeCropRect(filterBitmap.getWidth(), filterBitmap.getHeight());
            }
            invalidate();
        }

        /**
         * Draws the given bitmap as nested, shrinking layers and makes the result the current bitmap,
         * or restores the original bitmap.
         */
        public void setBorderImage(final Bitmap overlayBitmap, boolean isOriginal) {
            // Nested copies shrink by squareWidth / 24 per layer horizontally; for a 1080 square,
            // squareWidth / 4 is 270 and the step is 45, so 4 layers are inset 0, 45, 90 and 135.
            // Each later copy is drawn on top. The result replaces currentBitmap and leaves
            // originalBitmap untouched.
            if (!isOriginal) {
                Bitmap resultBitmap = Bitmap.createBitmap(overlayBitmap.getWidth(), overlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                float xSpacing = squareWidth / 4;
                float ySpacing = squareHeight / 4;
                Paint paint = new Paint();
                paint.setColor(Color.TRANSPARENT);
                paint.setAntiAlias(true);
                canvas.drawRect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight(), paint);
                RectF src = new RectF();
                int i;
                src.set(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight());
                float xStep = xSpacing / 6f;
                float yStep = ySpacing / 6f;
                for (i = 0; i < cellCount; i++) {
                    borderRects[i].set(xStep * (float) i,
                            (float) offsetX + (yStep * (float) i),
                            (float) overlayBitmap.getWidth() - xStep * (float) i,
                            (float) overlayBitmap.getHeight() - yStep * (float) i);

                }
                if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                    for (i = 0; i < cellCount; i++) {
                        canvas.drawBitmap(overlayBitmap, null, borderRects[i], new Paint());
                    }
                }
                currentBitmap = resultBitmap;
                postInvalidate();
            } else {
                restoreOriginal();
            }
        }

        /**
         * For a 1000 by 800 bitmap the vertical guide runs at x 500 from y -160 to 960, and the
         * horizontal one at y 400 from x -200 to 1200.
         */
        private void updateGuideLines() {
            verticalGuide.reset();
            horizontalGuide.reset();
            verticalGuide.moveTo(bitmapWidth / 2, -bitmapHeight / 5);
            verticalGuide.lineTo(bitmapWidth / 2, bitmapHeight * 6 / 5);
            horizontalGuide.moveTo(-bitmapWidth / 5, bitmapHeight / 2);
            horizontalGuide.lineTo(bitmapWidth * 6 / 5, bitmapHeight / 2);
        }

        /**
         * cellWidth and cellHeight use integer division of the square size. In MODE_FILL each
         * cascade cell steps in by cellWidth / (cellCount + 1); a 1080 square with 4 cells has
         * cellWidth 270 and a step of 54, giving cells inset 54, 108, 162 and 216.
         */
        @Override
        public void onDraw(Canvas canvas) {
            int i;
            cellWidth = squareWidth / 4;
            cellHeight = squareHeight / 4;
            if (drawMode == SquareView.MODE_NONE) {
                canvas.drawRect(offsetX, offsetY,
                        offsetX + squareWidth, offsetY + squareHeight, backgroundPaint);
            }
            Log.d("aaaaaaaa ", " " + offsetX + "__" + offsetY + "__" + cellWidth + "___" +
                    "" + cellHeight + "__" + squareWidth + "___" + squareHeight);
            if (drawMode == MODE_FILL) {
                float xStep = cellWidth / (float) (cellCount + 1);
                float yStep = cellHeight / (float) (cellCount + 1);
                for (i = 0; i < cellCount; i++) {
                    cellRects[i].set(offsetX + (float) (i + 1) * xStep,
                            offsetY + (float) (i + 1) * yStep,
                            (float) offsetX + (float) squareWidth - (float) (i + 1) * xStep,
                            (float) offsetY + (float) squareHeight - (float) (i + 1) * yStep);
                }
            }
            // The comparison with DEFAULT_MODE uses the fragment's constant 1, so both the plain
            // blurred mode and the cascade mode draw filterBitmap.
            if (filterBitmap != null && !filterBitmap.isRecycled() && (drawMode == DEFAULT_MODE || drawMode == MODE_FILL)) {
                canvas.drawBitmap(filterBitmap, filterMatrix, fillPaint);
                if (drawMode == MODE_FILL) {
                    for (i = 0; i < cellCount; i++) {
                        canvas.drawBitmap(filterBitmap, sourceRect, cellRects[i], fillPaint);
                    }
                }
            }
            canvas.drawBitmap(currentBitmap, transformMatrix, fillPaint);
            if (hasOverlay) {
                canvas.drawBitmap(overlayBitmap, transformMatrix, fillPaint);
            }
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                canvas.drawBitmap(maskBitmap, transformMatrix, fillPaint);
            }
            if (snapped) {
                verticalGuide.transform(transformMatrix, borderPath);
                horizontalGuide.transform(transformMatrix, borderPathCopy);
                canvas.drawPath(borderPath, borderPaint);
                canvas.drawPath(borderPathCopy, borderPaint);
            }
            // Four white bands over the areas above, below, left and right of the square hide any
            // part of the moved or scaled photo that spills past it.
            canvas.drawRect(0f, 0f, viewWidth, offsetY, guidePaint);
            canvas.drawRect(offsetX, offsetY + squareHeight, viewWidth, viewAreaHeight, guidePaint);
            canvas.drawRect(0f, 0f, offsetX, viewAreaHeight, guidePaint);
            canvas.drawRect(offsetX + squareWidth, offsetY, viewWidth, viewAreaHeight, guidePaint);
        }

        /**
         * Redraws the square into an offscreen bitmap. The canvas moves the square's corner to the
         * origin and scales it so its longer side reaches the clamped target; with a 1080 square
         * and a target of 2048, the scale is about 1.896 and the output 2048 by 2048. A zero size
         * falls back to the on-screen size. Mask, guides and white bands are left out, and
         * fillPaint keeps anti-aliasing for later draws.
         */
        private Bitmap renderToBitmap() {
            fillPaint.setAntiAlias(true);
            float maxSquare = Math.max(squareHeight, squareWidth);
            float scale = IntentHelper.clampSize(MAX_RENDER_SIZE) / maxSquare;
            int pWidth = (int) ((float) squareWidth * scale);
            int pHeight = (int) ((float) squareHeight * scale);
            Bitmap output = Bitmap.createBitmap(pWidth > 0 ? pWidth : squareWidth, pHeight > 0 ? pHeight : squareHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Matrix transformation = new Matrix();
            transformation.reset();
            transformation.postTranslate(-offsetX, -offsetY);
            transformation.postScale(scale, scale);
            canvas.setMatrix(transformation);
            int i;
            if (drawMode == SquareView.MODE_NONE) {
                canvas.drawRect(offsetX, offsetY,
                        offsetX + squareWidth, offsetY + squareHeight, backgroundPaint);
            }
            if (filterBitmap != null && !filterBitmap.isRecycled() &&
                    (drawMode == DEFAULT_MODE || drawMode == MODE_FILL)) {
                canvas.drawBitmap(filterBitmap, filterMatrix, fillPaint);
                if (drawMode == MODE_FILL) {
                    for (i = 0; i < cellCount; i++) {
                        canvas.drawBitmap(filterBitmap, sourceRect, cellRects[i], fillPaint);
                    }
                }
            }
            canvas.drawBitmap(currentBitmap, transformMatrix, fillPaint);
            if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                canvas.drawBitmap(overlayBitmap, transformMatrix, fillPaint);
            }
            reserveSpace(squareWidth);
            new TextPaint();
            return output;
        }


        /**
         * Sets the background drawable texture.
         *
         * @param id int: A drawable resource id.
         */
        void setBackgroundTexture(int id) {
            // Tiles a drawable resource as the background. If the resource cannot be decoded, the
            // previous shader is kept but the view still redraws.
            if (backgroundPaint == null) {
                backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                backgroundPaint.setColor(Color.WHITE);
            }

            if (id == INVALID_VALUE) {
                backgroundPaint.setShader(null);
                backgroundPaint.setColor(Color.WHITE);
                postInvalidate();
            } else {
                backgroundBitmap = BitmapFactory.decodeResource(getResources(), id);
                if (backgroundBitmap != null) {
                    BitmapShader shader = new BitmapShader(backgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    backgroundPaint.setShader(shader);
                }
                postInvalidate();
            }
        }

        private void reserveSpace(int space) {
        }

        /**
         * Returns a copy whose six affine entries are all multiplied by scale. preScale multiplies
         * the linear part, and the extra translation takes (tx, ty) to (tx·scale, ty·scale). For
         * example, scale 2 moves a translation of (10, 20) to (20, 40), like postScale about the
         * origin.
         */
        private Matrix scaleMatrix(Matrix matrix, float scale) {
            Matrix newMatrix = new Matrix(matrix);
            float[] values = new float[9];
            matrix.getValues(values);
            float originalX = values[Matrix.MTRANS_X];
            float originalY = values[Matrix.MTRANS_Y];

            newMatrix.preScale(scale, scale);

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setTranslate(originalX * scale - originalX, originalY * scale - originalY);
            newMatrix.postConcat(scaleMatrix);
            return newMatrix;
        }

        Bitmap backgroundBitmap;

        /**
         * Sets a repeating background bitmap.
         *
         * @param id     int: -1 clears the background to white.
         * @param bitmap Bitmap: the bitmap to repeat.
         */
        void setBackgroundBitmap(int id, Bitmap bitmap) {
            // A null or recycled bitmap is ignored without a redraw, keeping the old background;
            // any id other than INVALID_VALUE takes the tiling branch.
            if (backgroundPaint == null) {
                backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                backgroundPaint.setColor(Color.WHITE);
            }
            if (id == INVALID_VALUE) {
                backgroundPaint.setShader(null);
                backgroundPaint.setColor(Color.WHITE);
                postInvalidate();
            } else {
                if (bitmap != null && !bitmap.isRecycled()) {
                    backgroundPaint.setAntiAlias(true);
                    backgroundBitmap = bitmap;
                    BitmapShader shader = new BitmapShader(backgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    backgroundPaint.setShader(shader);
                    postInvalidate();
                }
            }
        }

        /**
         * Sets a plain background color.
         *
         * @param color
         */
        void setBackgroundPaintColor(int color) {
            // Clearing the shader is needed because a texture shader would otherwise hide the
            // colour.
            if (backgroundPaint == null) {
                backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            backgroundPaint.setShader(null);
            backgroundPaint.setColor(color);
            postInvalidate();
        }

        /**
         * Applying the fade replaces currentBitmap with a faded copy; passing true drops every
         * effect at once through restoreOriginal.
         */
        public void applyEffect(final int strength, boolean isOriginal) {
            if (!isOriginal) {
                currentBitmap = applyGradientEdges(strength, currentBitmap);
                postInvalidate();
            } else {
                restoreOriginal();
            }
        }

        /**
         * Fades the edges of the source bitmap to transparent over the given strength in pixels.
         */
        private Bitmap applyGradientEdges(int strength, Bitmap source) {
            // Returns the source unchanged when it is null or recycled. If allocation runs out of
            // memory, it tries half and then a quarter of the size; a third failure propagates.
            Bitmap result = source;
            if (source != null && !source.isRecycled()) {
                try {
                    result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    try {
                        result = Bitmap.createBitmap(source.getWidth() / 2, source.getHeight() / 2, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e2) {
                        result = Bitmap.createBitmap(source.getWidth() / 4, source.getHeight() / 4, Bitmap.Config.ARGB_8888);
                    }
                }
                Canvas canvas = new Canvas(result);
                Paint srcPaint = new Paint();
                srcPaint.setColor(Color.WHITE);
                Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
                // Filling with white first means transparent source pixels end up white before the
                // edges are faded.
                canvas.drawRect(srcRect, srcPaint);
                canvas.drawBitmap(source, null, srcRect, srcPaint);
                Paint paint = new Paint();
                int width = source.getWidth();
                int height = source.getHeight();
                // DST_IN keeps the drawn pixels and multiplies their alpha by the gradient's
                // alpha, ramping from 0 at the edge to full at strength pixels in. With strength
                // 200 on a 1000-wide image, columns 0 to 200 and 800 to 1000 fade; corners are
                // faded twice.
                paint.setShader(new LinearGradient(0, 0, strength, 0, 0x00FFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP));
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawRect(0, 0, strength, height, paint);
                paint.setShader(new LinearGradient(width - strength, 0, width, 0, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
                canvas.drawRect(width - strength, 0, width, height, paint);
                paint.setShader(new LinearGradient(0, 0, 0, strength, 0x00FFFFFF, 0xFFFFFFFF, Shader.TileMode.CLAMP));
                canvas.drawRect(0, 0, width, strength, paint);
                paint.setShader(new LinearGradient(0, height - strength, 0, height, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
                canvas.drawRect(0, height - strength, width, height, paint);
            }
            return result;
        }

        /**
         * Draws the current bitmap inside a shadowed frame of the given size, or restores the original bitmap.
         */
        public void applyBlur(final int type, boolean isOriginal) {
            // type is both the inset and the shadow blur; 15 draws the image into a rect inset 15
            // pixels on each side over a dark grey shadow. A type of 0 or isOriginal true restores
            // the original, removing every effect.
            int width = 0;
            int height = 0;
            if (type > 0 && !isOriginal) {
                Bitmap res = null;

                if (res != null && !res.isRecycled()) {
                    width = currentBitmap.getWidth();
                    height = currentBitmap.getHeight();
                    lastFrameBitmap = createRoundedFrame(width, height,
                            0, type, 0, 0, Color.DKGRAY, Color.WHITE);
                } else if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    width = currentBitmap.getWidth();
                    height = currentBitmap.getHeight();
                    lastFrameBitmap = createRoundedFrame(width, height,
                            0, type, 0, 0, Color.DKGRAY, Color.WHITE);
                }
                currentBitmap = lastFrameBitmap;
                postInvalidate();
            } else {
                restoreOriginal();
            }
        }

        /**
         * Returns to the base image, dropping every applied effect, not only the one switched off;
         * callers therefore re-apply the remaining ones afterwards.
         */
        private void restoreOriginal() {
            currentBitmap = originalBitmap;
            postInvalidate();
        }

        /**
         * Draws the current bitmap into a rounded rect inset by sigma, with a shadow behind it.
         *
         * @param width
         * @param height
         * @param radius
         * @param sigma
         * @param offsetX
         * @param offsetY
         * @param shadowColor
         * @param backgroundColor
         * @return
         */
        private Bitmap createRoundedFrame(int width, int height, float radius,
                                          float sigma, float offsetX, float offsetY, int shadowColor, int backgroundColor) {
            // The rect is inset by sigma and then by the absolute offsets on both sides. The
            // shadow layer is skipped in the layout editor's preview, where isInEditMode is true.
            // The corner radius is 0 from applyBlur, so corners stay square.
            Bitmap frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(frameBitmap);
            RectF rect = new RectF(sigma, sigma, (float) width - sigma, (float) height - sigma);
            if (offsetY > 0) {
                rect.top += offsetY;
                rect.bottom -= offsetY;
            } else if (offsetY < 0) {
                rect.top += Math.abs(offsetY);
                rect.bottom -= Math.abs(offsetY);
            }
            if (offsetX > 0) {
                rect.left += offsetX;
                rect.right -= offsetX;
            } else if (offsetX < 0) {
                rect.left += Math.abs(offsetX);
                rect.right -= Math.abs(offsetX);
            }
            Paint whitePaint = new Paint();
            whitePaint.setAntiAlias(true);
            whitePaint.setColor(backgroundColor);
            whitePaint.setStyle(Paint.Style.FILL);
            if (!isInEditMode()) {
                whitePaint.setShadowLayer(
                        sigma,   // blur radius
                        offsetX, // shift x of shadow
                        offsetY, // shift y of shadow
                        shadowColor); //color of the shadow
            }
            canvas.drawRoundRect(rect, radius, radius, whitePaint);
            canvas.drawBitmap(currentBitmap, null, rect, whitePaint);
            return frameBitmap;
        }

        /**
         * Builds the blurred background and applies either the plain or the cascade layout.
         */
        public void applyFilter(int padding, boolean grid, int radius) {
            // filterBitmap is rebuilt from sourceBitmap on every call, so a newly picked image or
            // radius takes effect here. The processor's padding is read back into fitPadding for
            // the next cascade request. Both the cover matrix and the cell source rect are then
            // recomputed.
            if (filterProcessor == null) {
                filterProcessor = new BitmapCropper();
            }
            if (grid) {
                drawMode = MODE_FILL;
            } else {
                drawMode = DEFAULT_MODE;
            }
            filterBitmap = filterProcessor.createPreview(sourceBitmap, padding, radius);
            fitPadding = filterProcessor.getPadding();
            if (filterBitmap != null) {
                centerMatrix(filterMatrix, filterBitmap.getWidth(), filterBitmap.getHeight());
                computeFitRect(filterBitmap.getWidth(), filterBitmap.getHeight());
                postInvalidate();
            }
        }

        /**
         * Builds a centred crop of the blurred image whose aspect is baseScale : startScale; with
         * both 1 it is the largest centred square. For a 1200 by 800 image the rect is (200, 0,
         * 1000, 800).
         */
        void computeFitRect(float imgWidth, float imgHeight) {
            float width = 0f;
            float height = 0f;
            int sx = 0;
            int sy = 0;

            float current = startScale * imgWidth / baseScale;
            if (current < imgHeight) {
                height = startScale * imgWidth / baseScale;
                width = imgWidth;
                sx = (int) ((imgWidth - width) / 2);
                sy = (int) ((imgHeight - height) / 2);
            } else {
                width = baseScale * imgHeight / startScale;
                height = imgHeight;
                sx = (int) ((imgWidth - width) / 2);
                sy = (int) ((imgHeight - height) / 2);
            }
            sourceRect.set(sx, sy, (int) (width + sx), (int) (height + sy));
        }


        /**
         * Without fit mode the crop is the largest centred square.
         */
        void computeCropRect(float imgWidth, float imgHeight) {
            int sx = 0, sy = 0, right = 0, bottom = 0;
            if (fitMode == MODE_NONE) {
                float size = Math.min(imgWidth, imgHeight);
                sx = (int) ((imgWidth - size) / 2);
                sy = (int) ((imgHeight - size) / 2);
                sourceRect.set(sx, sy, (int) (sx + size), (int) (size + sy));
            } else {
                // Fit mode crops the blurred image to the bitmap's aspect ratio; the set call
                // takes right and bottom, which is why right and bottom here already include the
                // offsets sx and sy.
                float ratio = bitmapWidth / bitmapHeight;
                // A 4:3 bitmap over a 1000 by 1000 blur takes the else branch: height 750, sy 125,
                // rect (0, 125, 1000, 875).
                if (ratio < imgWidth / imgHeight) {
                    float scaledWidth = ratio * imgHeight;
                    sx = (int) ((imgWidth - scaledWidth) / 2);
                    right = (int) (scaledWidth + sx);
                    bottom = (int) imgHeight;
                } else {
                    float scaledHeight = imgWidth / ratio;
                    sy = (int) ((imgHeight - scaledHeight) / 2);
                    right = (int) imgWidth;
                    bottom = (int) (scaledHeight + sy);
                    sx = 0;
                }
                sourceRect.set(sx, sy, right, bottom);
            }
        }

        /**
         * Resets, fits, rotates or flips the image depending on the mode.
         */
        public void applyTransform(int mode) {
            // The centre is taken before the change. Modes 0 and 1 reset the matrix, to fit or to
            // cover. Modes 2 and 3 turn it 90 degrees one way or the other about the centre, and
            // modes 4 and 5 mirror it horizontally or vertically; these four compose with the
            // user's current moves.
            PointF center = getImageCenter();

            if (mode == 0) {
                transformMatrix.reset();
                float scale = Math.min((float) squareWidth / bitmapWidth, (float) squareHeight / bitmapHeight);
                float tx = offsetX + (squareWidth - scale * bitmapWidth) / 2;
                float ty = offsetY + (squareHeight - scale * bitmapHeight) / 2;
                transformMatrix.postScale(scale, scale);
                transformMatrix.postTranslate(tx, ty);
            } else if (mode == 1) {
                centerMatrix(transformMatrix, bitmapWidth, bitmapHeight);
            } else if (mode == 3) {
                transformMatrix.postRotate(-90, center.x, center.y);
            } else if (mode == 2) {
                transformMatrix.postRotate(90, center.x, center.y);
            } else if (mode == 4) {
                transformMatrix.postScale(-1, 1, center.x, center.y);
            } else if (mode == 5) {
                transformMatrix.postScale(1, -1, center.x, center.y);
            }

            postInvalidate();
        }


        /**
         * Uses the larger scale so the bitmap covers the whole square, with the excess cut off by
         * the white bands. For a 1600 by 1200 bitmap in a 1080 square, scale 0.9 gives 1440 by
         * 1080 and tx -180.
         */
        void centerMatrix(Matrix matrix, float bitmapWidth, float bitmapHeight) {
            matrix.reset();
            float scale = Math.max((float) squareWidth / bitmapWidth, (float) squareHeight / bitmapHeight);
            float tx = offsetX + (squareWidth - scale * bitmapWidth) / 2;
            float ty = offsetY + (squareHeight - scale * bitmapHeight) / 2;
            Log.d("setMatrixCenter ", " " + tx + "__" + ty);
            matrix.postScale(scale, scale);
            matrix.postTranslate(tx, ty);
        }

        /**
         * Get the center point of the image matrix.
         */
        PointF getImageCenter() {
            // Maps the bitmap's centre through transformMatrix into one shared PointF; callers
            // must read it before the next call, which overwrites it.
            if (centerPoint == null) {
                centerPoint = new PointF();
            }
            if (pointArray == null) {
                pointArray = new float[2];
            }
            float halfY = bitmapHeight / 2;
            pointArray[0] = bitmapWidth / 2;
            pointArray[1] = halfY;
            transformMatrix.mapPoints(pointArray);
            centerPoint.set(pointArray[0], pointArray[1]);
            return centerPoint;
        }


        /**
         * Check if given point is on the graphic.
         *
         * @param x
         * @param y
         * @return
         */
        public boolean containsPoint(float x, float y) {
            // Tests the axis-aligned bounds of the mapped image, so after a rotation a touch in a
            // corner just outside the image still counts as a hit.
            imageBounds.set(0, 0, bitmapWidth, bitmapHeight);
            tempPoints[0] = x;
            tempPoints[1] = y;
            transformMatrix.mapRect(imageBounds);
            return imageBounds.contains(x, y);
        }

        /**
         * Both gesture detectors see every event first. ACTION_DOWN outside the image returns
         * false, so the view gets no further events from that gesture. ACTION_MOVE drags by the
         * active pointer's movement since the last event.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            SquareFragment.this.scaleDetector.onTouchEvent(event);
            gestureHelper.handleTouch(event);
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    final float x = event.getX();
                    final float y = event.getY();
                    if (containsPoint(x, y)) {
                        lastTouchX = x;
                        lastTouchY = y;
                        activePointerId = event.getPointerId(0);
                        break;
                    }
                    return false;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    snapped = false;
                    activePointerId = NO_POINTER;
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    snapped = false;
                    rotation = 0f;
                    // Extract the index of the pointer that left the touch sensor
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastTouchX = event.getX(newPointerIndex);
                        lastTouchY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                    }

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    try {
                        // If the active pointer is absent, findPointerIndex gives -1 and getX
                        // throws; the catch skips that one move.
                        final int pointerIndex = event.findPointerIndex(activePointerId);
                        final float x = event.getX(pointerIndex);
                        final float y = event.getY(pointerIndex);
                        transformMatrix.postTranslate(x - lastTouchX, y - lastTouchY);
                        lastTouchX = x;
                        lastTouchY = y;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            postInvalidate();
            return true;
        }

        /**
         * Reads the angle from MSKEW_X and MSCALE_X and rounds it to whole degrees, so onRotate
         * can compare it exactly with 0, 90 or 180. A matrix after postRotate(30) reads -30, and a
         * pure scale reads 0.
         */
        float getRotationAngle(Matrix matrix) {
            matrix.getValues(matrixValues);
            double value = Math.round(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
            return (float) value;
        }

        /**
         * Each scale step is clamped to 0.1 to 5 and applied about the image's centre rather than
         * the fingers' focal point.
         */
        private class ScaleListener
                extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleFactor = detector.getScaleFactor();

                if (detector.isInProgress()) {
                    scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
                    PointF center = getImageCenter();
                    transformMatrix.postScale(scaleFactor, scaleFactor, center.x, center.y);
                    invalidate();
                } else {
                    scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
                    PointF center = getImageCenter();
                    transformMatrix.postScale(scaleFactor, scaleFactor, center.x, center.y);
                    invalidate();
                }

                return true;
            }
        }


        public SquareView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public SquareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }


        /**
         * Crop the current bitmap to the supplied rectangle and reset the view to it.
         *
         * @param cropLeft
         * @param cropTop
         * @param cropRight
         * @param cropBottom
         */
        public void cropBitmap(int cropLeft, int cropTop, int cropRight, int cropBottom) {
            // Clamps right and bottom to the bitmap; for an 800 by 600 bitmap, (100, 50, 900, 700)
            // becomes a 700 by 550 region. An empty region does nothing.
            Bitmap previousBitmap = currentBitmap;
            if (cropRight > bitmapWidth) cropRight = (int) bitmapWidth;
            if (cropBottom > bitmapHeight) cropBottom = (int) bitmapHeight;
            int width = cropRight - cropLeft;
            int height = cropBottom - cropTop;
            if (width > 0 && height > 0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
                    currentBitmap = BitmapCropper
                            .crop(previousBitmap, cropLeft, cropTop, width, height, false);
                } else {
                    currentBitmap = Bitmap
                            .createBitmap(previousBitmap, cropLeft, cropTop, width, height);
                }
                // createBitmap may return the same bitmap when the region is the whole image, so
                // the old one is recycled only when a new one came back. The view size, guides and
                // fit transform are then reset to the new size.
                if (previousBitmap != currentBitmap) {
                    previousBitmap.recycle();
                }
                bitmapHeight = currentBitmap.getHeight();
                bitmapWidth = currentBitmap.getWidth();
                imageBounds.set(0, 0, bitmapWidth, bitmapHeight);

                updateViewSize();
                updateGuideLines();
                applyTransform(0);
            }
        }
    }
}
