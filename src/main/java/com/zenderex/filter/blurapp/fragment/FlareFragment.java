/*
 * Lays flare overlays over a bitmap and hands back a flattened copy. The caller passes the bitmap
 * and a save listener through newInstance. Once the view exists, the icon list, views, ad banner,
 * image and flare picker are set up in that order. Picking an icon loads that flare group into the
 * FlareView, and the seek bar sets the group's alpha. Save draws the flare layer over a mutable
 * copy of the source and passes it to the listener before the fragment pops itself off the back
 * stack.
 */
package com.zenderex.filter.blurapp.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.adapter.FlaresAdapter;
import com.zenderex.filter.blurapp.customview.flares.FlareGroup;
import com.zenderex.filter.blurapp.customview.flares.FlareGroupProvider;
import com.zenderex.filter.blurapp.customview.flares.FlareItem;
import com.zenderex.filter.blurapp.customview.flares.FlareView;
import com.zenderex.filter.blurapp.customview.flares.TagImageView;

import java.util.ArrayList;

public class FlareFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, FlaresAdapter.FlareSelectionListener, FlareView.OnSizeChangedListener {
    private Bitmap sourceBitmap;
    private FlareGroupProvider flareGroups;
    private AppCompatSeekBar seekBar;
    private RecyclerView iconList;
    private OnSaveListener saveListener;
    private FlaresAdapter iconAdapter;

    /**
     * Asset paths for the picker icons, filled by loadIconPaths before the adapter is built.
     */
    private ArrayList<String> iconPaths = new ArrayList<>();
    /**
     * Seek bar value from 0 to 100, shared between the bar's start position and each newly picked
     * flare group.
     */
    private int groupAlpha = 100;

    private AdView adView;
    private FlareView flareView;
    private TagImageView imageView;

    public static FlareFragment newInstance(OnSaveListener saveListener, Bitmap sourceBitmap) {
        FlareFragment ret = new FlareFragment();
        ret.sourceBitmap = sourceBitmap;
        ret.saveListener = saveListener;

        return ret;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flares, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored by the system, the fragment has neither the bitmap nor the listener that
        // newInstance hands in, so it goes back to the screen that opened it.
        if (sourceBitmap == null) {
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        }
        // The paths must exist before setupIconList hands them to the adapter, and bindViews must
        // run before showImage and setupIconList, which use the views it finds.
        loadIconPaths();
        bindViews();
        setupAdView();
        showImage();
        setupIconList();
    }

    private void setupAdView() {
        adView = getView().findViewById(R.id.flares_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner is hidden when a load fails and shown again by onAdLoaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void c() {
                super.c();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void b() {
                super.b();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupIconList() {
        // Icons scroll in one horizontal row.
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        iconList.setLayoutManager(layout);
        iconAdapter = new FlaresAdapter(getActivity(), iconPaths).setListener(this);
        iconList.setAdapter(iconAdapter);
    }

    private void bindViews() {
        seekBar = getView().findViewById(R.id.flares_seekbar);
        seekBar.getProgressDrawable().setColorFilter(getActivity().getResources().getColor(R.color.text_default), PorterDuff.Mode.SRC_IN);
        iconList = getView().findViewById(R.id.flares_rview);
        flareView = getView().findViewById(R.id.flare_view);
        imageView = getView().findViewById(R.id.flare_image);

        getView().findViewById(R.id.btn_flares_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_flares_save).setOnClickListener(this);

        seekBar.setMax(100);
        // The change listener is attached only after this, so the start value does not call into
        // flareView.
        seekBar.setProgress(groupAlpha);
        seekBar.setOnSeekBarChangeListener(this);
        flareView.setSizeChangedListener(this);

        flareGroups = new FlareGroupProvider(getActivity());
        FlareItem[] items = new FlareItem[flareGroups.getCount()];
        for (int i = 0; i < flareGroups.getCount(); i++) {
            items[i] = flareGroups.getItem(i);
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Resize the flare overlay to the drawn image bounds once layout has settled
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run can come after the view is gone, so the references are checked
                // again here.
                if (flareView != null && imageView != null) {
                    imageView.invalidate();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flareView.getLayoutParams();
                    if (params != null) {
                        RectF rect = imageView.getDrawImageRect();
                        // Adding 0.5 before the int cast rounds to the nearest pixel, so a drawn
                        // height of 319.6 becomes 320, not 319.
                        params.height = (int) (rect.height() + 0.5f);
                        params.width = (int) (rect.width() + 0.5f);
                        flareView.setLayoutParams(params);
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onFlareSelected(int previousPos, int newPos) {
        // Each provider item is cast to FlareGroup, and its group is shown at the current seek bar
        // alpha so a new pick keeps the chosen opacity.
        flareView.setFlareGroup(((FlareGroup) flareGroups.getItem(newPos)).getFlareGroup());
        flareView.setGroupAlpha(groupAlpha);
        // Both rows are redrawn so the old icon loses its selected look and the new one gains it.
        iconAdapter.notifyItemChanged(previousPos);
        iconAdapter.notifyItemChanged(newPos);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showImage() {
        imageView.setImageBitmap(sourceBitmap);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_flares_save: {
                // Canvas needs a mutable bitmap, so the source is copied as mutable ARGB_8888 and
                // is itself never drawn on.
                Bitmap out = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap flareBitmap = flareView.getFlareBitmap();
                if (out != null && flareBitmap != null && !flareBitmap.isRecycled()) {
                    // A null source rect takes the whole flare bitmap and stretches it over the
                    // full source size, so a flare layer of screen size is scaled to the image's
                    // real pixels.
                    new Canvas(out).drawBitmap(flareBitmap,
                            null,
                            new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                            null);
                }

                // A copy that failed, was recycled or is the source itself is not handed on;
                // without a save listener the fragment also stays open.
                if (out != sourceBitmap && out != null && !out.isRecycled()) {
                    if (saveListener != null) {
                        saveListener.onSave(out);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }
                break;
            }
            case R.id.btn_flares_exit:
                // Leaves without saving and drops the flare work.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each step of the bar is applied at once, so the preview follows the drag.
        groupAlpha = progress;
        flareView.setGroupAlpha(groupAlpha);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void loadIconPaths() {
        iconPaths.clear();
        // Builds six paths, f1.png to f6.png, in the flare_icon asset folder, and clearing first
        // keeps repeated calls from adding duplicates.
        for (int i = 1; i <= 6; i++) {
            String path = "flares/flare_icon/f" + i + ".png";
            iconPaths.add(path);
        }
    }

    /**
     * Receives the flattened result bitmap, called just before this fragment pops itself.
     */
    public interface OnSaveListener {
        public void onSave(Bitmap bitmap);
    }
}
