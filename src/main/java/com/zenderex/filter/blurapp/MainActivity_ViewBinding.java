/*
 * Binds the four home buttons of a MainActivity into its fields and sends each of their clicks,
 * debounced, to target.onViewClicked, which tells them apart by view id. The one-argument
 * constructor uses the activity's decor view as the lookup root, so it must run after
 * setContentView. unbind clears the fields and listeners and may be called only once.
 */
package com.zenderex.filter.blurapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenderex.dev.blurapp.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept apart from the target's fields so unbind can detach the listeners after those fields are
   * nulled.
   */
  private View viewBtnHomeCamera;

  private View viewBtnHomeBlur;

  private View viewBtnHomePip;

  private View viewBtnHomeMore;

  /**
   * Delegates with the window's decor view, the root that holds the content set by setContentView.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not a LinearLayout, naming
    // the field and method in the message.
    view = Utils.findRequiredView(source, R.id.btn_home_camera, "field 'btnHomeCamera' and method 'onViewClicked'");
    target.btnHomeCamera = Utils.castView(view, R.id.btn_home_camera, "field 'btnHomeCamera'", LinearLayout.class);
    viewBtnHomeCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home_blur, "field 'btnHomeBlur' and method 'onViewClicked'");
    target.btnHomeBlur = Utils.castView(view, R.id.btn_home_blur, "field 'btnHomeBlur'", LinearLayout.class);
    viewBtnHomeBlur = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home_pip, "field 'btnHomePip' and method 'onViewClicked'");
    target.btnHomePip = Utils.castView(view, R.id.btn_home_pip, "field 'btnHomePip'", LinearLayout.class);
    viewBtnHomePip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_home_more, "field 'btnHomeMore' and method 'onViewClicked'");
    target.btnHomeMore = Utils.castView(view, R.id.btn_home_more, "field 'btnHomeMore'", LinearLayout.class);
    viewBtnHomeMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHomeCamera = null;
    target.btnHomeBlur = null;
    target.btnHomePip = null;
    target.btnHomeMore = null;

    // Removing the listeners drops their captured references to the activity, so the views no
    // longer keep it reachable.
    viewBtnHomeCamera.setOnClickListener(null);
    viewBtnHomeCamera = null;
    viewBtnHomeBlur.setOnClickListener(null);
    viewBtnHomeBlur = null;
    viewBtnHomePip.setOnClickListener(null);
    viewBtnHomePip = null;
    viewBtnHomeMore.setOnClickListener(null);
    viewBtnHomeMore = null;
  }
}
