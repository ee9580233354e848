/*
 * Hosts an editing screen where stickers and text are placed over the shared BitmapRecycler image
 * inside a CollageView, while bottom panels (opacity, text editor, sticker picker, filter) are
 * pushed onto and popped off the activity's back stack. Collage item callbacks decide which panel
 * shows: activating a sticker opens the opacity panel, activating text opens the text editor, and
 * deselecting or releasing pops the matching panel. Panel callbacks change the collage's current
 * item and then invalidate the view. Saving flattens the image and every item into a new bitmap
 * sized to the image, which goes to SaveBlurTask. Filter results come back through onSave.
 */
package com.zenderex.filter.blurapp.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.bitmap.BitmapRecycler;
import com.zenderex.filter.blurapp.helper.SaveBlurTask;
import com.zenderex.filter.blurapp.listener.BackHandler;
import com.zenderex.filter.blurapp.listener.PanelCloseListener;
import com.zenderex.filter.blurapp.customview.text.BubbleTextView;
import com.zenderex.filter.blurapp.customview.text.CollageItem;
import com.zenderex.filter.blurapp.customview.text.CollageView;
import com.zenderex.filter.blurapp.customview.text.ItemList;
import com.zenderex.filter.blurapp.customview.text.StickerItem;
import com.zenderex.filter.blurapp.model.StickerEntry;
import com.zenderex.filter.blurapp.model.TextEntry;
import monster.com.lib_filter.filter.data.BitmapLoader;
import com.zenderex.filter.blurapp.util.LogUtil;
import com.evlalor.panel.StickerCategoryFragment;
import com.evlalor.panel.tab.StickerGridAdapter;
import monster.com.lib_filter.filter.FilterFragment;

import java.util.ArrayList;

public class AddViewFragment extends BaseFragment implements StickerGridAdapter.OnStickerClickListener, BackHandler, PanelCloseListener, CollageItem.CollageItemListener, FilterFragment.FilterListener {

