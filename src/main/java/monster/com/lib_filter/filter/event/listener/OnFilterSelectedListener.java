package monster.com.lib_filter.filter.event.listener;

/**
 * Told which filter was tapped: filterType is the index of its group, selectedIndex its index in
 * that group.
 */
public interface OnFilterSelectedListener {
    void onFilterSelected(int filterType, int selectedIndex);
}
