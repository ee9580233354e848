/*
 * Shows a picture-in-picture editor: the chosen photo appears inside a shaped mask frame over a
 * blurred square copy of itself, or of another picked image, with a decorative shade layer drawn
 * on top. setupViews loads the photo, blurs the background, reads the screen size and frame
 * resources, then adds a PipCanvasView whose matrices place every layer. Frame choice, image
 * replacement and filter results come back through PipAdapter, onActivityResult and FilterFragment
 * callbacks; each updates the shared bitmaps and then recomputes matrices or redraws. The inner
 * view pans and pinch-zooms the masked photo, keeping it over the mask, and renders the final
 * picture for saving.
 */
package com.zenderex.filter.blurapp.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.adapter.PipAdapter;
import com.zenderex.filter.blurapp.bitmap.BitmapBlur;
import com.zenderex.filter.blurapp.bitmap.BitmapCropper;
import monster.com.lib_filter.filter.data.BitmapLoader;
import com.zenderex.filter.blurapp.bitmap.BitmapRecycler;
import com.zenderex.filter.blurapp.customview.dialog.DialogHelper;
import com.zenderex.filter.blurapp.customview.dialog.ExitDialog;
import com.zenderex.filter.blurapp.customview.text.BubbleTextView;
import com.zenderex.filter.blurapp.util.DensityUtil;
import com.zenderex.filter.blurapp.data.FilterItem;
import com.zenderex.filter.blurapp.data.FilterTable;
import com.zenderex.filter.blurapp.util.Constants;
import com.zenderex.filter.blurapp.util.ImageUtils;
import com.zenderex.filter.blurapp.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import monster.com.lib_filter.filter.FilterFragment;

/**
 * Child fragments for frame picking and filtering are pushed on the activity's back stack, so
 * their callbacks arrive here while this fragment keeps all bitmaps and state.
 */
