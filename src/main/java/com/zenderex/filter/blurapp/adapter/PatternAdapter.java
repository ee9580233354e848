/*
 * Feeds an AdapterView with one circular image per pattern asset path, and Glide loads each image
 * from the app's assets folder. Tapping an image passes that pattern's stored path, unchanged, to
 * the PanelCloseListener given at construction. Only getCount and getView use the data, while
 * getItem and getItemId carry none.
 */
package com.zenderex.filter.blurapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.listener.PanelCloseListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PatternAdapter extends BaseAdapter {
    private List<String> patterns = new ArrayList<>();
    /**
     * Points at the image view of the row built by the latest getView call, since each call
     * reassigns it.
     */
    private CircleImageView imageView;
    private PanelCloseListener listener;

    public PatternAdapter(List<String> patterns, PanelCloseListener listener) {
        this.patterns = patterns;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return patterns.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Every call inflates a new row.
        view = inflater.inflate(R.layout.item_pattern,null);
        imageView = view.findViewById(R.id.img_pattenr);
        Glide.with(parent
                .getContext())
                .load(("file:///android_asset/"+patterns.get(position)))
                .into(imageView);
        // The path is read at tap time, so the listener gets whatever string sits at this position
        // when tapped.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onPatternSelected(patterns.get(position));
                }
            }
        });
        return view;
    }
}
