/*
 * Butter Knife binding that fills the three view fields of TextBackgroundFragment from the
 * inflated view and clears them again in unbind. Each lookup is required, so a missing id or a
 * view of the wrong type throws an error quoting the field name.
 */
package com.zenderex.filter.blurapp.fragment.text;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenderex.dev.blurapp.R;

public class TextBackgroundFragment_ViewBinding implements Unbinder {
  private TextBackgroundFragment target;

  @UiThread
  public TextBackgroundFragment_ViewBinding(TextBackgroundFragment target, View source) {
    this.target = target;

    target.containerColor = Utils.findRequiredViewAsType(source, R.id.container_color, "field 'containerColor'", FrameLayout.class);
    target.gridViewPattenr = Utils.findRequiredViewAsType(source, R.id.grid_view_pattenr, "field 'gridViewPattenr'", GridView.class);
    target.containerPattenr = Utils.findRequiredViewAsType(source, R.id.container_pattenr, "field 'containerPattenr'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextBackgroundFragment target = this.target;
    // target is nulled on the next line, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerColor = null;
    target.gridViewPattenr = null;
    target.containerPattenr = null;
  }
}
