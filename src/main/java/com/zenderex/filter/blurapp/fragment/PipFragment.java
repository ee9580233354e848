/*
 * Shows a horizontal list of picture-in-picture choices. The ids and selection listener passed to
 * newInstance are handed straight to a PipAdapter once the view is created, so clicks go from the
 * adapter to the caller without passing through this fragment.
 */
package com.zenderex.filter.blurapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.adapter.PipAdapter;

import java.util.ArrayList;

public class PipFragment extends Fragment {
    private PipAdapter.PipSelectionListener listener;
    private RecyclerView pipList;
    private ArrayList<Integer> pipIds = new ArrayList<>();

    /**
     * The caller's list is kept by reference, not copied, and it and the listener live only in
     * fields, so a system-recreated instance has an empty list and no listener.
     */
    public static PipFragment newInstance(ArrayList<Integer> pipIds, PipAdapter.PipSelectionListener listener) {
        PipFragment pipFragment = new PipFragment();
        pipFragment.pipIds = pipIds;
        pipFragment.listener = listener;
        return pipFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sub_pip, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The RecyclerView must be found before setupAdapter uses it.
        setupPipList();
        setupAdapter();
    }

    private void setupPipList() {
        pipList = getView().findViewById(R.id.recycler_pip);
    }

    private void setupAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        pipList.setLayoutManager(layoutManager);
        // The listener goes to the adapter, so selections reach the caller directly.
        PipAdapter adapter = new PipAdapter(getActivity(), pipIds).setListener(listener);
        pipList.setAdapter(adapter);
    }
}
