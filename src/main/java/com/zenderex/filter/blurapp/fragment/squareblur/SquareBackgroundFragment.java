/*
 * Shows a horizontal strip of background choices in one RecyclerView and swaps its content as the
 * user drills down. It starts with eight category icons in index mode, where picks arrive in
 * onBgIndexSelected. Index 0 replaces the strip with OptionAdapter's colours wired to
 * colorListener. Indices 1 to 12 load a pattern list from PatternStore and show it in name mode,
 * where picks go to patternListener. Each switch installs a new adapter and layout manager, so the
 * previous list is dropped from view.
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
import com.zenderex.filter.blurapp.adapter.option.BgAdapter;
import com.zenderex.filter.blurapp.adapter.option.OptionAdapter;
import com.zenderex.filter.blurapp.utils.PatternStore;

import java.util.ArrayList;
import java.util.List;

public class SquareBackgroundFragment extends Fragment implements BgAdapter.BgIndexSelectionListener {

    /**
     * This is the only list view; both showSquares and the colour branch replace its adapter.
     */
    private RecyclerView recyclerView;
    private BgAdapter.BgNameSelectionListener patternListener;
    private OptionAdapter.OptionSelectionListener colorListener;
    /**
     * Reused by getBackgroundIcons, which clears it first, so repeated calls give eight entries
     * rather than sixteen.
     */
    private ArrayList<String> names = new ArrayList<>();

    /**
     * A public flag that is set by any index pick, colours included, and is never cleared in this
     * class.
     */
    public boolean patternSelected = false;

    /**
     * Both listeners are held only in fields, so a fragment built with the no-argument constructor
     * has neither.
     */
    public static SquareBackgroundFragment newInstance(
            BgAdapter.BgNameSelectionListener patternListener,
            OptionAdapter.OptionSelectionListener colorListener) {
        final SquareBackgroundFragment fragment = new SquareBackgroundFragment();
        fragment.patternListener = patternListener;
        fragment.colorListener = colorListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sbackgroud, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindRecyclerView();
        // Passing true selects index mode, so the first taps land in onBgIndexSelected.
        showSquares(getBackgroundIcons(), true);
    }

    private void bindRecyclerView() {
        recyclerView = getView().findViewById(R.id.recycler_square_bg);
    }

    /**
     * Swaps a new adapter and layout manager into the single shared RecyclerView; false mode
     * reports names through patternListener.
     */
    public void showSquares(ArrayList<String> items, boolean indexCallbackMode) {
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // A new layout manager each time starts the strip at the first item of the new list.
        recyclerView.setLayoutManager(layoutManager);
        final BgAdapter adapter =
                new BgAdapter(getActivity(), items, indexCallbackMode)
                        .setListeners(this, patternListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Index 0 shows the built-in colours of OptionAdapter and returns early; 1 to 12 map to the PatternStore
     * keys "pattern1" to "pattern12".
     */
    @Override
    public void onBgIndexSelected(int index) {
        // Set before the switch, so it holds even when the colour branch returns early.
        patternSelected = true;
        // svgList only points at the stored list for the chosen key; patList is the list that gets
        // shown.
        List<String> svgList = new ArrayList<String>();
        ArrayList<String> patList = new ArrayList<String>();

        LinearLayoutManager layoutManager = null;
        switch (index) {
            case 0:
                layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                final OptionAdapter colorAdapter = new OptionAdapter(getActivity()).setListener(colorListener);
                recyclerView.setAdapter(colorAdapter);
                // Returning here skips showSquares, which would otherwise replace the colour
                // adapter with an empty pattern list.
                return;
            case 1:
                svgList.clear();
                patList.clear();
                // Copying into patList gives showSquares the ArrayList it takes, and the adapter
                // receives patList rather than the list held in PatternStore.
                svgList =  PatternStore.patterns.get("pattern1");
                for (int i=0; i < svgList.size(); i++) {
                    patList.add(svgList.get(i));
                }
                break;
            case 2:
                svgList.clear();
                patList.clear();
                svgList =  PatternStore.patterns.get("pattern2");
                for (int i=0; i < svgList.size(); i++) {
                    patList.add(svgList.get(i));
                }
                break;
            case 3:
                svgList.clear();
                patList.clear();
                svgList =  PatternStore.patterns.get("pattern3");
                for (int i=0; i < svgList.size(); i++) {
                    patList.add(svgList.get(i));
                }
                break;
            case 4:
                svgList.clear();
                patList.clear();
                svgList =  PatternStore.patterns.get("pattern4");
                for (int i=0; i < svgList.size(); i++) {
                    patList.add(svgList.get(i));
                }
                break;
            case 5:
                svgList.clear();
                patList.clear();
                svgList =  PatternStore.patterns.get("pattern5");
                for (int i=0; i < svgList.size(); i++) {
                    patList.add(svgList.get(i));
                }
                break;
            case 6:
                svgList.clear();
                patList.clear();
                svgList =  PatternStore.patterns.get("pattern6");
                for (int i=0; i < svgList.size(); i++) {
                    patList.add(svgList.get(i));
                }
                break;
            case 7:
                svgList.clear();
                patList.clear();
                svgList =  PatternStore.patterns.get("pattern7");
                for (int i=0; i < svgList.size(); i++) {
                    patList.add(svgList.get(i));
                }
                break;
            case 8:
                svgList.clear();
                patList.clear();
                svgList =  PatternStore.patterns.get("pattern8");
                for (int i=0; i < svgList.size(); i++) {
                    patList.add(svgList.get(i));
                }
                break;
            case 9:
                svgList.clear();
                patList.clear();
                svgList =  PatternStore.patterns.get("pattern9");
                for (int i=0; i < svgList.size(); i++) {
                    patList.add(svgList.get(i));
                }
                break;
            case 10:
                svgList.clear();
                patList.clear();
                svgList =  PatternStore.patterns.get("pattern10");
                for (int i=0; i < svgList.size(); i++) {
                    patList.add(svgList.get(i));
                }
                break;
            case 11:
                svgList.clear();
                patList.clear();
                svgList =  PatternStore.patterns.get("pattern11");
                for (int i=0; i < svgList.size(); i++) {
                    patList.add(svgList.get(i));
                }
                break;
            case 12:
                svgList.clear();
                patList.clear();
                svgList =  PatternStore.patterns.get("pattern12");
                for (int i=0; i < svgList.size(); i++) {
                    patList.add(svgList.get(i));
                }
                break;
        }
        // An index outside 0 to 12 falls through with patList empty, so the strip is shown with no
        // items.
        showSquares(patList, false);
    }

    public ArrayList<String> getBackgroundIcons() {
        names.clear();
        // The bound is inclusive, giving eight icons, pattern_icon_0.png to pattern_icon_7.png.
        for (int i = 0; i <= 7; i++) {
            names.add("square_bg/icon/pattern_icon_" + i + ".png");
        }
        return names;
    }
}
