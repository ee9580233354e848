/*
 * Shows the frame icons in a horizontal RecyclerView and passes the selection listener given to
 * newInstance on to SframeAdapter. onViewCreated runs three steps in a fixed order. The path list
 * is filled before the adapter is built, and the RecyclerView is found before setupAdapter sets
 * its layout manager and adapter.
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
import com.zenderex.filter.blurapp.adapter.option.SframeAdapter;

import java.util.ArrayList;

public class SframeFragment extends Fragment {

    /**
     * Paths are numbered from 0, so the icons run from ic_border_0 to ic_border_36.
     */
    private static final int FRAME_COUNT = 37;
    private RecyclerView recyclerView;
    private SframeAdapter.SframeSelectionListener listener;
    private ArrayList<String> frameNames = new ArrayList<>();

    public static SframeFragment newInstance(SframeAdapter.SframeSelectionListener listener) {
        SframeFragment fragment = new SframeFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sframe, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The three steps depend on each other: setupAdapter reads frameNames and recyclerView,
        // which the first two steps set.
        loadFrameNames();
        bindRecyclerView();
        setupAdapter();
    }

    private void bindRecyclerView() {
        recyclerView = getView().findViewById(R.id.recycler_square_frame);
    }

    private void setupAdapter()
    {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);
        SframeAdapter adapter = new SframeAdapter(getActivity(),frameNames).setListener(listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Clearing first keeps the list at 37 entries if the view is created again; without it a
     * second pass would leave 74 entries.
     */
    private void loadFrameNames() {
        frameNames.clear();
        for (int i = 0; i < FRAME_COUNT; i++) {
            // For example, i = 0 gives "square_frame/icon/ic_border_0.png".
            frameNames.add("square_frame/icon/ic_border_" + i + ".png");
        }
    }
}
