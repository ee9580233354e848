/*
 * Shows a 0 to 100 seekbar seeded from BlurActivity.brushWidth. It reports the chosen value to a
 * BlurIntensityListener only when the user lifts their finger, not while dragging.
 */
package com.zenderex.filter.blurapp.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.widget.SeekBar;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.BlurActivity;
import com.zenderex.filter.blurapp.listener.BlurIntensityListener;

public class BrushFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    AppCompatSeekBar seekbarBrush;
    private BlurIntensityListener sizeListener;

    public BrushFragment() {
    }

    /**
     * The listener is held in a field, not in the empty Bundle, so a recreated fragment has no
     * listener and the null check in onStopTrackingTouch skips the report.
     */
    public static BrushFragment newInstance(BlurIntensityListener resultListener) {
        Bundle args = new Bundle();

        BrushFragment fragment = new BrushFragment();
        fragment.sizeListener = resultListener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brush;
    }

    @Override
    protected void setupViews() {
        seekbarBrush = getView().findViewById(R.id.seekbar_size);
        seekbarBrush.setMax(100);
        // The static brushWidth is read but never written here; the listener decides whether it
        // changes.
        seekbarBrush.setProgress(BlurActivity.brushWidth);
        seekbarBrush.getProgressDrawable().setColorFilter(getActivity().getResources().getColor(R.color.text_default), PorterDuff.Mode.SRC_IN);
        seekbarBrush.setOnSeekBarChangeListener(this);
    }

    @Override
    public void release() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (sizeListener != null) {
            // Sends the final value once per drag, so intermediate positions are never reported.
            sizeListener.onSizeChanged(seekBar.getProgress());
        }
    }
}
