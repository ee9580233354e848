package com.zenderex.filter.blurapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of activities built from one layout: sets the layout given by getLayoutId, binds its views
 * with ButterKnife, then lets the activity set them up in initViews.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The order matters. ButterKnife.bind needs the content view to be set first, and initViews
     * needs the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    protected abstract int getLayoutId();

    /**
     * Runs once the views are bound.
     */
    protected abstract void initViews();
}
