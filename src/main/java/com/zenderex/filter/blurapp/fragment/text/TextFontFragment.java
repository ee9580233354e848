/*
 * Font panel that builds 16 FontItems with paths font/f1.ttf to font/f16.ttf, each with the
 * preview text "preview font". It shows them in a two-column grid through FontAdapter, which also
 * gets the PanelCloseListener. recyclerFont is filled by TextFontFragment_ViewBinding.
 */
package com.zenderex.filter.blurapp.fragment.text;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.adapter.FontAdapter;
import com.zenderex.filter.blurapp.listener.PanelCloseListener;
import com.zenderex.filter.blurapp.model.FontItem;
import com.zenderex.filter.blurapp.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TextFontFragment extends BaseFragment {

    private static final int FONT_COUNT = 16;
    private PanelCloseListener listener;
    private List<String> previewTexts = new ArrayList<>();
    private List<FontItem> fontItems = new ArrayList<>();

    public static TextFontFragment newInstance(PanelCloseListener listener) {
        TextFontFragment fragment = new TextFontFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.font_fragment;
    }

    @BindView(R.id.recycler_font)
    RecyclerView recyclerFont;

    @Override
    protected void setupViews() {
        loadFonts();
        setupRecycler();
    }

    @Override
    public void release() {

    }

    /**
     * Item i takes the preview text at index i - 1, so font/f1.ttf uses index 0; fontItems is
     * cleared first so it stays at 16 items.
     */
    private void loadFonts() {
        fontItems.clear();
        for (int i = 1; i <= FONT_COUNT; i++) {
            previewTexts.add("preview font");
            FontItem item = new FontItem();
            item.fontPath = "font/f" + i + ".ttf";
            item.previewText = previewTexts.get(i - 1);
            fontItems.add(item);
        }
    }

    private void setupRecycler() {
        FontAdapter adapter = new FontAdapter(fontItems, listener);
        // A span count of 2 lays the 16 fonts out as 8 rows of two.
        recyclerFont.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerFont.setAdapter(adapter);
    }

}
