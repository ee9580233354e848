/*
 * Shows the source bitmap in a GPU preview and lets the user tune it with one shared seekbar,
 * where the tapped option decides which adjustment the bar drives. Filters sit in one FilterGroup
 * on the view: each apply method updates that filter's value or adds it the first time, then asks
 * for a new frame. Per-option progress is kept only when a drag ends and is put back on the bar
 * when that option is tapped again. Save renders the full source bitmap through the same group,
 * hands the result to the ResultCallback and pops the back stack, while exit pops without a
 * result.
 */
package com.zenderex.filter.blurapp.fragment;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenderex.dev.blurapp.R;

import java.util.LinkedList;
import java.util.List;

import monster.com.lib_filter.filter.FilterValueMapper;
import monster.com.lib_filter.filter.callback.BitmapCallback;
import monster.com.lib_filter.filter.gpu.BitmapFilterRenderer;
import monster.com.lib_filter.filter.gpu.GPUImageView;
import monster.com.lib_filter.filter.gpu.adjust.BrightnessFilter;
import monster.com.lib_filter.filter.gpu.adjust.ContrastFilter;
import monster.com.lib_filter.filter.gpu.adjust.HueFilter;
import monster.com.lib_filter.filter.gpu.adjust.SaturationFilter;
import monster.com.lib_filter.filter.gpu.adjust.SharpnessFilter;
import monster.com.lib_filter.filter.gpu.adjust.TemperatureFilter;
import monster.com.lib_filter.filter.gpu.adjust.VignetteFilter;
import monster.com.lib_filter.filter.gpu.base.Filter;
import monster.com.lib_filter.filter.gpu.base.FilterGroup;
import monster.com.lib_filter.filter.gpu.blur.BlurFilter;

