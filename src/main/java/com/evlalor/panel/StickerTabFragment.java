/*
 * Shows one sticker category as a grid: its paths come from the arguments newInstance stores, and
 * a StickerGridAdapter built in onViewCreated displays them and reports clicks. The listener is
 * either the one given to newInstance or, for a page recreated without one, the one held by the
 * parent StickerCategoryFragment.
 */
package com.evlalor.panel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evlalor.panel.tab.StickerGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickerTabFragment extends Fragment {
    private static final String KEY_PATHS = "paths";
    private List<String> imagePaths = new ArrayList<String>();

    private GridView gridView;

    private StickerGridAdapter.OnStickerClickListener stickerListener;

    /**
     * The paths are kept in the arguments, so a page the system restores shows them again; its
     * listener then comes from the sticker panel that holds it.
     */
    public static StickerTabFragment newInstance(List<String> imagePaths, StickerGridAdapter.OnStickerClickListener listener) {
        StickerTabFragment fragment = new StickerTabFragment();
        fragment.stickerListener = listener;
        Bundle args = new Bundle();
        // Stores a copy, so later changes to the caller's list do not reach this page.
        args.putStringArrayList(KEY_PATHS, new ArrayList<String>(imagePaths));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the empty default with the stored list; done in onCreate so it is ready before
        // onViewCreated builds the adapter.
        imagePaths = getArguments().getStringArrayList(KEY_PATHS);
        // The parent sets its field in onCreate before super.onCreate restores its pages, so the
        // value is there by now; it may still be null, which the grid adapter's click check
        // allows.
        if (stickerListener == null && getParentFragment() instanceof StickerCategoryFragment) {
            stickerListener = ((StickerCategoryFragment) getParentFragment()).stickerListener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(StickerResources.Layouts.fragment_tab_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        setupAdapter();
    }

    private void findViews() {
        gridView = getView().findViewById(StickerResources.Ids.lib_sticker_tab_grid);
    }

    private void setupAdapter() {
        StickerGridAdapter adapter = new StickerGridAdapter(getActivity(), imagePaths)
                .setListener(stickerListener);
        gridView.setAdapter(adapter);
    }
}
