/*
 * Lists fonts as RecyclerView rows, where each label shows the item's preview text in that item's
 * own typeface, loaded from the app's assets by path. Tapping a label passes that row's font path
 * to the PanelCloseListener given at construction. The adapter keeps no selection state.
 */
package com.zenderex.filter.blurapp.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.listener.PanelCloseListener;
import com.zenderex.filter.blurapp.model.FontItem;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    private List<FontItem> fonts = new ArrayList<>();
    /**
     * Holds only the typeface built by the latest bind, since each bind overwrites it.
     */
    private Typeface typeface;
    private PanelCloseListener listener;

    public FontAdapter(List<FontItem> fonts, PanelCloseListener listener) {
        this.fonts = fonts;
        this.listener = listener;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public FontViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view; the RecyclerView attaches the row later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_font_item, null, false);
        return new FontViewHolder(view);
    }

    public void bindHolder(FontViewHolder holder, int position) {
         final FontItem font = fonts.get(position);
        holder.fontLabel.setText(font.previewText);
        // A new Typeface is created from assets every time a row binds. createFromAsset throws if
        // the path does not resolve to an asset font.
        typeface = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), font.fontPath);

        holder.fontLabel.setTypeface(typeface);

        // The handler captures this bind's FontItem, so a recycled row reports the font it
        // currently shows.
        holder.fontLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, taps do nothing.
                if(listener != null) {
                    listener.onFontSelected(font.fontPath);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        private TextView fontLabel;

        public FontViewHolder(View view) {
            super(view);
            this.fontLabel = view.findViewById(R.id.tv_font_preview);
        }
    }
}
