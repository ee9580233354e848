/*
 * Holds OpcityFragment's ButterKnife binding: the constructor finds the required seekbar by id and
 * stores it in the fragment's field. unbind clears it.
 */
package com.zenderex.filter.blurapp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;

import butterknife.Unbinder;

import com.zenderex.dev.blurapp.R;

public class OpcityFragment_ViewBinding implements Unbinder {
    private OpcityFragment target;

    @UiThread
    public OpcityFragment_ViewBinding(OpcityFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or is not an AppCompatSeekBar, naming the field in the
        // message.
        target.seekbarOpacity = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.seekbar_opacity, "field 'seekbarOpacity'", AppCompatSeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OpcityFragment target = this.target;
        // A second unbind finds target null and throws, so bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.seekbarOpacity = null;
    }
}
