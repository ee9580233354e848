/*
 * Shows a horizontal strip of preset images from the assets and passes taps on them, through
 * PopularAdapter, to the PopularSelectionListener given to newInstance. onViewCreated fills the
 * name list first, then finds the RecyclerView and builds the adapter over that list. This order
 * puts the names in place before the adapter is created.
 */
package com.zenderex.filter.blurapp.fragment.squareblur;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.adapter.option.PopularAdapter;

import java.util.ArrayList;

public class PopularFragment extends Fragment implements View.OnClickListener {

    /**
     * Held only in a field, so a fragment rebuilt by the system without newInstance passes null to
     * the adapter's setListener.
     */
    private PopularAdapter.PopularSelectionListener listener;

    private RecyclerView recyclerView;

    private PopularCallback callback;

    /**
     * Paths are relative to assets, and loadPresetNames clears the list first, so re-creating the
     * view does not add the entries twice.
     */
    private ArrayList<String> names = new ArrayList<>();

    public static PopularFragment newInstance(PopularAdapter.PopularSelectionListener listener) {
        final PopularFragment fragment = new PopularFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_popular, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPresetNames();
        bindRecyclerView();
        setupAdapter();
    }

    private void bindRecyclerView() {
        recyclerView = getView().findViewById(R.id.recycler_popular);
    }

    private void setupAdapter() {
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final PopularAdapter adapter =
                new PopularAdapter(getActivity(), names)
                .setListener(listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (callback != null)
            callback.onPopularSelected();
    }

    private void loadPresetNames() {
        names.clear();
        // The bound is inclusive, giving five entries, ic_p0.png to ic_p4.png.
        for (int i = 0; i <= 4; i++) {
            names.add("square_popular/ic_p" + i + ".png");
        }
    }

    public interface PopularCallback {
        void onPopularSelected();
    }
}
