/*
 * Supplies only its layout resource to BaseFragment; setupViews and release do nothing, and
 * newInstance attaches an empty arguments bundle.
 */
package com.zenderex.filter.blurapp.fragment.text;

import android.os.Bundle;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.fragment.BaseFragment;

public class KeyboardFragment extends BaseFragment {

    public static KeyboardFragment newInstance() {
        Bundle args = new Bundle();

        KeyboardFragment fragment = new KeyboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.keyboard_fragment;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void release() {

    }
}
