/*
 * Connects a BlurActivity to the views under a given root view and sends their clicks back to it.
 * The constructor looks up each required view by id, casts it to the type of the target's field
 * and stores it there. Nine of the fifteen views also get a debounced click listener that calls
 * target.onViewClicked, and each of those views is kept in a private field here. unbind reverses
 * both steps and may run only once.
 */
package com.zenderex.filter.blurapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.customview.blur.ImageViewTouchAndDraw;

public class BlurActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private BlurActivity target;

  /**
   * Each of these holds a clickable view so unbind can still remove its listener after the
   * target's own field has been nulled.
   */
  private View viewBlurImage;

  private View viewBlurImageOverlay;

  private View viewBtnBlur;

  private View viewBtnZoom;

  private View viewBtnUndo;

  private View viewBtnBrush;

  private View viewBtnReset;

  private View viewBlurDone;

  private View viewBlurExit;

  /**
   * Takes the root view as an argument instead of reading it from a window, so the target's views
   * may live in any inflated hierarchy. Each findRequired or cast call throws if the id is missing
   * from source or the view has another class, and its string names the field or method in that
   * error. Fields bound before a failing lookup stay set on the target.
   */
  @UiThread
  public BlurActivity_ViewBinding(final BlurActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view long enough to cast it into the
    // target field, remember it for unbind and attach the listener.
    View view;
    target.contentBlur = Utils.findRequiredViewAsType(source, R.id.content_blur, "field 'contentBlur'", RelativeLayout.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", RelativeLayout.class);
    // Looked up once as a plain View and then cast, so the same instance serves both the field and
    // the click handler.
    view = Utils.findRequiredView(source, R.id.blur_image, "field 'blurImage' and method 'onViewClicked'");
    target.blurImage = Utils.castView(view, R.id.blur_image, "field 'blurImage'", ImageViewTouchAndDraw.class);
    viewBlurImage = view;
    // The debouncing listener filters rapid repeated clicks, so a double tap normally reaches
    // onViewClicked once. Every clickable view shares that one handler, which must tell them apart
    // by v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blur_image_overlay, "field 'blurImageOverlay' and method 'onViewClicked'");
    target.blurImageOverlay = Utils.castView(view, R.id.blur_image_overlay, "field 'blurImageOverlay'", ImageViewTouchAndDraw.class);
    viewBlurImageOverlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // containerView gets no listener, so unbind only clears its field.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.container_view, "field 'containerView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_blur, "field 'btnBlur' and method 'onViewClicked'");
    target.btnBlur = Utils.castView(view, R.id.btn_blur, "field 'btnBlur'", LinearLayout.class);
    viewBtnBlur = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom, "field 'btnZoom' and method 'onViewClicked'");
    target.btnZoom = Utils.castView(view, R.id.btn_zoom, "field 'btnZoom'", LinearLayout.class);
    viewBtnZoom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_undo, "field 'btnUndo' and method 'onViewClicked'");
    target.btnUndo = Utils.castView(view, R.id.btn_undo, "field 'btnUndo'", LinearLayout.class);
    viewBtnUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_brush, "field 'btnBrush' and method 'onViewClicked'");
    target.btnBrush = Utils.castView(view, R.id.btn_brush, "field 'btnBrush'", LinearLayout.class);
    viewBtnBrush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'onViewClicked'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", LinearLayout.class);
    viewBtnReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blur_done, "field 'blurDone' and method 'onViewClicked'");
    target.blurDone = Utils.castView(view, R.id.blur_done, "field 'blurDone'", ImageView.class);
    viewBlurDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blur_exit, "field 'blurExit' and method 'onViewClicked'");
    target.blurExit = Utils.castView(view, R.id.blur_exit, "field 'blurExit'", ImageView.class);
    viewBlurExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last two lookups also get no listener. blurAdView must be an AdView instance or the cast
    // throws.
    target.viewChildBottom = Utils.findRequiredViewAsType(source, R.id.view_child_bottom, "field 'viewChildBottom'", LinearLayout.class);
    target.blurAdView = Utils.findRequiredViewAsType(source, R.id.blur_adView, "field 'blurAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlurActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the layout be freed while the activity object lives on. Any
    // later read of these fields in the activity sees null.
    target.contentBlur = null;
    target.layoutTop = null;
    target.layoutBottom = null;
    target.blurImage = null;
    target.blurImageOverlay = null;
    target.containerView = null;
    target.btnBlur = null;
    target.btnZoom = null;
    target.btnUndo = null;
    target.btnBrush = null;
    target.btnReset = null;
    target.blurDone = null;
    target.blurExit = null;
    target.viewChildBottom = null;
    target.blurAdView = null;

    // Listeners are removed through the remembered views because the target's fields were just
    // cleared. Setting a null listener also drops the anonymous listener's reference to the
    // target.
    viewBlurImage.setOnClickListener(null);
    viewBlurImage = null;
    viewBlurImageOverlay.setOnClickListener(null);
    viewBlurImageOverlay = null;
    viewBtnBlur.setOnClickListener(null);
    viewBtnBlur = null;
    viewBtnZoom.setOnClickListener(null);
    viewBtnZoom = null;
    viewBtnUndo.setOnClickListener(null);
    viewBtnUndo = null;
    viewBtnBrush.setOnClickListener(null);
    viewBtnBrush = null;
    viewBtnReset.setOnClickListener(null);
    viewBtnReset = null;
    viewBlurDone.setOnClickListener(null);
    viewBlurDone = null;
    viewBlurExit.setOnClickListener(null);
    viewBlurExit = null;
  }
}
