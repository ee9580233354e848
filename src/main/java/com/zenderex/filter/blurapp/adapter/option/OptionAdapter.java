/*
 * Feeds a RecyclerView one swatch per entry of the square_bg_colors integer array, which is read
 * once in the constructor. Clicking a bound swatch reports its colour to the listener set through
 * the chainable setListener. When no listener is set, a click does nothing.
 */
package com.zenderex.filter.blurapp.adapter.option;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenderex.dev.blurapp.R;

/**
 * Row of plain background colours from the built-in list; a click reports the colour.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
    private Context context;
    private int[] colors;

    private OptionSelectionListener listener;

    public OptionAdapter(Context context) {
        this.context = context;
        this.colors = context.getResources().getIntArray(R.array.square_bg_colors);
    }

    public OptionAdapter setListener(OptionSelectionListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OptionSelectionListener {
        void onBgColorSelected(int color);
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, final int position) {
        holder.colorImage.setBackgroundColor(colors[position]);
        holder.colorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBgColorSelected(colors[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the array length, so an empty array shows an empty row.
        return colors.length;
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        private ImageView colorImage;

        public OptionViewHolder(View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.img_option);
        }
    }
}
