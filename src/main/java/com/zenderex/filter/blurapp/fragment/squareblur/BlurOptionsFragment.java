/*
 * Shows two seek bars, one for blur strength and one for a count, and forwards their values to the
 * BlurChangeListener handed to newInstance. The bars are bound in onViewCreated, after
 * onCreateView has inflated the layout. The blur bar reports only when the user lets go, while the
 * count bar reports on every change, whether it comes from the user or from code.
 */
package com.zenderex.filter.blurapp.fragment.squareblur;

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
import com.zenderex.filter.blurapp.fragment.SquareFragment;

public class BlurOptionsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private AppCompatSeekBar blurSeekBar;
    private AppCompatSeekBar countSeekBar;

    /**
     * Set only by newInstance and not kept in the arguments, so a fragment rebuilt through the
     * no-argument constructor has no listener; both callbacks check for null before calling it.
     */
    private BlurChangeListener blurListener;

    public static BlurOptionsFragment newInstance(BlurChangeListener listener) {
        final BlurOptionsFragment fragment = new BlurOptionsFragment();
        fragment.blurListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cascade, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindSeekBars();
    }

    private void bindSeekBars() {
        blurSeekBar = getView().findViewById(R.id.seekbar_sblur);
        countSeekBar = getView().findViewById(R.id.seekbar_scount);

        // SRC_IN keeps the progress drawable's shape and paints it in the text_default colour, the
        // same for both bars.
        countSeekBar.getProgressDrawable().setColorFilter(getActivity().getResources().
                getColor(R.color.text_default),
                PorterDuff.Mode.SRC_IN);

        blurSeekBar.getProgressDrawable().setColorFilter(getActivity().getResources().
                        getColor(R.color.text_default),
                PorterDuff.Mode.SRC_IN);

        // Progress is set before the listeners are attached, so these starting values raise no
        // callbacks.
        blurSeekBar.setProgress(SquareFragment.blurRadius);
        countSeekBar.setProgress(3);
        // After this call the count range is 0 to 3, and the progress of 3 set just above leaves
        // the bar full.
        countSeekBar.setMax(3);

        blurSeekBar.setOnSeekBarChangeListener(this);
        countSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.seekbar_scount && blurListener != null)
            blurListener.onCountChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reading the progress on release means a drag produces one blur update rather than one
        // for every step.
        if (seekBar.getId() == R.id.seekbar_sblur && blurListener != null)
            blurListener.onBlurChanged(seekBar.getProgress());
    }

    /**
     * Callback
     */
    public interface BlurChangeListener {
        void onBlurChanged(int value);

        void onCountChanged(int value);
    }
}
