/*
 * Adapts a list of asset-relative image paths to a grid: each item view gets an alternating
 * background, an image loaded by Glide from the app's assets, and a click handler that passes the
 * item's path to the listener when one is set. The listener comes through setListener, which
 * returns the adapter so it chains onto the constructor.
 */
package com.evlalor.panel.tab;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.evlalor.panel.StickerResources;

import java.util.ArrayList;
import java.util.List;

public class StickerGridAdapter extends BaseAdapter {
    private List<String> imagePaths = new ArrayList<String>();

    private Context context;

    private OnStickerClickListener listener;

    /**
     * Overwritten on every getView call, so they refer only to the most recently built item.
     */
    private ImageView imageView;
    private LinearLayout background;

    /**
     * Keeps the caller's list itself, not a copy, so getCount and getView follow any later change
     * to it.
     */
    public StickerGridAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    public StickerGridAdapter setListener(OnStickerClickListener listener) {
        this.listener = listener;
        return this;
    }
    public interface OnStickerClickListener {
        void onStickerSelected(String imagePath);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        Log.d("getIteamId","111111 "+ position);
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new item view is inflated on each call; convertView is not read.
        View view = inflater.inflate(StickerResources.Layouts.tab_sticker_item, null);
       imageView = view.findViewById(StickerResources.Ids.lib_sticker_tab_item);
        background = view.findViewById(StickerResources.Ids.lib_sticker_tab_bg);
        Log.d("getIteamId","222222 "+ position);
        // Consecutive items alternate colors: positions 0 and 2 get the divider color, 1 and 3 the
        // common one.
        if(position % 2 == 0)   {
            background.setBackgroundColor(context.getResources().getColor(StickerResources.Colors.lib_sticker_divide_list_sticker));
        }
        else {
            background.setBackgroundColor(context.getResources().getColor(StickerResources.Colors.lib_sticker_bg_sticker_common));

        }
        Glide.with(parent.getContext())
                .load(Uri.parse("file:///android_asset/" + imagePaths.get(position)))
                .into(imageView);
        // Captured per item, so each click reports the path of the image tapped rather than of
        // whichever item was built last.
        final String path = imagePaths.get(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!= null) {
                    listener.onStickerSelected(path);
                }
            }
        });
        return view;
    }
}
