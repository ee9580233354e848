/*
 * Shows a row of drawable resources by id, each decoded into a border-capable image view, with the
 * row at selectedIndex framed in the border colour and border bitmap. A tap moves selectedIndex to
 * the tapped row, gives the listener the new index, and then re-binds the previous and new rows so
 * the frame moves. The re-bind calls sit inside the listener check, so with no listener set a tap
 * changes selectedIndex without redrawing either row.
 */
package com.zenderex.filter.blurapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenderex.dev.blurapp.R;

import java.util.ArrayList;

import monster.com.lib_filter.filter.border.BorderImageView;

public class PipAdapter extends RecyclerView.Adapter<PipAdapter.PipViewHolder> {
    /**
     * Drawable resource ids, decoded with BitmapFactory when each row binds.
     */
    private ArrayList<Integer> pips = new ArrayList<>();
    private Context context;
    private int borderColor = Color.rgb(0, 235, 232);
    /**
     * Starts at 0, so the first row is framed before any tap.
     */
    private int selectedIndex = 0;

    private PipSelectionListener listener;

    public PipAdapter(Context context, ArrayList<Integer> pips) {
        this.context = context;
        this.pips = pips;
    }

    /**
     * Returns this for chaining. Until it is called, taps move selectedIndex with no callback and
     * no re-bind.
     */
    public PipAdapter setListener(PipSelectionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PipSelectionListener {
        void onPipSelected(int index);
    }

    @Override
    public PipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PipViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public PipViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sub_pip_item, parent, false);
        return new PipViewHolder(view);
    }

    public void bindHolder(final PipViewHolder holder, final int position) {
        // The resource is decoded on every bind, and so is the border bitmap below.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),pips.get(position));
        final Bitmap selected = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_border_layout);

        holder.pipImage.setImageBitmap(bitmap);
        holder.pipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: selectedIndex is 1 and row 4 is tapped. oldIndex becomes 1,
                // selectedIndex becomes 4, the listener gets 4, and rows 1 and 4 re-bind, so the
                // frame moves from 1 to 4.
                int oldIndex = selectedIndex;
                selectedIndex = position;
                if (listener != null) {
                    listener.onPipSelected(position);
                    notifyItemChanged(oldIndex);
                    // selectedIndex already equals the tapped position here, so tapping the framed
                    // row notifies that same row twice.
                    notifyItemChanged(selectedIndex);
                }
            }
        });
        // Both branches set the border because holders are recycled and may still carry a frame.
        if (position == selectedIndex) {
            holder.pipImage.setBorderColor(borderColor);
            holder.pipImage.setShowBorder(true);
            holder.pipImage.setBorderWidth(1f);
            holder.pipImage.setBorderBitmap(true, selected);
        } else {
            holder.pipImage.setShowBorder(false);
        }
    }

    @Override
    public int getItemCount() {
        return pips.size();
    }

    public class PipViewHolder extends RecyclerView.ViewHolder {
        private BorderImageView pipImage;
        public PipViewHolder(View itemView) {
            super(itemView);
            pipImage = itemView.findViewById(R.id.item_pip);
        }
    }
}
