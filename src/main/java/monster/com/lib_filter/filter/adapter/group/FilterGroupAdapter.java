package monster.com.lib_filter.filter.adapter.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import monster.com.lib_filter.R;
import monster.com.lib_filter.filter.data.BitmapLoader;
import monster.com.lib_filter.filter.data.FilterGroup;
import monster.com.lib_filter.filter.event.listener.OnFilterSelectedListener;
import monster.com.lib_filter.filter.gpu.FilterConfig;

/**
 * One row of group icons; tapping a group opens its filters right after it (closing the group
 * open before), tapping it again closes it. Tapping a filter reports its group and index.
 */
public class FilterGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_FILTER = 1;
    private static final String KEY_EXPANDED = "filter_group_expanded";

    private final Context context;
    private final ArrayList<FilterGroup> groups;
    private GroupListener groupListener;
    private OnFilterSelectedListener filterSelectedListener;
    private int expandedGroup = -1;
    private int selectedGroup = -1;
    private int selectedFilter = -1;

    /**
     * Told when a group is opened or closed, with the group's index.
     */
    public interface GroupListener {
        void onGroupExpanded(int position);

        void onGroupCollapsed(int position);
    }

    /**
     * filters is the list the caller built last; the rows come from the groups' own items.
     */
    public FilterGroupAdapter(Context context, ArrayList<FilterGroup> groups, ArrayList<FilterConfig> filters) {
        this.context = context;
        this.groups = groups;
    }

    public FilterGroupAdapter setGroupListener(GroupListener groupListener) {
        this.groupListener = groupListener;
        return this;
    }

    public void setFilterSelectedListener(OnFilterSelectedListener filterSelectedListener) {
        this.filterSelectedListener = filterSelectedListener;
    }

    /**
     * Opens the group saved in the state again; a null state leaves every group closed.
     */
    public void restoreState(Bundle state) {
        if (state != null) {
            expandedGroup = state.getInt(KEY_EXPANDED, -1);
            notifyDataSetChanged();
        }
    }

    private int openCount() {
        return expandedGroup < 0 ? 0 : groups.get(expandedGroup).getItems().size();
    }

    @Override
    public int getItemCount() {
        return groups.size() + openCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position > expandedGroup && position <= expandedGroup + openCount() ? TYPE_FILTER : TYPE_GROUP;
    }

    private int groupAt(int position) {
        return position > expandedGroup + openCount() ? position - openCount() : position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_FILTER) {
            return new FilterHolder(inflater.inflate(R.layout.item_filter, parent, false));
        }
        return new GroupHolder(inflater.inflate(R.layout.item_filter_group, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterHolder) {
            final int index = position - expandedGroup - 1;
            final int group = expandedGroup;
            FilterHolder filterHolder = (FilterHolder) holder;
            FilterConfig config = groups.get(group).getItems().get(index).getFilter();
            filterHolder.thumb.setImageBitmap(BitmapLoader.loadBitmap(context.getResources(), config.getIconName()));
            filterHolder.name.setText(config.getName());
            filterHolder.itemView.setSelected(group == selectedGroup && index == selectedFilter);
            filterHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedGroup = group;
                    selectedFilter = index;
                    notifyDataSetChanged();
                    if (filterSelectedListener != null) {
                        filterSelectedListener.onFilterSelected(group, index);
                    }
                }
            });
        } else {
            final int group = groupAt(position);
            GroupHolder groupHolder = (GroupHolder) holder;
            groupHolder.icon.setImageBitmap(BitmapLoader.loadBitmap(context.getResources(), groups.get(group).getIconPath()));
            groupHolder.itemView.setSelected(group == expandedGroup);
            groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleGroup(group);
                }
            });
        }
    }

    private void toggleGroup(int group) {
        int closed = expandedGroup;
        expandedGroup = closed == group ? -1 : group;
        notifyDataSetChanged();
        if (groupListener != null) {
            if (closed >= 0) {
                groupListener.onGroupCollapsed(closed);
            }
            if (expandedGroup >= 0) {
                groupListener.onGroupExpanded(expandedGroup);
            }
        }
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        GroupHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_filter_group);
        }
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        FilterHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.img_filter_thumb);
            name = itemView.findViewById(R.id.txt_filter_name);
        }
    }
}