public class PipEditFragment extends BaseFragment implements View.OnClickListener,
        PipAdapter.PipSelectionListener, ExitDialog.DialogActionListener, FilterFragment.FilterListener {
    public static final String TAG = PipEditFragment.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult in pickImage and checked in onActivityResult
     * to recognise the picker's result.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 2017;
    /**
     * These three values match the item order of both chooser dialogs, so the clicked position can
     * be compared against them directly.
     */
    final public static int OPTION_FOREGROUND = 0;
    final public static int OPTION_BACKGROUND = 1;
    final public static int OPTION_EXIT = 2;
    /**
     * Both sides of the cropped square are multiplied by this in cropAndScale, so the initial
     * blurred background is built from a 40% sized copy.
     */
    final public static float SCALE_FACTOR = 0.4f;

    private RelativeLayout pipContainer;
    private Paint paint;
    private Bitmap sourceBitmap, blurBitmap;

    private Bitmap filterBitmap;
    private Matrix backgroundMatrix, maskMatrix, shadeMatrix, blurMatrix, scratchMatrix, spareMatrix;
    /**
     * Index into filterItems; 0 is a special mode that draws only the source image fitted to the
     * screen, with no blur, mask or shade.
     */
    private int currentIndex;
    private ArrayList<FilterItem> filterItems;
    private int selectedMenuIndex;
    private PipCanvasView canvasView;
    private Bitmap maskBitmap, shadeBitmap;
    private FrameLayout bottomLayout;
    private RelativeLayout topBar;
    private int screenWidth, screenHeight;
    private float bottomMargin;
    private float topMargin;
    private int bottomLayoutHeight;
    private String imagePath;
    private DisplayMetrics displayMetrics;
    private ProgressDialog progressDialog;
    private AdView adView;
    /**
     * 0 after choosing to filter the foreground, 1 after choosing the background; drawContent uses
     * it to decide whether the filtered foreground copy is drawn.
     */
    private int filterMode = 0;
    /**
     * Mutable copy of sourceBitmap that FilterFragment edits; while it is non-null and filterMode
     * is 0 or 2 it is drawn in place of sourceBitmap.
     */
    private Bitmap sourceCopyBitmap;
    private int initialMode = 1;
    /**
     * Last position picked in showFilterTargetDialog; onSave uses it to decide which bitmap
     * receives the filtered result.
     */
    private int filterTarget;

    private List<String> tempPaths = new ArrayList<>();
    private Bitmap previewBitmap;
    private ArrayList<Bitmap> tempBitmaps=new ArrayList<>();
    private int bottomOffset;
    private ArrayList<BubbleTextView> textItems=new ArrayList<>();
    private Bitmap thumbBitmap;

    public static PipEditFragment newInstance(Bundle bundle) {
        PipEditFragment fragment = new PipEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pip;
    }

    /**
     * The order matters: views are bound first, the source must be loaded before it is blurred,
     * and the screen size, filterItems and shade/mask bitmaps must all exist before PipCanvasView
     * is built, because its constructor reads them right away.
     */
    @Override
    protected void setupViews() {
        bindViews();
        loadAd();

        loadSourceImage();
        currentIndex = 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        topMargin = 46f * 2 * metrics.density;
        bottomMargin = 35f * 4 * metrics.density;
        Log.d("aaaaaaaa"," "+topMargin+"__"+bottomMargin);
        // The initial background is the source photo itself, cropped to its centre square, shrunk
        // and blurred.
        updateBlurBitmap(sourceBitmap);

        WindowManager wm = getActivity().getWindowManager();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            Display display = wm.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();

        }

        // Starts at 1, so filterItems[0] is FilterTable.items[1] and FilterTable.items[0] is never
        // offered.
        filterItems = new ArrayList<>();
        for (int i = 1; i < FilterTable.items.length; i++) {
            filterItems.add(FilterTable.items[i]);
        }
        Log.d("bitmapSource "," "+sourceBitmap);
        // canvasView is still null here, so this call only loads the shade and mask bitmaps; the
        // canvas view computes its matrices in its own constructor.
        updateCurrentIndex(currentIndex);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        canvasView = new PipCanvasView(getActivity());
        pipContainer.addView(canvasView, params);
        Log.d("bbbbbbbbb", " " + pipContainer.getHeight());
    }


    private void loadAd() {
        adView = getView().findViewById(R.id.pip_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Back handling: if the frame picker is showing in the bottom area it is popped first;
     * otherwise a non-cancelable exit dialog asks whether to leave, and its answer comes back
     * through exitApp or onClose.
     */
    @Override
    public void release() {
        Fragment curFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.pip_bottom);
        if (curFragment != null && curFragment instanceof PipFragment) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            ExitDialog exitDialog = new ExitDialog(getActivity(), getResources().getString(R.string.exit_title_view), this);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setCancelable(false);
            exitDialog.show();
        }

    }

    private void closeFragment() {
        LogUtil.debug("curFragment ", " 333333");
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Clamps the index to 0..filterItems.size()-1, e.g. -3 becomes 0 and 99 with 20 items becomes
     * 19, then replaces the shade and mask bitmaps with the chosen item's resources, recycling the
     * old ones, and refreshes the canvas if it exists.
     */
    private void updateCurrentIndex(int newIndex) {
        Log.d("updateCurrentIndex ", "11111");
        if (newIndex < 0) newIndex = 0;
        if (newIndex == 0) {
            currentIndex = newIndex;
            if (canvasView != null) {
                canvasView.updateMatrices();
                canvasView.invalidate();
            }
        }
        currentIndex = (newIndex > filterItems.size() - 1) ? filterItems.size() - 1 : newIndex;
        // Old frame bitmaps are recycled before being replaced, so nothing else may keep a
        // reference to them after this call.
        if (shadeBitmap != null) shadeBitmap.recycle();
        shadeBitmap = BitmapFactory.decodeResource(getResources(), filterItems.get(currentIndex).shadeRes);
        Log.d("bitmapShade "," "+shadeBitmap);
        if (maskBitmap != null) maskBitmap.recycle();
        maskBitmap = loadMaskBitmap(filterItems.get(currentIndex).maskRes);
        Log.d("bitmapMask "," "+maskBitmap);
        if (canvasView != null) {
            canvasView.updateMatrices();
            canvasView.invalidate();
        }
        DensityUtil.refresh(getActivity());
    }

    Bitmap loadMaskBitmap(int maskRes) {
        return toAlphaMask(BitmapFactory.decodeResource(getResources(), maskRes));
    }

    /**
     * Copies only the alpha channel into an ALPHA_8 bitmap, which is what the SRC_IN compositing
     * in drawContent reads; the decoded input is recycled and must not be used by the caller
     * afterwards.
     */
    private Bitmap toAlphaMask(Bitmap decoded) {
        Bitmap maskBitmap = Bitmap.createBitmap(decoded.getWidth(), decoded.getHeight(), Bitmap.Config.ALPHA_8);
        Canvas maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawBitmap(decoded, 0, 0, null);
        decoded.recycle();
        return maskBitmap;
    }

    /**
     * Lets the user pick which layer to filter: the foreground opens FilterFragment on a lazily
     * made mutable copy of the source, the background on a copy of the blurred bitmap; each copy
     * is made only once and reused on later visits.
     */
    public void showFilterTargetDialog() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.foreground));
        items.add(getString(R.string.background));
        items.add(getString(R.string.dialog_exit));

        final CharSequence[] labels = items.toArray(new String[items.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getResources().getString(R.string.select_img));
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String selectedText = labels[which].toString();
                filterTarget = which;
                switch (filterTarget) {
                    case OPTION_FOREGROUND:
                        LogUtil.error(TAG, "bitmapSource ");
                        filterMode = 0;
                        if (sourceCopyBitmap == null)
                            sourceCopyBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_left_exit, R.anim.slide_left_enter, R.anim.slide_right_exit)
                                .add(R.id.content_main, FilterFragment.newInstance(sourceCopyBitmap, null, PipEditFragment.this))
                                .addToBackStack(FilterFragment.class.getSimpleName())
                                .commit();
                        break;
                    case OPTION_BACKGROUND:
                        filterMode = 1;
                        if (filterBitmap == null) filterBitmap = blurBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_left_exit, R.anim.slide_left_enter, R.anim.slide_right_exit)
                                .add(R.id.content_main, FilterFragment.newInstance(filterBitmap, null, PipEditFragment.this))
                                .addToBackStack(FilterFragment.class.getSimpleName())
                                .commit();

                        break;
                    case OPTION_EXIT:
                        dialog.dismiss();
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Lets the user choose which layer to replace; the choice is stored in selectedMenuIndex so
     * that onActivityResult, which runs after the picker closes, knows where to put the new image.
     */
    public void showReplaceDialog() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.foreground));
        items.add(getString(R.string.background));
        items.add(getString(R.string.dialog_exit));

        final CharSequence[] labels = items.toArray(new String[items.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getResources().getString(R.string.select_img));
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int index) {
                final String selectedText = labels[index].toString();
                selectedMenuIndex = index;
                if (selectedMenuIndex == OPTION_EXIT) {
                    dialog.dismiss();
                } else {
                    pickImage();
                }
                Log.d("selectedText ", " " + index);

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // The URI is turned into a file path and loaded with the screen width as the size
            // limit, using displayMetrics set up in loadSourceImage.
            imagePath = ImageUtils.getPathFromUri(getActivity(),data.getData());

            Bitmap  bitmap = new BitmapLoader(getActivity()).loadBitmap(imagePath, displayMetrics.widthPixels);
            // A new foreground drops the filtered copy of the old one, otherwise drawContent would
            // keep showing the previous photo through sourceCopyBitmap.
            if (selectedMenuIndex == OPTION_FOREGROUND && bitmap != null) {
                sourceBitmap = bitmap;
                if (sourceCopyBitmap != null)
                    sourceCopyBitmap.recycle();

                sourceCopyBitmap = null;
                canvasView.updateMatrices();

                canvasView.invalidate();
            }
            else if(selectedMenuIndex==OPTION_BACKGROUND){
                setBlurSource(bitmap);
                if (canvasView != null) {
                    canvasView.updateMatrices();
                    canvasView.invalidate();
                }
            }
        }
    }

    /**
     * Takes ownership of the bitmap: the old blurred background is recycled, the new image is cut
     * to its centred square, and the earlier filtered background is dropped so drawContent falls
     * back to the new blur.
     */
    private void setBlurSource(Bitmap bitmap) {
        // An image that could not be loaded leaves the current background in place.
        if (bitmap == null) return;
        if(blurBitmap!=null){
            blurBitmap.recycle();
        }
        blurBitmap = bitmap;
        Bitmap square = null;
        // Centre-square crop, e.g. 1200x800 gives x offset 1200/2 - 800/2 = 200 and an 800x800
        // square; a square input skips both branches and is used as is.
        if (blurBitmap.getWidth() > blurBitmap.getHeight()) {
            square = BitmapCropper.crop(blurBitmap, blurBitmap.getWidth() / 2 - blurBitmap.getHeight() / 2, 0, blurBitmap.getHeight(), blurBitmap.getHeight(), false);

        } else if (blurBitmap.getWidth() < blurBitmap.getHeight()) {
            square = BitmapCropper.crop(blurBitmap, 0, blurBitmap.getHeight() / 2 - blurBitmap.getWidth() / 2, blurBitmap.getWidth(), blurBitmap.getWidth(), false);
        }

        // Once a separate cropped bitmap exists, the uncropped one is no longer needed and is
        // recycled.
        if (square != null && blurBitmap != square) {
            if (blurBitmap != null)
                blurBitmap.recycle();
            blurBitmap = square;
        }
        if (filterBitmap != null)
            filterBitmap.recycle();
        filterBitmap = null;

        float smooth = 1f;
        // the size-based radius estimate is not applied; a fixed radius is used
        if (Math.round(9f * (float) Math.sqrt(blurBitmap.getWidth() * blurBitmap.getWidth() / 160000f)) < 2) {
        }
        // Blur is applied at full size with radius 15, while the initial background from
        // updateBlurBitmap is blurred at 40% size with radius 5.
        blurBitmap = BitmapBlur.blur(blurBitmap, smooth, 15);

    }

    /**
     * Opens the system chooser for any openable image; the result comes back in onActivityResult
     * under REQUEST_CODE_PICK_IMAGE.
     */
    private void pickImage() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(photoPickerIntent, getString(R.string.select_picture)), REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * Takes the centred square of the image, shrinks it through cropAndScale and stores the
     * blurred result as blurBitmap; a square input goes through the else branch with offset 0.
     */
    public void updateBlurBitmap(Bitmap bmp) {
        Bitmap square = null;
        if (bmp.getWidth() > bmp.getHeight()) {
            square = cropAndScale(bmp, bmp.getWidth() / 2 - bmp.getHeight() / 2, 0, bmp.getHeight(), bmp.getHeight(), false);

        } else {
            square = cropAndScale(bmp, 0, bmp.getHeight() / 2 - bmp.getWidth() / 2, bmp.getWidth(), bmp.getWidth(), false);
        }

        float radius = 5f;
        float smooth = 1f;
        // the size-based radius estimate is not applied; a fixed radius is used
        if (Math.round(9f * (float) Math.sqrt(bmp.getWidth() * bmp.getWidth() / 1000000f)) < 2) {
        }
        blurBitmap = BitmapBlur.blur(square, smooth, (int) radius);
        Log.d("bitmapBlur "," "+blurBitmap);
    }

    /**
     * Renders only the requested region, already scaled: the matrix scales by SCALE_FACTOR and
     * then shifts by the scaled offset. For a 1000x600 source with x=200 the output is 240x240 and
     * source column 200 lands at output x 0; a size below one pixel is raised to 1.
     */
    public static Bitmap cropAndScale(Bitmap source, int x, int y, int width, int height, boolean filter) {
        float widthf = width;
        float heightf = height;
        Matrix m = new Matrix();
        m.setScale(SCALE_FACTOR, SCALE_FACTOR);
        m.postTranslate(-x * SCALE_FACTOR, -y * SCALE_FACTOR);
        float[] values = new float[9];
        m.getValues(values);
        float swidth = widthf * values[Matrix.MSCALE_X];
        float sheight = heightf * values[Matrix.MSCALE_Y];
        Bitmap result = Bitmap.createBitmap((int) swidth <= 0 ? 1 : (int) swidth, (int) sheight > 0 ? (int) sheight : 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setFilterBitmap(filter);
        canvas.drawBitmap(source, m, paint);
        return result;
    }

    /**
     * pipContainer is looked up in the activity, not the fragment view, because the canvas view is
     * added to a container the activity owns.
     */
    private void bindViews() {
        bottomLayout = getView().findViewById(R.id.pip_bottom);
        topBar = getView().findViewById(R.id.pip_topBar);
        pipContainer = getActivity().findViewById(R.id.container_pip);

        getView().findViewById(R.id.btn_sub_pip).setOnClickListener(this);
        getView().findViewById(R.id.btn_replace).setOnClickListener(this);
        getView().findViewById(R.id.btn_pip_filter).setOnClickListener(this);
        getView().findViewById(R.id.btn_pip_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_pip_save).setOnClickListener(this);

        // The height is only known after layout, so it is read in a posted runnable rather than
        // right away.
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                bottomLayoutHeight = bottomLayout.getHeight();
            }
        });
    }


    /**
     * Needs fragment arguments holding the image path; without them sourceBitmap stays null and
     * the later blur step in setupViews cannot run.
     */
    private void loadSourceImage() {
        if (getArguments() != null) {
            imagePath = getArguments().getString(Constants.pickImagePath, null);
            displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            sourceBitmap = new BitmapLoader(getActivity()).loadBitmap(imagePath, displayMetrics.widthPixels);
        }
    }

    @Override
    public void onClick(View v) {
        Fragment curFragment;

        switch (v.getId()) {
            // The frame picker gets thumbnails from filterItems index 1 on, so picker position p
            // maps to filterItems[p+1], the offset that onPipSelected adds back.
            case R.id.btn_sub_pip:
                ArrayList<Integer> filterIds = new ArrayList<>();
                for (int i = 1; i < filterItems.size(); i++) {
                    filterIds.add(filterItems.get(i).thumbRes);
                }
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit)
                        .add(R.id.pip_bottom, PipFragment.newInstance(filterIds, PipEditFragment.this))
                        .addToBackStack(PipFragment.class.getSimpleName())
                        .commit();

                break;
            case R.id.btn_replace:
                showReplaceDialog();
                break;
            case R.id.btn_pip_filter:
                showFilterTargetDialog();
                break;
            case R.id.btn_pip_exit:
                curFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.pip_bottom);
                if (curFragment != null && curFragment instanceof PipFragment) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    ExitDialog exitDialog = new ExitDialog(getActivity(), getResources().getString(R.string.exit_title_view), this);
                    exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    exitDialog.setCancelable(false);
                    exitDialog.show();
                }

                break;

            // The rendered picture is handed to AddViewFragment through the static
            // BitmapRecycler.bitmap field rather than through arguments.
            case R.id.btn_pip_save:
                BitmapRecycler.bitmap = canvasView.captureBitmap();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_left_exit, R.anim.slide_left_enter, R.anim.slide_right_exit)
                        .add(R.id.content_pip,AddViewFragment.newInstance())
                        .addToBackStack(AddViewFragment.class.getSimpleName())
                        .commit();
                break;
        }

    }

    /**
     * Converts the picker position to a filterItems index by adding 1, matching the thumbnail list
     * built in onClick.
     */
    @Override
    public void onPipSelected(int position) {
        currentIndex = position + 1;
        updateCurrentIndex(currentIndex);
    }

    @Override
    public void exitApp() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onClose() {
        getActivity().getSupportFragmentManager().popBackStack();

    }

    /**
     * Stores the filtered bitmap as the foreground copy or the filtered background, according to
     * the last choice in showFilterTargetDialog, then redraws without recomputing matrices.
     */
    @Override
    public void onSave(Bitmap bitmap) {
        switch (filterTarget) {
            case PipEditFragment.OPTION_FOREGROUND:
                sourceCopyBitmap = bitmap;
                break;

            case PipEditFragment.OPTION_BACKGROUND:
                filterBitmap = bitmap;
                break;
        }

        canvasView.invalidate();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Draws the layers with the fragment's bitmaps and matrices and turns drags and pinches into
     * changes to backgroundMatrix, which places the foreground photo.
     */
    class PipCanvasView extends View {
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        /**
         * layerRect bounds the offscreen layer used for masking; maskBounds is the mask's
         * rectangle on screen, used for touch hit tests and for keeping the photo over the mask.
         */
        RectF layerRect = new RectF(), maskBounds = new RectF();
        private boolean hasMoved = false;
        private static final int INVALID_POINTER_ID = -1;
        private int activePointerId = INVALID_POINTER_ID;
        float lastTouchX, lastTouchY;
        /**
         * Smallest allowed MSCALE_X of backgroundMatrix; updateMatrices sets it to the scale at
         * which the photo just covers the mask.
         */
        float minScale = 1f;
        float offsetX;
        float offsetY;
        float viewWidth;
        float fitWidth;
        float fitHeight;
        /**
         * Set on ACTION_DOWN; while true, drags are ignored so only touches that start inside the
         * mask move the photo.
         */
        boolean touchOutside = true;
        float[] maskCenterPoint = new float[2];
        RectF imageBounds = new RectF();
        float[] matrixValues = new float[9];
        /**
         * Given in density-independent units and turned into pixels in captureBitmap to set the
         * longer side of the saved image.
         */
        int maxSize = 1280;

        private ScaleGestureDetector scaleDetector;

        public PipCanvasView(Context context) {
            super(context);
            // SRC_IN keeps the drawn source only where the layer already has alpha, i.e. where the
            // mask was drawn.
            erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            viewWidth = screenWidth;

            updateFitBounds();
            updateMatrices();

            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }

        void updateFitBounds() {
            float scale = Math.min((float) screenWidth / shadeBitmap.getWidth(), (screenHeight - bottomMargin) / shadeBitmap.getHeight());
            fitWidth = screenWidth;
            fitHeight = (screenHeight - bottomMargin);
        }

        /**
         * Builds every layer's placement. Shade and blur are scaled to the screen width and moved
         * to (offsetX, offsetY); the mask uses the shade scale plus the item's maskX/maskY
         * offsets. The photo is first scaled to cover the mask, centred on it, then scaled and
         * moved the same way as the mask. Returns early until mask, source and blur bitmaps all
         * exist.
         */
        public void updateMatrices() {
            if (maskBitmap == null || sourceBitmap == null || blurBitmap == null) return;
            updateFitBounds();
            offsetX = (int) ((screenWidth - fitWidth) / 2f);
            Log.d("setMatrices ", " " + offsetX + "__" + screenWidth + "__" + fitWidth);

            // Centres a screen-width square between the margins, offset down by topMargin; shade
            // and blur are scaled to that width, so they fill the square.
            offsetY = (int) (topMargin + ((screenHeight - bottomMargin - screenWidth) / 2f));

            viewWidth = screenWidth;
            float maskWidth = maskBitmap.getWidth();
            float maskHeight = maskBitmap.getHeight();
            float sourceWidth = sourceBitmap.getWidth();
            float sourceHeight = sourceBitmap.getHeight();
            // Cover scale: the larger ratio makes the photo at least as big as the mask on both
            // sides, e.g. mask 300x400 and photo 600x600 give max(0.5, 0.667) = 0.667, so the
            // photo becomes 400x400.
            float backgroundScale = Math.max(maskWidth / sourceWidth, maskHeight / sourceHeight);
            if (currentIndex == 0) {
                // In the frameless mode the photo is instead fitted whole into the area above the
                // bottom margin and centred, with no masking.
                backgroundScale = Math.min(fitWidth / sourceWidth, fitHeight / sourceHeight);
                if (backgroundMatrix == null) backgroundMatrix = new Matrix();
                backgroundMatrix.reset();
                backgroundMatrix.postScale(backgroundScale, backgroundScale);
                float offX = (fitWidth - sourceWidth * backgroundScale) / 2f;
                float offY = topMargin + (fitHeight - sourceHeight * backgroundScale) / 2f;
                Log.d("offX "," "+offX+"__"+fitWidth+"__"+backgroundScale);
                backgroundMatrix.postTranslate(offX, offY);
            } else {
                minScale = backgroundScale;
                if (backgroundMatrix == null) backgroundMatrix = new Matrix();
                backgroundMatrix.reset();
                backgroundMatrix.postScale(backgroundScale, backgroundScale);
            }
            // Centres the scaled photo over the mask: in the example above tranX = -(400-300)/2 =
            // -50 and tranY = 0.
            float tranX = -((backgroundScale * sourceWidth) - maskWidth) / 2;
            float tranY = -((backgroundScale * sourceHeight) - maskHeight) / 2;

            float shadeScale = viewWidth / shadeBitmap.getWidth();
            float blurScale = viewWidth / blurBitmap.getWidth();

            shadeMatrix = new Matrix();
            shadeMatrix.reset();
            shadeMatrix.postScale(shadeScale, shadeScale);
            shadeMatrix.postTranslate(offsetX, offsetY);


            blurMatrix = new Matrix();
            blurMatrix.reset();
            blurMatrix.postScale(blurScale, blurScale);
            blurMatrix.postTranslate(offsetX, offsetY);

            maskMatrix = new Matrix();
            maskMatrix.reset();
            // Turns minScale into screen scale, because backgroundMatrix gets the same shadeScale
            // just below.
            minScale *= shadeScale;
            maskMatrix.postScale(shadeScale, shadeScale);
            if (currentIndex != 0) backgroundMatrix.postScale(shadeScale, shadeScale);
            float sizeScale = viewWidth / shadeBitmap.getWidth();
            FilterItem item = filterItems.get(currentIndex);
            // maskX/maskY are in shade-bitmap pixels, so they are scaled like the shade; e.g.
            // shade 540 wide on a 1080 screen gives 2, and maskX 50 puts the mask 100 px right of
            // offsetX.
            float offX = offsetX + (item.maskX * sizeScale);
            float offY = offsetY + (item.maskY * sizeScale);
            Log.d("xxxxxxxxx ", " " + sizeScale);
            maskMatrix.postTranslate(offX, offY);
            if (currentIndex != 0) backgroundMatrix.postTranslate(offX + tranX * shadeScale, offY + tranY * shadeScale);

            // maskBounds must be refreshed on every matrix change, because touch handling and
            // constrainToBounds both read it.
            maskBounds.set(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            maskMatrix.mapRect(maskBounds);
        }

        @Override
        public void onDraw(Canvas canvas) {
            drawContent(canvas);
        }

        /**
         * Also used by captureBitmap, so it must draw only through the given canvas. Order for
         * framed mode: background (filtered or blurred), then the masked photo in its own layer,
         * then the shade on top.
         */
        private void drawContent(Canvas canvas) {
            Log.d("filterMode ", "11111 " + filterMode);
            if (currentIndex == 0) {
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    Log.d("yyyyyyyyyy ", "1111111 ");
                    if (sourceCopyBitmap != null && !sourceCopyBitmap.isRecycled() && (filterMode == 0 || filterMode == 2)) {
                        canvas.drawBitmap(sourceCopyBitmap, backgroundMatrix, maskPaint);
                    } else {
                        Log.d("yyyyyyyyyy ","2222222 "+ String.valueOf(sourceBitmap));
                        canvas.drawBitmap(sourceBitmap, backgroundMatrix, maskPaint);
                    }
                }
            } else {
                if ((blurBitmap != null && !blurBitmap.isRecycled()) || filterMode == 1) {
                    Log.d("filterMode ", "222222 "+ String.valueOf(filterBitmap));

                    if (filterBitmap != null && !filterBitmap.isRecycled()) {
                        Log.d("filterMode ", "4444444 " + filterMode);
                        canvas.drawBitmap(filterBitmap, blurMatrix, maskPaint);
                    } else {
                        Log.d("filterMode ","333333 "+filterMode);
                        canvas.drawBitmap(blurBitmap, blurMatrix, maskPaint);
                    }
                }
                // The layer spans the whole screen, so the mask can sit anywhere in the view.
                layerRect.set(0, 0, screenWidth, screenHeight);

                if (maskBitmap != null && !maskBitmap.isRecycled()) {
                    Log.d("filterMode ", "555555 " + filterMode);
                    // the source is drawn only where the mask is opaque (SRC_IN)
                    int layerCount = canvas.saveLayer(layerRect, null, Canvas.ALL_SAVE_FLAG);
                    canvas.drawBitmap(maskBitmap, maskMatrix, maskPaint);

                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        if ((filterMode == 0 || filterMode == 2) && sourceCopyBitmap != null && !sourceCopyBitmap.isRecycled()) {
                            Log.d("filterMode ", "777777 " + filterMode);
                            canvas.drawBitmap(sourceCopyBitmap, backgroundMatrix, erasePaint);
                        } else {
                            if (sourceCopyBitmap == null) {
                                Log.d("filterMode ", "666666 "+ String.valueOf(sourceCopyBitmap));
                                canvas.drawBitmap(sourceBitmap, backgroundMatrix, erasePaint);
                            } else {
                                canvas.drawBitmap(sourceCopyBitmap, backgroundMatrix, erasePaint);
                            }
                        }
                    }
                    // Merging the layer back draws the masked photo over the already drawn
                    // background.
                    canvas.restoreToCount(layerCount);
                }
                if (shadeBitmap != null && !shadeBitmap.isRecycled())
                    canvas.drawBitmap(shadeBitmap, shadeMatrix, maskPaint);
            }
        }

        /**
         * Scale gestures are always passed to the detector, but drags are handled, and the event
         * consumed, only in framed mode; in frameless mode this returns false.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            scaleDetector.onTouchEvent(ev);
            boolean handled = false;

            final int action = ev.getAction();
            if (currentIndex != 0) {
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        final float x = ev.getX();
                        final float y = ev.getY();

                        lastTouchX = x;
                        lastTouchY = y;
                        activePointerId = ev.getPointerId(0);

                        // A touch outside the on-screen mask rectangle does not start a drag.
                        if (x < maskBounds.left || x > maskBounds.right || y < maskBounds.top || y > maskBounds.bottom) {
                            touchOutside = true;
                        } else {
                            touchOutside = false;
                        }
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                        if (touchOutside) {
                            return false;
                        }
                        // Find the index of the active pointer and fetch its position
                        final int pointerIndex = ev.findPointerIndex(activePointerId);
                        final float x = ev.getX(pointerIndex);
                        final float y = ev.getY(pointerIndex);

                        float dx = x - lastTouchX;
                        float dy = y - lastTouchY;

                        // Moves the photo by the finger's change in position, then pulls it back
                        // if it would uncover part of the mask.
                        backgroundMatrix.postTranslate(dx, dy);
                        constrainToBounds();

                        lastTouchX = x;
                        lastTouchY = y;

                        invalidate();
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        activePointerId = INVALID_POINTER_ID;

                        break;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        activePointerId = INVALID_POINTER_ID;
                        break;
                    }

                    // When the finger being tracked lifts, tracking passes to the other pointer
                    // and its position becomes the new reference, so the photo does not jump.
                    case MotionEvent.ACTION_POINTER_UP: {
                        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        final int pointerId = ev.getPointerId(pointerIndex);
                        if (pointerId == activePointerId) {
                            // This was our active pointer going up. Choose a new
                            // active pointer and adjust accordingly.
                            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                            lastTouchX = ev.getX(newPointerIndex);
                            lastTouchY = ev.getY(newPointerIndex);
                            activePointerId = ev.getPointerId(newPointerIndex);
                        }
                        break;
                    }
                    default:
                        break;
                }
                handled = true;
            }


            return handled;
        }

        /**
         * Maps the mask's centre to screen coordinates; pinch zoom scales about this point instead
         * of the gesture focus.
         */
        float[] getMaskCenter() {
            maskCenterPoint[0] = maskBitmap.getWidth() / 2f;
            maskCenterPoint[1] = maskBitmap.getHeight() / 2f;
            maskMatrix.mapPoints(maskCenterPoint);
            return maskCenterPoint;
        }

        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale, mx, my;
                float sx = detector.getScaleFactor();
                if (detector.isInProgress()) {
                    float values[] = getMaskCenter();
                    mx = values[0];
                    my = values[1];
                    sx = Math.max(0.1f, Math.min(sx, 5.0f));
                    backgroundMatrix.postScale(sx, sx, mx, my);
                    backgroundMatrix.getValues(matrixValues);
                    scale = matrixValues[Matrix.MSCALE_X];
                } else {
                    float values[] = getMaskCenter();
                    mx = values[0];
                    my = values[1];
                    sx = Math.max(0.1f, Math.min(sx, 5.0f));
                    backgroundMatrix.postScale(sx, sx, mx, my);
                    backgroundMatrix.getValues(matrixValues);
                    scale = matrixValues[Matrix.MSCALE_X];
                }

                if (scale < minScale) {
                    backgroundMatrix.postScale(minScale / scale, minScale / scale, mx, my);
                }

                constrainToBounds();
                invalidate();

                return true;
            }
        }

        // shifts the image so that it keeps covering the mask area
        private void constrainToBounds() {
            // Maps the whole photo to the screen and compares it to maskBounds. A gap on the left
            // or top shifts the photo back, e.g. left 120 against mask left 100 gives dx = -20. A
            // gap on the right or bottom replaces that shift.
            imageBounds.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            backgroundMatrix.mapRect(imageBounds);

            float dx = 0, dy = 0;

            dx = (imageBounds.left > maskBounds.left) ? maskBounds.left - imageBounds.left : 0;
            dy = (imageBounds.top > maskBounds.top) ? maskBounds.top - imageBounds.top : 0;
            dx = (imageBounds.right < maskBounds.right) ? maskBounds.right - imageBounds.right : dx;
            dy = (imageBounds.bottom < maskBounds.bottom) ? maskBounds.bottom - imageBounds.bottom : dy;
            backgroundMatrix.postTranslate(dx, dy);

        }


        /**
         * Frameless mode redraws the source with its longer side scaled to the target size, e.g.
         * 1000x750 with a 2000 px target gives scale 2 and a 2000x1500 bitmap. Framed mode replays
         * drawContent into a square: the screen square at (offsetX, offsetY) is moved to the
         * origin and scaled from viewWidth to the target size.
         */
        private Bitmap captureBitmap() {
            Bitmap bitmap;
            int size = DensityUtil.dpToPx(getActivity(), maxSize);
            if (currentIndex == 0) {
                Log.d("bitmapSource ", " " + String.valueOf(sourceBitmap));
                float bmpWidth = sourceBitmap.getWidth();
                float bmpHeight = sourceBitmap.getHeight();
                float dx, dy;
                Matrix m;

                dx = (1 - 1 * bmpWidth) / 2f;
                dy = topMargin + (1 - 1 * bmpHeight) / 2f;


                int btmWidth = (int) (1 * bmpWidth);
                int btmHeight = (int) (1 * bmpHeight);

                float scaleForSave = (float) size / Math.max(btmHeight, btmWidth);
                int newBtmWidth = (int) (btmWidth * scaleForSave);
                int newBtmHeight = (int) (btmHeight * scaleForSave);
                Log.d("ccccccc "," "+btmHeight+"____"+scaleForSave);
                Log.d("bbbbbbbb"," "+bmpHeight+"__"+1f+"___"+scaleForSave);
                Log.d("newBtmWidth "," "+newBtmWidth+"__"+newBtmHeight);
                // A scaled size that rounds to 0 falls back to the unscaled size, so createBitmap
                // never gets a zero dimension.
                bitmap = Bitmap.createBitmap(newBtmWidth > 0 ? newBtmWidth : btmWidth, newBtmHeight > 0 ? newBtmHeight : btmHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                m = new Matrix();
                m.reset();
                m.postScale(scaleForSave,scaleForSave);
                canvas.setMatrix(m);
                canvas.drawBitmap(sourceBitmap, 0, 0, null);

            } else {
                float dx = offsetX;
                float dy = offsetY;
                int btmWidth = (int) viewWidth;
                int btmHeight = (int) viewWidth;
                float scaleForSave = (float) size / Math.max(btmWidth, btmHeight);
                int newBtmWidth = (int) (btmHeight * scaleForSave);
                int newBtmHeight = (int) (btmWidth * scaleForSave);
                bitmap = Bitmap.createBitmap(newBtmWidth > 0 ? newBtmWidth : btmHeight, newBtmHeight > 0 ? newBtmHeight : btmWidth, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Matrix m = new Matrix();
                m.reset();
                // Translating before scaling moves the screen square's corner to the origin first,
                // so the scale does not also multiply the offset.
                m.postTranslate(-dx, -dy);
                m.postScale(scaleForSave, scaleForSave);
                canvas.setMatrix(m);
                drawContent(canvas);
            }
            return bitmap;
        }

        /**
         * Returns a scaled copy and leaves the input unchanged: preScale multiplies the scale
         * factors, then an added translation of trans*(scale-1) makes the final translation
         * trans*scale, e.g. 10 with scale 2 becomes 20.
         */
        private Matrix scaleMatrixAroundCenter(Matrix matrix, float scale) {
            Matrix scaledMatrix = new Matrix(matrix);
            float[] values = new float[9];
            matrix.getValues(values);
            float originalTransX = values[Matrix.MTRANS_X];
            float originalTransY = values[Matrix.MTRANS_Y];
            float scaledTransX = originalTransX;
            float scaledTransY = originalTransY;

            scaledMatrix.preScale(scale, scale);
            Matrix transMatrix = new Matrix();
            transMatrix.setTranslate(scaledTransX * scale - originalTransX, scaledTransY * scale - originalTransY);
            scaledMatrix.postConcat(transMatrix);

            return scaledMatrix;
        }
    }

    /**
     * Reloads sourceBitmap from imagePath off the UI thread while a progress dialog is shown; the
     * dialog is built in the constructor and stored in the fragment's progressDialog field, which
     * onPreExecute shows and onLoadFinished dismisses.
     */
    public class BitmapLoadTask extends AsyncTask {

        private Context context;

        public BitmapLoadTask(Context context) {
            this.context = context;
            progressDialog = DialogHelper.createProgressDialog(context, context.getString(R.string.Please));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onLoadFinished((Void) o);
        }

        /**
         * Writes sourceBitmap from the background thread and needs displayMetrics to be set
         * already by loadSourceImage.
         */
        protected Void loadInBackground(Void... params) {
            if (imagePath != null)
                sourceBitmap = new BitmapLoader(getActivity()).loadBitmap(imagePath, displayMetrics.widthPixels);
            Log.d("bitmapSource ", "22222 "+String.valueOf(sourceBitmap));

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * The dialog is dismissed only if it is still showing, so a dialog that was already closed
         * is left alone.
         */
        protected void onLoadFinished(Void result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {

                progressDialog.dismiss();
            }
            Log.d("bitmapSource ", "111111 "+String.valueOf(sourceBitmap));
        }
    }
}
