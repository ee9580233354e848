/*
 * Binds a list of image paths into RecyclerView rows and frames the row at selectedIndex with the
 * border colour and border bitmap. Each tap sets selectedIndex to the tapped position, passes that
 * position to the listener, and then notifies the old and new positions so both rows re-bind with
 * updated frames. With no listener registered, a tap still moves selectedIndex but triggers
 * neither the callback nor any redraw.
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

public class SframeAdapter extends RecyclerView.Adapter<SframeAdapter.SframeViewHolder> {
    /**
     * Paths kept by reference from the constructor, so later changes to the caller's list show
     * once the adapter is notified.
     */
    private ArrayList<String> items = new ArrayList<>();
    private Context context;
    private int borderColor = Color.rgb(0, 235, 232);
    /**
     * -1 means nothing is selected, so no row is framed before the first tap.
     */
    private int selectedIndex = -1;

    private SframeSelectionListener listener;

    public SframeAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns this for chaining after construction.
     */
    public SframeAdapter setListener(SframeSelectionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface SframeSelectionListener {
        void onSframeSelected(int index);
    }

    @Override
    public SframeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SframeViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public SframeViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sframe, parent, false);
        return new SframeViewHolder(view);
    }

    public void bindHolder(final SframeViewHolder holder, final int position) {
        // The row's bitmap is loaded from its path on every bind, with no caching.
        Bitmap bitmap = BitmapLoader.loadBitmap(context.getResources(), items.get(position));
        holder.sframeImage.setImageBitmap(bitmap);
        final Bitmap selected = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_border_layout);

        holder.sframeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with row 2 framed, tapping row 0 sets oldIndex to 2 and selectedIndex
                // to 0. The listener receives 0, then rows 2 and 0 re-bind, so the frame moves
                // from 2 to 0.
                int oldIndex = selectedIndex;
                selectedIndex = position;
                if (listener != null) {
                    listener.onSframeSelected(position);
                    notifyItemChanged(oldIndex);
                    // Re-binding the tapped row here draws its frame through the position ==
                    // selectedIndex branch below.
                    notifyItemChanged(selectedIndex);
                }
            }
        });
        // Both branches set the border because a recycled holder may still carry a frame from its
        // previous row.
        if (position == selectedIndex) {
            holder.sframeImage.setBorderColor(borderColor);
            holder.sframeImage.setShowBorder(true);
            holder.sframeImage.setBorderWidth(1f);
            holder.sframeImage.setBorderBitmap(true, selected);
        } else {
            holder.sframeImage.setShowBorder(false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SframeViewHolder extends RecyclerView.ViewHolder {
        private BorderImageView sframeImage;
        public SframeViewHolder(View itemView) {
            super(itemView);
            sframeImage = itemView.findViewById(R.id.img_sframe);
        }
    }
}
