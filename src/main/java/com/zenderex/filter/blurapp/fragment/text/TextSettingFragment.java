/*
 * Places a colour picker in container_color_shadow and gives each of the three seek bars a tint, a
 * range and the same change listener. Every bar change goes through onProgressChanged, which picks
 * a listener method by the bar's view id. The listener gets the value as it moves, not only on
 * release. Only the opacity bar is given a starting value; the other two keep their layout values.
 */
package com.zenderex.filter.blurapp.fragment.text;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.widget.SeekBar;

import butterknife.BindView;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.listener.PanelCloseListener;
import com.zenderex.filter.blurapp.fragment.AddViewFragment;
import com.zenderex.filter.blurapp.fragment.BaseFragment;

import app.colorpicker.ColorPickerCallback;
import app.colorpicker.ColorPickerFragment;

/**
 * Panel for text opacity, shadow and stroke, plus a shadow colour picker; every change goes to the
 * listener.
 */
public class TextSettingFragment extends BaseFragment implements ColorPickerCallback, SeekBar.OnSeekBarChangeListener {

    private PanelCloseListener listener;

    public static TextSettingFragment newInstance(PanelCloseListener listener) {
        Bundle args = new Bundle();
        TextSettingFragment fragment = new TextSettingFragment();
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.text_setting_fragment;
    }

    /**
     * Bound to R.id.seekbar_text_size; onProgressChanged matches that same id to report opacity.
     */
    @BindView(R.id.seekbar_text_size)
    AppCompatSeekBar seekbarTextOpacity;

    @BindView(R.id.seekbar_text_shadow)
    AppCompatSeekBar seekbarTextShadow;

    @BindView(R.id.seekbar_text_stroke)
    AppCompatSeekBar seekbarTextStroke;

    @Override
    protected void setupViews() {

        // This fragment is the picker's callback, so picks arrive in onColorSelected and are sent
        // as the shadow colour.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_color_shadow,
                        ColorPickerFragment.newInstance(0, false, this))
                .commit();

        // SRC_IN tints the progress drawable with text_default while keeping its shape; the same
        // tint is used on all three bars.
        seekbarTextOpacity.getProgressDrawable().setColorFilter(
                getActivity().getResources().getColor(R.color.text_default), PorterDuff.Mode.SRC_IN);

        seekbarTextShadow.getProgressDrawable().setColorFilter(
                getActivity().getResources().getColor(R.color.text_default), PorterDuff.Mode.SRC_IN);

        seekbarTextStroke.getProgressDrawable().setColorFilter(
                getActivity().getResources().getColor(R.color.text_default), PorterDuff.Mode.SRC_IN);

        // setMax comes before setProgress because a SeekBar clamps progress to its current max;
        // with the default max of 100, a stored opacity of 200 would be cut to 100.
        seekbarTextOpacity.setMax(230);
        // The opacity bar starts from AddViewFragment.textOpacity.
        seekbarTextOpacity.setProgress(AddViewFragment.textOpacity);
        // Shadow runs 0 to 20 and stroke 0 to 10; neither bar is given a starting progress here.
        seekbarTextShadow.setMax(20);
        seekbarTextStroke.setMax(10);

        // Listeners are attached after setProgress, so setting the stored opacity does not send it
        // back to the listener.
        seekbarTextOpacity.setOnSeekBarChangeListener(this);
        seekbarTextShadow.setOnSeekBarChangeListener(this);
        seekbarTextStroke.setOnSeekBarChangeListener(this);
    }

    @Override
    public void release() {

    }

    @Override
    public void onColorSelected(int color) {
        if (listener!=null) listener.onTextShadowColorChanged(color);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so changes made by code after setup are reported too; ids outside
        // these three cases are ignored.
        switch (seekBar.getId())
        {
            case R.id.seekbar_text_size:
                if (listener!=null) listener.onTextOpacityChanged(progress);
                break;
            case R.id.seekbar_text_shadow:
                if (listener!=null) listener.onTextShadowOffsetChanged(progress);
                break;
            case R.id.seekbar_text_stroke:
                if (listener!=null) listener.onTextOutlineChanged(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Nothing happens on release because each change was already sent in onProgressChanged.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
