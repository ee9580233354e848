/*
 * Binds a list of image paths into RecyclerView rows and frames the row at selectedIndex with the
 * border colour and border bitmap. A tap records the tapped position as selectedIndex and reports
 * it to the listener. It then notifies the previous and new positions, so those two rows re-bind
 * and the frame moves. The notify calls sit inside the listener check, so taps made before
 * setListener change selectedIndex without redrawing any row.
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

public class PopularAdapter extends RecyclerView.Adapter<PopularAdapter.PopularViewHolder> {
    public static final String TAG = PopularAdapter.class.getSimpleName();

    /**
     * Path list kept by reference from the constructor and read on every bind and count.
     */
    private ArrayList<String> items = new ArrayList<>();
    private Context context;

    private int borderColor = Color.rgb(0, 235, 232);
    /**
     * -1 means no row is framed until the first tap.
     */
    private int selectedIndex = -1;

    private PopularSelectionListener listener;

    public PopularAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns this so it can follow the constructor in one expression.
     */
    public PopularAdapter setListener(PopularSelectionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PopularSelectionListener {
        void onPopularSelected(int index);
    }

    @Override
    public PopularViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PopularViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public PopularViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_popular, parent, false);
        return new PopularViewHolder(view);
    }

    public void bindHolder(final PopularViewHolder holder, final int position) {
        // The row's bitmap is loaded from its path on every bind, and the border bitmap below is
        // decoded per bind too.
        Bitmap bitmap = BitmapLoader.loadBitmap(context.getResources(), items.get(position));
        holder.popularImage.setImageBitmap(bitmap);
        final Bitmap selected = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_border_layout);

        holder.popularImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: from the start state, tapping row 0 sets oldIndex to -1 and
                // selectedIndex to 0. The listener receives 0, then positions -1 and 0 are
                // notified as changed.
                int oldIndex = selectedIndex;
                selectedIndex = position;
                if (listener != null) {
                    listener.onPopularSelected(position);
                    notifyItemChanged(oldIndex);
                    // selectedIndex is the tapped position by now, so tapping the framed row
                    // notifies it twice.
                    notifyItemChanged(selectedIndex);
                }
            }
        });
        // Both branches set the border because holders are recycled between positions.
        if (position == selectedIndex) {
            holder.popularImage.setBorderColor(borderColor);
            holder.popularImage.setShowBorder(true);
            holder.popularImage.setBorderWidth(1f);
            holder.popularImage.setBorderBitmap(true, selected);
        } else {
            holder.popularImage.setShowBorder(false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PopularViewHolder extends RecyclerView.ViewHolder {
        private BorderImageView popularImage;
        public PopularViewHolder(View itemView) {
            super(itemView);
            popularImage = itemView.findViewById(R.id.img_popular);
        }
    }
}
