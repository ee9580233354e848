package monster.com.lib_filter.filter.data;

import java.util.List;

/**
 * One filter group of the filter screen: its icon (an asset path) and its filters.
 */
public class FilterGroup {
    private List<FilterItem> items;
    private String iconPath;

    public List<FilterItem> getItems() {
        return items;
    }

    public void setItems(List<FilterItem> items) {
        this.items = items;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }
}
