/*
 * Binds SaveActivity's five views into its fields and sends clicks on four of them, debounced, to
 * target.onViewClicked; tvPath is only looked up. The one-argument constructor searches the
 * activity's decor view, so the content view must already be set. unbind reverses the binding and
 * throws if called again.
 */
package com.zenderex.filter.blurapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenderex.dev.blurapp.R;

public class SaveActivity_ViewBinding implements Unbinder {
  private SaveActivity target;

  /**
   * Remembered so unbind can detach each listener after the target's fields are cleared.
   */
  private View viewBtnBackSave;

  private View viewBtnHome;

  private View viewDetailImage;

  private View viewImgShare;

  @UiThread
  public SaveActivity_ViewBinding(SaveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws, quoting the field and method, if the id is missing or the view
   * has another type. Views bound before a failing lookup stay set on the target.
   */
  @UiThread
  public SaveActivity_ViewBinding(final SaveActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back_save, "field 'btnBackSave' and method 'onViewClicked'");
    target.btnBackSave = Utils.castView(view, R.id.btn_back_save, "field 'btnBackSave'", ImageView.class);
    viewBtnBackSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home, "field 'btnHome' and method 'onViewClicked'");
    target.btnHome = Utils.castView(view, R.id.btn_home, "field 'btnHome'", ImageView.class);
    viewBtnHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_image, "field 'detailImage' and method 'onViewClicked'");
    target.detailImage = Utils.castView(view, R.id.detail_image, "field 'detailImage'", ImageView.class);
    viewDetailImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onViewClicked'");
    target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
    viewImgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvPath has no click handler, so unbind only nulls the field.
    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tv_path, "field 'tvPath'", TextView.class);
  }

  /**
   * this.target is nulled first so a second call throws. The listeners are then detached through
   * the remembered views, which also drops the listeners' references to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    SaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackSave = null;
    target.btnHome = null;
    target.detailImage = null;
    target.imgShare = null;
    target.tvPath = null;

    viewBtnBackSave.setOnClickListener(null);
    viewBtnBackSave = null;
    viewBtnHome.setOnClickListener(null);
    viewBtnHome = null;
    viewDetailImage.setOnClickListener(null);
    viewDetailImage = null;
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
  }
}
