/*
 * Text background panel with two parts. It places a colour picker in container_color, and it fills
 * a grid with 75 pattern paths through PatternAdapter, which gets the same PanelCloseListener.
 * Colours chosen in the picker come back through onColorSelected and go to that listener.
 * setupViews loads the pattern list before it builds the adapter.
 */
package com.zenderex.filter.blurapp.fragment.text;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.BindView;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.adapter.PatternAdapter;
import com.zenderex.filter.blurapp.listener.PanelCloseListener;
import com.zenderex.filter.blurapp.fragment.BaseFragment;

import app.colorpicker.ColorPickerCallback;
import app.colorpicker.ColorPickerFragment;

import java.util.ArrayList;
import java.util.List;

public class TextBackgroundFragment extends BaseFragment implements ColorPickerCallback {

    private PanelCloseListener listener;

    private ColorPickerFragment colorFragment;

    /**
     * These three fields are filled by TextBackgroundFragment_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.container_color)
    FrameLayout containerColor;

    @BindView(R.id.grid_view_pattenr)
    GridView gridViewPattenr;

    @BindView(R.id.container_pattenr)
    FrameLayout containerPattenr;

    /**
     * Found again by id in setupViews; it refers to the same view as gridViewPattenr.
     */
    private GridView gridView;
    private List<String> patternNames = new ArrayList<>();

    public static TextBackgroundFragment newInstance(PanelCloseListener listener) {
        Bundle args = new Bundle();

        TextBackgroundFragment fragment = new TextBackgroundFragment();
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.text_back_fragment;
    }

    @Override
    protected void setupViews() {
        // replace puts a new picker in the container, rather than stacking one on top, when
        // setupViews runs again; this fragment is passed as the callback.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_color,
                        ColorPickerFragment.newInstance(0, false, this))
                .commit();

        // The list must be filled before PatternAdapter is created on the next lines.
        loadPatterns();
        gridView = getView().findViewById(R.id.grid_view_pattenr);
        gridView.setAdapter(new PatternAdapter(patternNames,listener));
    }

    @Override
    public void release() {

    }

    @Override
    public void onColorSelected(int color) {
        // The picked colour goes to onTextColorChanged; nothing is sent while the listener is
        // null.
        if (listener != null) listener.onTextColorChanged(color);
    }

    /**
     * Clears the list first so repeated calls keep it at 75; the loop runs 1 to 75 inclusive, so
     * the first path is "pattern/ic_bag_1.jpg".
     */
    private void loadPatterns() {
        patternNames.clear();
        for (int i = 1; i<= 75; i++) {
            patternNames.add("pattern/ic_bag_" + i + ".jpg");
        }
    }
}
