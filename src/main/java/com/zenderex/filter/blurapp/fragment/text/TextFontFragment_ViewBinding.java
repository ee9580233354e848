/*
 * Butter Knife binding for TextFontFragment's single view field. recyclerFont is looked up as a
 * required RecyclerView, so a missing id or a wrong view type throws. unbind clears the field and
 * drops the target.
 */
package com.zenderex.filter.blurapp.fragment.text;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenderex.dev.blurapp.R;

public class TextFontFragment_ViewBinding implements Unbinder {
  private TextFontFragment target;

  @UiThread
  public TextFontFragment_ViewBinding(TextFontFragment target, View source) {
    this.target = target;

    target.recyclerFont = Utils.findRequiredViewAsType(source, R.id.recycler_font, "field 'recyclerFont'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextFontFragment target = this.target;
    // The target is dropped on the next line, so a second unbind throws instead of clearing the
    // field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerFont = null;
  }
}