public class AdjustFragment extends BaseFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    private LinearLayout imgAdjust1, imgAdjust2, imgAdjust3, imgAdjust4, imgAdjust5, imgAdjust6, imgAdjust7;
    /**
     * Set only by newInstance, never from arguments, so a recreated instance has it null and save
     * does nothing.
     */
    private ResultCallback callback;
    private GPUImageView gpuImageView;
    private RelativeLayout adjustContainer;
    private Bitmap previewBitmap, sourceBitmap, currentBitmap;
    /**
     * 0 until an option is tapped; onProgressChanged treats 0 like 1, so early drags change
     * brightness.
     */
    private int selectedIndex = 0;
    private float scale;
    private RelativeLayout mainContent;
    private AppCompatSeekBar adjustSeekbar;
    /**
     * Last finished-drag progress per option, put back on the seekbar when that option is tapped.
     * The 50 defaults sit mid-range on a 0 to 100 bar, and temperatureProgress is read on a 0 to
     * 50 bar.
     */
    private int brightnessProgress = 50, contrastProgress = 50, saturationProgress = 50, hueProgress = 50,
            temperatureProgress = 0, vignetteProgress = 0, blurProgress = 0;
    private AdView adView;
    private int activeValue;
    /**
     * The group set on gpuImageView, so the apply methods can read it back through
     * gpuImageView.getFilter() and cast it to FilterGroup.
     */
    private FilterGroup filterGroup;
    private LinearLayout bottomBar;
    private boolean hasInteracted = false;

    private int lastValue = 0;

    /**
     * Inputs are stored in plain fields rather than in a Bundle, which is why setupViews checks
     * sourceBitmap for null.
     */
    public static AdjustFragment newInstance(ResultCallback callback, Bitmap bitmap) {
        AdjustFragment adjustFragment = new AdjustFragment();
        adjustFragment.callback = callback;
        adjustFragment.sourceBitmap = bitmap;

        return adjustFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void release() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_adjust;
    }

    @Override
    protected void setupViews() {
        // Restored by the system, the fragment has neither the bitmap nor the callback that
        // newInstance hands in, so it goes back to the screen that opened it.
        if (sourceBitmap == null) {
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
        // initViews must run first because showSourceImage uses gpuImageView, which initViews
        // looks up.
        initViews();
        initAds();

        showSourceImage();
    }


    private void initViews() {
        imgAdjust1 = getView().findViewById(R.id.img_adjust_1);
        imgAdjust2 = getView().findViewById(R.id.img_adjust_2);
        imgAdjust3 = getView().findViewById(R.id.img_adjust_3);
        imgAdjust4 = getView().findViewById(R.id.img_adjust_4);
        imgAdjust5 = getView().findViewById(R.id.img_adjust_5);
        imgAdjust6 = getView().findViewById(R.id.img_adjust_6);
        imgAdjust7 = getView().findViewById(R.id.img_adjust_7);
        getView().findViewById(R.id.btn_adjust_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_adjust_save).setOnClickListener(this);


        imgAdjust1.setOnClickListener(this);
        imgAdjust2.setOnClickListener(this);
        imgAdjust3.setOnClickListener(this);
        imgAdjust4.setOnClickListener(this);
        imgAdjust5.setOnClickListener(this);
        imgAdjust6.setOnClickListener(this);
        imgAdjust7.setOnClickListener(this);

        gpuImageView = getView().findViewById(R.id.img_adjust_gpu);

        bottomBar = getView().findViewById(R.id.adjust_bottombar);
        mainContent = getView().findViewById(R.id.conten_main_adjust);
        adjustContainer = getView().findViewById(R.id.container_adjust);

        // The group starts with a BrightnessFilter at 0.0f, so applyBrightness always finds one to
        // update instead of adding a second.
        List<Filter> filterList = new LinkedList<>();
        BrightnessFilter brightness = new BrightnessFilter(0.0f);
        filterList.add(brightness);

        filterGroup = new FilterGroup(filterList);
        gpuImageView.setFilter(filterGroup);


        adjustSeekbar = getView().findViewById(R.id.adjust_seekbar);
        adjustSeekbar.getProgressDrawable().setColorFilter(getActivity().getResources().getColor(R.color.text_default), PorterDuff.Mode.SRC_IN);
        adjustSeekbar.setMax(100);
        // Centred start, matching the default of 50 for brightnessProgress to hueProgress.
        adjustSeekbar.setProgress(50);
        // The listener is attached after setProgress(50), so that first progress does not call
        // onProgressChanged or render anything.
        adjustSeekbar.setOnSeekBarChangeListener(this);
    }

    private void initAds() {
        adView = getView().findViewById(R.id.adView_adjust);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


    /**
     * All three bitmap fields point at the same object here; only sourceBitmap is read again, by
     * save.
     */
    private void showSourceImage() {
        gpuImageView.setImage(sourceBitmap);
        currentBitmap = sourceBitmap;
        previewBitmap = sourceBitmap;
    }

    @Override
    public void onClick(View v) {
        hasInteracted = true;
        switch (v.getId()) {
            case R.id.btn_adjust_exit:
                // Leaves without calling the callback, so the preview adjustments are dropped.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_adjust_save:

                // Renders the full-size source bitmap again through the live filter group, so the
                // result matches the preview settings rather than a preview copy.
                processBitmap(sourceBitmap, gpuImageView.getFilter(), new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        // With a null callback the rendered bitmap is ignored and the fragment
                        // stays open.
                        if (callback != null) {
                            callback.onResult(bitmap);
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }
                });
                break;
            case R.id.img_adjust_1:
                // selectedIndex is set before resetSeekbar, so any onProgressChanged the bar fires
                // while it is reset goes to the newly chosen adjustment.
                selectedIndex = 1;
                highlightOption(selectedIndex);
                resetSeekbar(100, 0, brightnessProgress);
                break;
            case R.id.img_adjust_2:
                selectedIndex = 2;
                highlightOption(selectedIndex);
                resetSeekbar(100, 0, contrastProgress);
                break;
            case R.id.img_adjust_3:
                selectedIndex = 3;
                highlightOption(selectedIndex);
                resetSeekbar(100, 0, saturationProgress);
                break;
            case R.id.img_adjust_4:
                selectedIndex = 4;
                highlightOption(selectedIndex);
                resetSeekbar(100, 0, hueProgress);
                break;
            case R.id.img_adjust_5:
                selectedIndex = 5;
                highlightOption(selectedIndex);
                // Option 5 uses a 0 to 50 range, so temperatureProgress stays within that.
                resetSeekbar(50, 25, temperatureProgress);
                break;
            case R.id.img_adjust_6:
                selectedIndex = 6;
                highlightOption(selectedIndex);
                resetSeekbar(100, 0, vignetteProgress);
                break;
            case R.id.img_adjust_7:
                selectedIndex = 7;
                highlightOption(selectedIndex);
                resetSeekbar(100, 0, blurProgress);
                break;
        }
    }

    private void highlightOption(int target) {
    }

    // progressMin is not applied to the seekbar
    private void resetSeekbar(int max, int progressMin, int progress) {
        // Max is set before progress, so a stored value up to the new max is kept. For example,
        // option 5 sets max 50 and then its saved temperatureProgress.
        adjustSeekbar.setMax(max);
        adjustSeekbar.setProgress(progress);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Maps the 0 to 100 progress through FilterValueMapper and writes it into every
     * BrightnessFilter in the group. If none is found, it adds one to filterGroup and sets the
     * group on the view again, then requests a render so the preview updates.
     */
    private void applyBrightness(int progress) {
        final float brightness = FilterValueMapper.getExposure(progress);
        Boolean applied = false;

        for (Filter f : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (f instanceof BrightnessFilter) {
                ((BrightnessFilter) f).setBrightness(brightness);
                applied = true;
            }
        }

        // Not reached while the initial BrightnessFilter is in the group; kept so the method works
        // on a group without one.
        if (!applied) {
            filterGroup.addFilter(new BrightnessFilter(brightness));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }


    /**
     * Same find-or-add pattern as applyBrightness; a new filter is appended, so filter order in
     * the group follows the order options are first used.
     */
    private void applyContrast(int progress) {
        Boolean applied = false;
        final float contrast = FilterValueMapper.getContrast(progress);

        for (Filter f : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (f instanceof ContrastFilter) {
                ((ContrastFilter) f).setContrast(contrast);
                applied = true;
            }
        }
        if (!applied) {
            filterGroup.addFilter(new ContrastFilter(contrast));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();

    }

    private void applySaturation(int progress) {
        Boolean applied = false;
        final float saturation = FilterValueMapper.getSaturation(progress);

        for (Filter f : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (f instanceof SaturationFilter) {
                ((SaturationFilter) f).setSaturation(saturation);
                applied = true;
            }
        }
        if (!applied) {
            filterGroup.addFilter(new SaturationFilter(saturation));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();

    }

    /**
     * Maps progress with FilterValueMapper.getVibrance and applies it to a HueFilter.
     */
    private void applyHue(int progress) {
        Boolean applied = false;

        final float hue = FilterValueMapper.getVibrance(progress);
        for (Filter f : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (f instanceof HueFilter) {
                ((HueFilter) f).setHue(hue);
                applied = true;
            }
        }
        if (!applied) {
            filterGroup.addFilter(new HueFilter(hue));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();

    }

    /**
     * Maps progress with FilterValueMapper.getHueRotation and applies it to a SharpnessFilter.
     */
    private void applySharpness(int progress) {
        Boolean applied = false;

        final float sharp = FilterValueMapper.getHueRotation(progress);
        for (Filter f : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (f instanceof SharpnessFilter) {
                ((SharpnessFilter) f).setSharpness(sharp);
                applied = true;
            }
        }
        if (!applied) {
            filterGroup.addFilter(new SharpnessFilter(sharp));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }


    protected void applyTemperature(int progress) {
        Boolean applied = false;

        // These two values are passed only when the filter is first created; later calls change
        // only the temperature.
        float rValue = 1.0f;
        float bValue = 1.0f;

        // Maps progress with FilterValueMapper.getSharpness. It is fed from a 0 to 50 bar because
        // option 5 resets the max to 50.
        final float temperature = FilterValueMapper.getSharpness(progress);

        for (Filter f : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (f instanceof TemperatureFilter) {
                ((TemperatureFilter) f).setTemperature(temperature);
                applied = true;
            }
        }
        if (!applied) {
            filterGroup.addFilter(new TemperatureFilter(temperature, rValue, bValue));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    private void applyVignette(int progress) {
        Boolean applied = false;

        final float vignette = FilterValueMapper.getFade(progress);
        for (Filter f : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (f instanceof VignetteFilter) {
                ((VignetteFilter) f).setIntensity(vignette);
                applied = true;
            }
        }
        if (!applied) {
            // The second argument 1.0f is fixed at creation; later calls set only the intensity.
            filterGroup.addFilter(new VignetteFilter(vignette, 1.0f));
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }


    protected void applyBlur(int progress) {
        Boolean applied = false;

        final float value = FilterValueMapper.getBlurAmount(progress);

        for (Filter f : ((FilterGroup) gpuImageView.getFilter()).getFilters()) {
            if (f instanceof BlurFilter) {
                ((BlurFilter) f).setBlurSize(value);
                applied = true;
            }
        }
        if (!applied) {
            // BlurFilter has a no-argument constructor, so the size is set before the filter joins
            // the group.
            BlurFilter blurFilter = new BlurFilter();
            blurFilter.setBlurSize(value);
            filterGroup.addFilter(blurFilter);
            gpuImageView.setFilter(filterGroup);
        }
        gpuImageView.requestRender();
    }

    private void processBitmap(Bitmap originalImage, Filter filter, final BitmapCallback resultCallback) {
        // Rendering goes through BitmapFilterRenderer off the preview view, and the result comes
        // back through FilterResultWrapper to resultCallback.
        BitmapFilterRenderer.render(originalImage, filter, new FilterResultWrapper(filter, resultCallback));
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires on user drags and on resetSeekbar's programmatic changes, so re-selecting an
        // option re-applies its saved value.
        switch (selectedIndex) {
            case 0:
                applyBrightness(progress);
                break;
            case 1:
                applyBrightness(progress);
                break;
            case 2:
                applyContrast(progress);
                break;
            case 3:
                applySaturation(progress);
                break;
            case 4:
                applyHue(progress);
                break;
            case 5:
                applyTemperature(progress);
                break;
            case 6:
                applyVignette(progress);
                break;
            case 7:
                applyBlur(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is saved only when a touch ends; values set by resetSeekbar alone are not
        // written back here.
        switch (selectedIndex) {
            case 0:
                // Case 0 shares brightnessProgress with option 1, since both drive brightness.
                brightnessProgress = seekBar.getProgress();
                break;
            case 1:
                brightnessProgress = seekBar.getProgress();
                break;
            case 2:
                contrastProgress = seekBar.getProgress();
                break;
            case 3:
                saturationProgress = seekBar.getProgress();
                break;
            case 4:
                hueProgress = seekBar.getProgress();
                break;
            case 5:
                temperatureProgress = seekBar.getProgress();
                break;
            case 6:
                vignetteProgress = seekBar.getProgress();
                break;
            case 7:
                blurProgress = seekBar.getProgress();
                break;
        }
    }


    // Forwards the rendered bitmap to the wrapped callback.
    class FilterResultWrapper implements BitmapCallback {
        private final BitmapCallback callback;
        /**
         * Stored but not read; onBitmapReady only forwards the bitmap.
         */
        private final Filter filter;

        FilterResultWrapper(Filter filter, BitmapCallback callback) {
            this.filter = filter;
            this.callback = callback;

        }

        @Override
        public void onBitmapReady(Bitmap bitmap) {
            callback.onBitmapReady(bitmap);

        }
    }


    /**
     * Receives the saved bitmap just before the fragment pops itself off the back stack.
     */
    public interface ResultCallback {
        void onResult(Bitmap bitmap);
    }
}
