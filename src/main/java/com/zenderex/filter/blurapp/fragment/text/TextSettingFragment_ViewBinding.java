/*
 * Butter Knife binding that fills TextSettingFragment's three seek bar fields from the inflated
 * view and clears them in unbind. Each lookup is required, so a missing id or a view that is not
 * an AppCompatSeekBar throws with the field name.
 */
package com.zenderex.filter.blurapp.fragment.text;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenderex.dev.blurapp.R;

public class TextSettingFragment_ViewBinding implements Unbinder {
  private TextSettingFragment target;

  @UiThread
  public TextSettingFragment_ViewBinding(TextSettingFragment target, View source) {
    this.target = target;

    // The opacity field comes from the seekbar_text_size id, the same id onProgressChanged uses to
    // report opacity.
    target.seekbarTextOpacity = Utils.findRequiredViewAsType(source, R.id.seekbar_text_size, "field 'seekbarTextOpacity'", AppCompatSeekBar.class);
    target.seekbarTextShadow = Utils.findRequiredViewAsType(source, R.id.seekbar_text_shadow, "field 'seekbarTextShadow'", AppCompatSeekBar.class);
    target.seekbarTextStroke = Utils.findRequiredViewAsType(source, R.id.seekbar_text_stroke, "field 'seekbarTextStroke'", AppCompatSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextSettingFragment target = this.target;
    // unbind may run only once; the target is nulled next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekbarTextOpacity = null;
    target.seekbarTextShadow = null;
    target.seekbarTextStroke = null;
  }
}
