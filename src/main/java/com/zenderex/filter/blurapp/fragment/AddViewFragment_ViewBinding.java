/*
 * Connects AddViewFragment to its inflated layout. Each annotated view is looked up by id and cast
 * into the fragment's field, and the five clickable views are wired to onViewClicked through
 * debouncing listeners. unbind reverses all of this: it nulls the fragment's fields and detaches
 * the listeners. It can run only once per binding.
 */
package com.zenderex.filter.blurapp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.customview.text.CollageView;

/**
 * Created with the fragment and its root view; holds the target until unbind.
 */
public class AddViewFragment_ViewBinding implements Unbinder {
    private AddViewFragment target;

    /**
     * The clickable views are kept separately so unbind can remove their listeners after the
     * target's fields are nulled.
     */
    private View viewBlurSave;
    private View viewBtnSticker;
    private View viewBtnText;
    private View viewAddViewExit;
    private View viewBtnFilter;

    @UiThread
    public AddViewFragment_ViewBinding(final AddViewFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.blur_save, "field 'blurSave' and method 'onViewClicked'");
        target.blurSave = Utils.castView(view, R.id.blur_save, "field 'blurSave'", TextView.class);
        viewBlurSave = view;
        // The debouncing listener drops clicks that arrive too soon after another, so a double tap
        // cannot, for example, start two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handlers are found and type-checked in a single call.
        target.imageDetail = Utils.findRequiredViewAsType(source, R.id.image_detail, "field 'imageDetail'", ImageView.class);
        target.collageView = Utils.findRequiredViewAsType(source, R.id.collage_view, "field 'collageView'", CollageView.class);
        view = Utils.findRequiredView(source, R.id.btn_sticker, "field 'btnSticker' and method 'onViewClicked'");
        target.btnSticker = Utils.castView(view, R.id.btn_sticker, "field 'btnSticker'", LinearLayout.class);
        viewBtnSticker = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_text, "field 'btnText' and method 'onViewClicked'");
        target.btnText = Utils.castView(view, R.id.btn_text, "field 'btnText'", LinearLayout.class);
        viewBtnText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
        target.frameCollage = Utils.findRequiredViewAsType(source, R.id.frame_collage, "field 'frameCollage'", FrameLayout.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
        target.containerAddView = Utils.findRequiredViewAsType(source, R.id.container_add_view, "field 'containerAddView'", RelativeLayout.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.ads_adView, "field 'mAdView'", AdView.class);
        view = Utils.findRequiredView(source, R.id.add_view_exit, "field 'addViewExit' and method 'onViewClicked'");
        target.addViewExit = Utils.castView(view, R.id.add_view_exit, "field 'addViewExit'", ImageView.class);
        viewAddViewExit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_filter, "field 'btnFilter' and method 'onViewClicked'");
        target.btnFilter = Utils.castView(view, R.id.btn_filter, "field 'btnFilter'", LinearLayout.class);
        viewBtnFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddViewFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is dropped first, so any later unbind on this binding hits the
            // exception above.
            this.target = null;
            target.blurSave = null;
            target.imageDetail = null;
            target.collageView = null;
            target.btnSticker = null;
            target.btnText = null;
            target.layoutTop = null;
            target.frameCollage = null;
            target.layoutBottom = null;
            target.containerAddView = null;
            target.mAdView = null;
            target.addViewExit = null;
            target.btnFilter = null;
            // Listeners are removed so the views no longer call into the fragment.
            this.viewBlurSave.setOnClickListener(null);
            this.viewBlurSave = null;
            this.viewBtnSticker.setOnClickListener(null);
            this.viewBtnSticker = null;
            this.viewBtnText.setOnClickListener(null);
            this.viewBtnText = null;
            this.viewAddViewExit.setOnClickListener(null);
            this.viewAddViewExit = null;
            this.viewBtnFilter.setOnClickListener(null);
            this.viewBtnFilter = null;
        }
    }
}
