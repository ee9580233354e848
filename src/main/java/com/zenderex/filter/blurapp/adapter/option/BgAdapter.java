/*
 * Binds background image paths into RecyclerView rows, in one of two modes fixed at construction.
 * In index mode, a tap reports only the tapped position to the index listener, and the adapter
 * never frames or re-binds rows. In name mode, a tap sends the tapped row's path to the name
 * listener and re-binds the previously selected row and the tapped row, so the frame moves. Both
 * modes record the tap in selectedIndex.
 */
package com.zenderex.filter.blurapp.adapter.option;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenderex.dev.blurapp.R;
import monster.com.lib_filter.filter.data.BitmapLoader;

import java.util.ArrayList;

import monster.com.lib_filter.filter.border.BorderImageView;

public class BgAdapter extends RecyclerView.Adapter<BgAdapter.BgViewHolder> {
    private ArrayList<String> items = new ArrayList<>();
    private Context context;
    private int borderColor = Color.rgb(0, 235, 232);
    /**
     * -1 means no row is selected, so in name mode no row is framed until the first tap.
     */
    private int selectedIndex = -1;

    private BgIndexSelectionListener indexListener;
    private BgNameSelectionListener nameListener;
    // When set, clicks report the index and no selection border is drawn
    private boolean indexCallbackMode;

    public BgAdapter(Context context, ArrayList<String> items, boolean indexCallbackMode) {
        this.context = context;
        this.items = items;
        this.indexCallbackMode = indexCallbackMode;
    }

    /**
     * Both listeners are stored, but each tap uses only the one that matches indexCallbackMode. If
     * the active one is null, a tap just updates selectedIndex.
     */
    public BgAdapter setListeners(BgIndexSelectionListener indexListener, BgNameSelectionListener nameListener) {
        this.indexListener = indexListener;
        this.nameListener = nameListener;
        return this;
    }

    public interface BgIndexSelectionListener {
        void onBgIndexSelected(int index);
    }

    public interface BgNameSelectionListener {
        void onBgNameSelected(String assetPath);
    }

    @Override
    public BgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BgViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public BgViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bg, parent, false);
        return new BgViewHolder(view);
    }

    public void bindHolder(final BgViewHolder holder, final int position) {
        // The row's bitmap is loaded from its path on every bind.
        Bitmap bitmap = BitmapLoader.loadBitmap(context.getResources(), items.get(position));
        holder.bgImage.setImageBitmap(bitmap);
        final Bitmap selected = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_border_layout);

        holder.bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example in name mode: with nothing selected, tapping row 3 sets oldIndex to -1
                // and selectedIndex to 3. It then sends items.get(3) to the name listener and
                // notifies positions -1 and 3.
                int oldIndex = selectedIndex;
                selectedIndex = position;
                if (indexCallbackMode) {
                    if (indexListener != null) {
                        indexListener.onBgIndexSelected(position);
                    }
                } else {
                    if (nameListener != null) {
                        // selectedIndex equals position at this point, so this is the tapped row's
                        // path.
                        nameListener.onBgNameSelected(items.get(selectedIndex));
                        notifyItemChanged(oldIndex);
                        notifyItemChanged(selectedIndex);
                    }
                }
            }
        });
        // In index mode, bind leaves the border untouched, and nothing in this class turns it on
        // in that mode.
        if (!indexCallbackMode) {
            // Both branches set the border because a recycled holder may still show the frame of
            // its previous row.
            if (position == selectedIndex) {
                holder.bgImage.setBorderColor(borderColor);
                holder.bgImage.setShowBorder(true);
                holder.bgImage.setBorderWidth(1f);
                holder.bgImage.setBorderBitmap(true, selected);
            } else {
                holder.bgImage.setShowBorder(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BgViewHolder extends RecyclerView.ViewHolder {
        private BorderImageView bgImage;

        public BgViewHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.img_bg);
        }
    }
}
