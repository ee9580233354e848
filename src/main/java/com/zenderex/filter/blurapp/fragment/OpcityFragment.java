/*
 * Seekbar for opacity in the range 0 to 230, seeded from AddViewFragment.stickerOpacity. Unlike
 * BrushFragment, it reports every progress change to the BackHandler as it happens. The seekbar is
 * injected by ButterKnife before setupViews runs.
 */
package com.zenderex.filter.blurapp.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.widget.SeekBar;

import butterknife.BindView;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.listener.BackHandler;

public class OpcityFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.seekbar_opacity)
    AppCompatSeekBar seekbarOpacity;
    private BackHandler opacityListener;

    public OpcityFragment() {
    }

    /**
     * The listener lives in a field rather than the Bundle, so after recreation it is null and
     * changes are not reported.
     */
    public static OpcityFragment newInstance(BackHandler opacityListener) {
        Bundle args = new Bundle();

        OpcityFragment fragment = new OpcityFragment();
        fragment.opacityListener = opacityListener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.opacity_fragment;
    }

    @Override
    protected void setupViews() {
        seekbarOpacity.setMax(230);
        seekbarOpacity.setProgress(AddViewFragment.stickerOpacity);
        seekbarOpacity.getProgressDrawable().setColorFilter(getActivity().getResources().getColor(R.color.text_default), PorterDuff.Mode.SRC_IN);
        // Attached after setProgress, so the seeded value is not reported back as a change.
        seekbarOpacity.setOnSeekBarChangeListener(this);
    }

    @Override
    public void release() {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (opacityListener != null) {
            opacityListener.onOpacityChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