    /**
     * Log tag, used by onTextColorChanged.
     */
    public static final String TAG = AddViewFragment.class.getSimpleName();
    @BindView(R.id.blur_save)
    TextView blurSave;
    @BindView(R.id.image_detail)
    ImageView imageDetail;
    @BindView(R.id.collage_view)
    CollageView collageView;
    @BindView(R.id.btn_sticker)
    LinearLayout btnSticker;
    @BindView(R.id.btn_text)
    LinearLayout btnText;
    @BindView(R.id.layout_top)
    RelativeLayout layoutTop;
    @BindView(R.id.frame_collage)
    FrameLayout frameCollage;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.container_add_view)
    RelativeLayout containerAddView;
    /**
     * The last opacity set on a sticker; each sticker keeps its own alpha, which saving uses.
     */
    public static int stickerOpacity = 255;
    /**
     * Last alpha set on a text item, from addTextItem or onTextOpacityChanged.
     */
    public static int textOpacity = 255;
    /**
     * Latest filtered image from onSave; null until a filter result arrives. When set, it replaces
     * BitmapRecycler.bitmap before filtering or saving.
     */
    private Bitmap currentBitmap;
    /**
     * Reassigned to a fresh StickerItem on every collectCollageItems call.
     */
    private StickerItem currentSticker;
    /**
     * Last shadow offset from the slider, already shifted by -10; starts at 0.
     */
    private int textShadowOffset;
    /**
     * Shared by shadow and outline: onTextShadowOffsetChanged and onTextOutlineChanged both draw
     * with this colour.
     */
    private int textShadowColor = Color.BLACK;
    /**
     * Refilled by collectCollageItems on each save and read by createResultBitmap; clearing it
     * first keeps repeated saves from piling up entries.
     */
    private ArrayList<StickerEntry> stickerList = new ArrayList<>();
    private ArrayList<TextEntry> textList = new ArrayList<>();
    private InterstitialAd interstitialAd;
    @BindView(R.id.ads_adView)
    AdView mAdView;
    @BindView(R.id.add_view_exit)
    ImageView addViewExit;
    @BindView(R.id.btn_filter)
    LinearLayout btnFilter;

    public static AddViewFragment newInstance() {
        Bundle args = new Bundle();
        AddViewFragment fragment = new AddViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.addview_fragment;
    }

    @Override
    protected void setupViews() {
        // Ads load first, then the collage margins are queued, then the shared image is shown as
        // the background.
        initAdView();
        initCollageLayout();
        imageDetail.setImageBitmap(BitmapRecycler.bitmap);
    }

    private void initInterstitialAd() {
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.ads_full));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.show();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        collageView.stopEditing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initAdView() {
        mAdView = getView().findViewById(R.id.ads_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initCollageLayout() {
        containerAddView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Runs inside post so the top and bottom bars already have measured heights. For
                // example, a 56 px top bar and a 48 px bottom bar give margins of 112 and 96.
                layoutParams.setMargins(0, 2 * layoutTop.getHeight(), 0, 2 * layoutBottom.getHeight());
                frameCollage.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void release() {
        // Both branches pop one back-stack entry; when the text editor is showing, the collage
        // selection is also cleared first.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.add_view_bottom);
        if (fragment != null && fragment instanceof TextEditFragment) {
            collageView.clearSelection();
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @OnClick({R.id.btn_text, R.id.blur_save, R.id.btn_sticker, R.id.add_view_exit, R.id.btn_filter})
    public void onViewClicked(View view) {
        // Read once, before the switch, so every case sees the panel that was showing at click
        // time.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.add_view_bottom);
        switch (view.getId()) {
            case R.id.add_view_exit:
                if (fragment != null && fragment instanceof TextEditFragment) {
                    collageView.clearSelection();
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                break;
            case R.id.blur_save:
                // An open opacity or text panel is popped before saving; any other fragment in the
                // bottom slot is left in place.
                if (fragment != null) {
                    if (fragment instanceof OpcityFragment) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else if (fragment instanceof TextEditFragment) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
                collageView.clearSelection();
                // createResultBitmap runs here on the click thread, and only the finished bitmap
                // goes to the task.
                SaveBlurTask saveTask = new SaveBlurTask(getActivity(), createResultBitmap());
                saveTask.execute();
                break;
            case R.id.btn_sticker:
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_left_exit,
                                R.anim.slide_left_enter, R.anim.slide_right_exit)
                        .add(R.id.container_add_view, StickerCategoryFragment.newInstance(this, 1))
                        .addToBackStack(StickerCategoryFragment.class.getSimpleName()).commit();
                break;
            case R.id.btn_text:
                addTextItem();
                break;
            case R.id.btn_filter:
                // The filter starts from the latest filtered result, if there is one, by
                // publishing it into the shared static field.
                if (currentBitmap != null) {
                    BitmapRecycler.bitmap = currentBitmap;
                }
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_left_exit,
                                R.anim.slide_left_enter, R.anim.slide_right_exit).
                        replace(R.id.container_filter, FilterFragment.newInstance(BitmapRecycler.bitmap, null, this))
                        .addToBackStack(FilterFragment.class.getSimpleName()).commit();
                break;
            default:
                break;
        }
    }

    private void addStickerFromPath(String path) {
        // This fragment is registered for item callbacks so that activating the sticker opens the
        // opacity panel.
        StickerItem stickerItem = new StickerItem(collageView);
        stickerItem.setCollageItemListener(this);
        stickerItem.setBitmap(BitmapLoader.getBitmapFromPath(getActivity(), path));
        collageView.addItem(stickerItem, collageView.getHeight());
        // Records the new sticker's starting alpha; each sticker still keeps its own value
        // afterwards.
        stickerOpacity = stickerItem.getAlpha();
        collageView.invalidate();
    }

    private void addTextItem() {
        BubbleTextView bubbleTextView = new BubbleTextView(collageView);
        bubbleTextView.setCollageItemListener(this);
        bubbleTextView.setTextColor(getResources().getColor(R.color.text_default));
        collageView.addItem(bubbleTextView, collageView.getHeight());
        textOpacity = bubbleTextView.getAlpha();
        // The new text becomes the current item and editing starts, so the panel callbacks that
        // act on getCurrentItem hit this text.
        collageView.selectLastItem();
        collageView.invalidate();
        collageView.startEditing();
        TextEditFragment textEditFragment = TextEditFragment.newInstance(this);
        Bundle bundle = new Bundle();
        // The editor opens expanded and is seeded with the item's current text size.
        bundle.putBoolean("EXPAND_KEY", true);
        bundle.putFloat("TEXT_SIZE", bubbleTextView.getTextSize());
        textEditFragment.setArguments(bundle);
        textEditFragment.setTargetViewId(R.id.collage_view);
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit)
                .replace(R.id.add_view_bottom, textEditFragment)
                .addToBackStack(TextEditFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    public void onItemSelected(CollageItem item) {
        // Only text items react here. Editing stops, and the editor's tab is reselected when tab 0
        // is already showing.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.add_view_bottom);
        if (item instanceof BubbleTextView) {
            collageView.stopEditing();
            // The bottom slot may be empty or hold another panel.
            if (fragment instanceof TextEditFragment && ((TextEditFragment) fragment).getCurrentTab() == 0) {
                ((TextEditFragment) fragment).selectTab(0);
            }
        }
    }

    @Override
    public void onItemTapped(CollageItem item) {
    }

    @Override
    public void onItemDeselected(CollageItem item) {
        // A null item is ignored. Otherwise, the panel is popped only when it matches the item
        // kind: opacity for stickers, text editor for everything else.
        if (item != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.add_view_bottom);
            if (item instanceof StickerItem) {
                if (fragment != null) {
                    if (fragment instanceof OpcityFragment) {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            } else {
                if (fragment != null) {
                    if (fragment instanceof TextEditFragment) {
                        collageView.stopEditing();
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
            }
        }

    }

    @Override
    public void onItemActivated(CollageItem item, boolean collapsed) {
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.add_view_bottom);
        // If the matching panel is already showing, nothing is opened, so repeated activation
        // never stacks duplicate panels.
        if (item instanceof StickerItem) {
            // The opacity panel is added over the bottom slot, while the text editor below
            // replaces it.
            if (!(fragment instanceof OpcityFragment)) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit)
                        .add(R.id.add_view_bottom, OpcityFragment.newInstance(this))
                        .addToBackStack(OpcityFragment.class.getSimpleName()).commit();
            }
        } else {
            if (!(fragment instanceof TextEditFragment)) {
                // Every item that is not a sticker is cast to BubbleTextView.
                BubbleTextView bubbleTextView = (BubbleTextView) item;
                TextEditFragment textEditFragment = TextEditFragment.newInstance(this);
                textEditFragment.setTargetViewId(R.id.collage_view);
                Bundle bundle = new Bundle();
                // The collapsed flag is inverted into the editor's expand flag. Line spacing is
                // passed in along with the text size.
                bundle.putBoolean("EXPAND_KEY", !collapsed);
                bundle.putFloat("TEXT_SIZE", bubbleTextView.getTextSize());
                bundle.putFloat("PADDING_TEXT", bubbleTextView.getLineSpacing());
                textEditFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.menu_up, R.anim.menu_down, R.anim.menu_pop_enter, R.anim.menu_pop_exit)
                        .replace(R.id.add_view_bottom, textEditFragment).addToBackStack(textEditFragment.getClass().getSimpleName()).commit();
            }
        }
    }

    @Override
    public void onItemReleased(CollageItem item) {
        // Like onItemDeselected, but it also clears the selection after popping, and for text it
        // also stops editing.
        if (item != null) {
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.add_view_bottom);
            if (item instanceof StickerItem) {
                if (fragment != null) {
                    if (fragment instanceof OpcityFragment) {
                        getActivity().getSupportFragmentManager().popBackStack();
                        collageView.clearSelection();
                    }
                }
            } else {
                if (fragment != null) {
                    if (fragment instanceof TextEditFragment) {
                        getActivity().getSupportFragmentManager().popBackStack();
                        collageView.clearSelection();
                        collageView.stopEditing();
                    }
                }
            }
        }
    }

    @Override
    public void onStickerSelected(String path) {
        // Pops the sticker category panel before the sticker is added to the collage.
        getActivity().getSupportFragmentManager().popBackStack();
        addStickerFromPath(path);
    }

    private Bitmap createResultBitmap() {
        if (currentBitmap != null) {
            // A filtered result, if any, becomes the base image for both drawing and
            // getScaleRatio.
            BitmapRecycler.bitmap = currentBitmap;
        }
        collectCollageItems();
        TextPaint textPaint = new TextPaint();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // The output matches the base bitmap's pixel size, not the on-screen collage size.
        Bitmap resultBitmap = Bitmap.createBitmap(BitmapRecycler.bitmap.getWidth(),
                BitmapRecycler.bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        // Adds bitmap filtering to every draw on this canvas, so scaled item bitmaps are smoothed.
        PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(drawFilter);
        canvas.drawBitmap(BitmapRecycler.bitmap, 0, 0, paint);
        // All stickers are drawn before any text, whatever their order in the collage, because the
        // lists are filled by kind.
        for (int i = 0; i < stickerList.size(); i++) {
            // Every sticker is drawn with its own alpha entry, which collectCollageItems fills
            // from the sticker's alpha.
            paint.setAlpha(stickerList.get(i).getAlpha());
            canvas.drawBitmap(stickerList.get(i).getBitmap(), stickerList.get(i).getMatrix(), paint);
        }
        for (int i = 0; i < textList.size(); i++) {
            // Colour, typeface and shader are copied from the item's text paint. The item is drawn
            // from its own bitmap, with this paint applied.
            textPaint.setColor(textList.get(i).getPaint().getColor());
            textPaint.setTypeface(textList.get(i).getPaint().getTypeface());
            textPaint.setShader(textList.get(i).getPaint().getShader());
            canvas.drawBitmap(textList.get(i).getBitmap(), textList.get(i).getMatrix(), textPaint);
        }
        return resultBitmap;
    }

    private void collectCollageItems() {
        // Walks the collage items in list order and snapshots each one's bitmap, scaled matrix and
        // alpha or text paint.
        ItemList itemList = collageView.getItemList();
        currentSticker = new StickerItem(collageView);
        textList.clear();
        stickerList.clear();
        for (int i = 0; i < itemList.size(); i++) {
            CollageItem childItem = itemList.get(i);
            // Both debug lines log the matrix before and after scaling; nothing reads their
            // output.
            LogUtil.debug("savedStickerView ", " size0 " + childItem.getMatrix());
            LogUtil.debug("savedStickerView ", " size1 " + scaleMatrix(childItem.getMatrix(), getScaleRatio()));
            if (childItem instanceof StickerItem) {
                stickerList.add(new StickerEntry(childItem.getBitmap(), scaleMatrix(childItem.getMatrix(), getScaleRatio()), ((StickerItem) childItem).getAlpha()));
            } else if (childItem instanceof BubbleTextView) {
                textList.add(new TextEntry(childItem.getBitmap(), scaleMatrix(childItem.getMatrix(), getScaleRatio()),
                        ((BubbleTextView) childItem).getTextPaint()));
            }
        }
    }

    private float getScaleRatio() {
        // Ratio of image pixels to collage view pixels. For example, a 2160 px wide image in a
        // 1080 px wide view gives 2.0.
        return BitmapRecycler.bitmap.getWidth() * 1.0f / collageView.getWidth();
    }

    // Maps a view-space item matrix onto the full-size bitmap, scaling the translation as well.
    private Matrix scaleMatrix(Matrix m, float scale) {
        Matrix scaledMatrix = new Matrix(m);
        float[] values = new float[9];
        m.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float y = values[Matrix.MTRANS_Y];
        // preScale leaves the translation at (x, y). The following translation adds (x·s − x, y·s
        // − y), so the result is the same as scaling the whole matrix by s about the origin. For
        // example, s = 2 with translation (100, 50) gives translation (200, 100), with scale and
        // rotation doubled.
        scaledMatrix.preScale(scale, scale);
        Matrix scaledTrans = new Matrix();
        scaledTrans.setTranslate(x * scale - x, y * scale - y);
        scaledMatrix.postConcat(scaledTrans);
        return scaledMatrix;
    }

    @Override
    public void onFontSelected(String font) {
        // Only TEXT items are changed; the font string is taken as an asset path.
        if (collageView.getCurrentItem().getType() == CollageItem.CollageItemType.TEXT) {
            Typeface typeface = Typeface.createFromAsset(
                    getActivity().getAssets(), font);
            ((BubbleTextView) collageView.getCurrentItem()).setTypeface(typeface);
            collageView.invalidate();
        }
    }

    @Override
    public void onTextColorChanged(final int color) {
        LogUtil.error(TAG, "onTextColorListener " + color);
        if (collageView.getCurrentItem().getType() == CollageItem.CollageItemType.TEXT) {
            BubbleTextView bubbleTextView = (BubbleTextView) collageView.getCurrentItem();
            // The shader is cleared first because a paint shader takes precedence over its colour,
            // so a pattern would otherwise keep showing.
            bubbleTextView.setTextShader(null);
            bubbleTextView.setTextColor(color);
            collageView.invalidate();
        }
    }

    @Override
    public void onPatternSelected(String path) {
        // The texture tiles in both directions across the text. There is no item-type check here.
        Bitmap bitmap = BitmapLoader.getTextureBitmap(getResources(),path);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        BubbleTextView bubbleTextView = (BubbleTextView) collageView.getCurrentItem();
        bubbleTextView.setTextShader(shader);
        collageView.invalidate();
    }

    @Override
    public void onOpacityChanged(int progress) {
        StickerItem stickerItem = (StickerItem) collageView.getCurrentItem();
        // Offset by 25, so progress 0 gives alpha 25 and the sticker never becomes fully
        // transparent for non-negative progress. For example, progress 230 gives 255.
        stickerOpacity = progress + 25;
        stickerItem.setAlpha(stickerOpacity);
        collageView.invalidate();
    }

    @Override
    public void onTextOpacityChanged(int progress) {
        BubbleTextView bubbleTextView = (BubbleTextView) collageView.getCurrentItem();
        // Same +25 floor as for stickers: progress 0 gives text alpha 25.
        textOpacity = progress + 25;
        bubbleTextView.setAlpha(textOpacity);
        collageView.invalidate();
    }

    @Override
    public void onTextShadowOffsetChanged(int progress) {
        // Shifts the slider by 10, so progress 0 gives offset -10.
        textShadowOffset = progress - 10;
        if (collageView.getCurrentItem().getType() == CollageItem.CollageItemType.TEXT) {
            ((BubbleTextView) collageView.getCurrentItem()).setShadow(textShadowOffset, textShadowColor);
            collageView.invalidate();
        }
    }

    @Override
    public void onTextShadowColorChanged(int color) {
        // Stored first, so later offset and outline changes reuse it even when the current item is
        // not text.
        textShadowColor = color;
        if (collageView.getCurrentItem().getType() == CollageItem.CollageItemType.TEXT) {
            ((BubbleTextView) collageView.getCurrentItem()).setShadow(textShadowOffset, textShadowColor);
            collageView.invalidate();
        }
    }

    @Override
    public void onTextOutlineChanged(int progress) {
        if (collageView.getCurrentItem().getType() == CollageItem.CollageItemType.TEXT) {
            ((BubbleTextView) collageView.getCurrentItem()).setStroke(progress, textShadowColor);
            collageView.invalidate();
        }
    }

    @Override
    public void onClose() {
        // Pops the top back-stack entry, whichever panel that is.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onSave(Bitmap bitmap) {
        // Kept so that later filter runs and saves start from this result.
        this.currentBitmap = bitmap;
        imageDetail.setImageBitmap(currentBitmap);
    }
}
