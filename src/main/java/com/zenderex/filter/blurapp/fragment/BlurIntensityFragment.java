/*
 * Shows a seek bar that picks a blur intensity from 0 to 100 and reports it to a listener. The bar
 * starts at BlurActivity.blurRadius, each progress change is stored in intensity, and only the
 * release of a drag passes that stored value to the listener.
 */
package com.zenderex.filter.blurapp.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.BlurActivity;
import com.zenderex.filter.blurapp.listener.BlurIntensityListener;

public class BlurIntensityFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    private AppCompatSeekBar seekBar;
    private int intensity = 0;
    private int lastProgress = 0;
    private BlurIntensityListener listener = null;

    public static BlurIntensityFragment newInstance() {
        return new BlurIntensityFragment();
    }

    /**
     * The listener lives only in a field set here, so an instance the system recreates through the
     * no-argument constructor reports to no one.
     */
    public static BlurIntensityFragment newInstance(BlurIntensityListener listener) {
        BlurIntensityFragment ret = new BlurIntensityFragment();
        ret.listener = listener;
        return ret;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_blur, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        seekBar = getView().findViewById(R.id.seekbar_intensity);
        // setProgress keeps values inside 0..max, so a blurRadius of 150 would show and start as
        // 100.
        seekBar.setMax(100);
        seekBar.setProgress(BlurActivity.blurRadius);
        // The listener is set below, so the start value is taken here.
        intensity = seekBar.getProgress();
        seekBar.getProgressDrawable().setColorFilter(getActivity().getResources().getColor(R.color.text_default), PorterDuff.Mode.SRC_IN);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        lastProgress = progress;
        intensity = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reporting on release gives the listener one call per drag rather than one per step; with
        // no listener the value is only kept locally.
        if (listener != null) {
            listener.onIntensityChanged(intensity);
        }
    }
}
