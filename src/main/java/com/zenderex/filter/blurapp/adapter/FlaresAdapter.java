/*
 * Binds a list of flare image paths into RecyclerView rows, each showing the loaded bitmap in a
 * border-capable image view. One row, tracked by selectedIndex, is drawn with a coloured frame
 * plus a border bitmap, and every other row has its border turned off. Tapping a row's button
 * moves selectedIndex to that row and reports the previous and new index to the registered
 * listener. The adapter makes no notify calls of its own; the two indices passed to the listener
 * identify the rows whose border state now differs.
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
import android.widget.LinearLayout;

import com.zenderex.dev.blurapp.R;
import monster.com.lib_filter.filter.data.BitmapLoader;

import java.util.ArrayList;

import monster.com.lib_filter.filter.border.BorderImageView;

public class FlaresAdapter extends RecyclerView.Adapter<FlaresAdapter.FlareViewHolder> {
    private ArrayList<String> items = new ArrayList<>();
    private Context context;
    /**
     * Colour of the frame drawn around the selected row.
     */
    private int borderColor = Color.rgb(0, 235, 232);
    /**
     * Starts at 0, so the first row is framed before any tap. It is a list position, so it only
     * stays meaningful while the items keep their order and size.
     */
    private int selectedIndex = 0;

    private FlareSelectionListener listener;

    /**
     * Keeps the list reference as given, and getItemCount and bindHolder read it directly, so
     * later edits to that list appear once the adapter is notified.
     */
    public FlaresAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns this so the call can be chained after the constructor. With no listener, taps still
     * update selectedIndex but report nothing.
     */
    public FlaresAdapter setListener(FlareSelectionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface FlareSelectionListener {
        /**
         * Example: with row 2 selected, tapping row 5 calls this with (2, 5), and tapping row 5
         * again calls it with (5, 5).
         */
        void onFlareSelected(int oldIndex, int newIndex);
    }

    @Override
    public FlareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FlareViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public FlareViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the RecyclerView's layout params
        // apply while the RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context).inflate(R.layout.flares_item, parent, false);
        return new FlareViewHolder(view);
    }

    public void bindHolder(final FlareViewHolder holder, final int position) {
        // The row's bitmap is loaded from its path on every bind, with nothing cached between
        // binds.
        Bitmap bitmap = BitmapLoader.loadBitmap(context.getResources(), items.get(position));
        holder.flareImage.setImageBitmap(bitmap);
        final Bitmap selected = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_border_layout);

        // The handler captures this bind's position, and a holder re-bound at another position
        // gets a new handler in its place.
        holder.flareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedIndex changes before the callback, so any re-bind the listener starts
                // already sees the new selection.
                int oldIndex = selectedIndex;
                selectedIndex = position;
                if (listener != null) {
                    listener.onFlareSelected(oldIndex, position);
                }
            }
        });
        // Both branches set the border state because a recycled holder may still carry the frame
        // from the row it showed before.
        if (position == selectedIndex) {
            holder.flareImage.setBorderColor(borderColor);
            holder.flareImage.setShowBorder(true);
            holder.flareImage.setBorderWidth(1f);
            holder.flareImage.setBorderBitmap(true, selected);
        } else {
            holder.flareImage.setShowBorder(false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FlareViewHolder extends RecyclerView.ViewHolder {
        private BorderImageView flareImage;
        private LinearLayout flareButton;

        public FlareViewHolder(View itemView) {
            super(itemView);
            flareImage = itemView.findViewById(R.id.img_flares);
            flareButton = itemView.findViewById(R.id.btn_item_flare);
        }
    }
}
