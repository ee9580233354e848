package monster.com.lib_filter.filter.gpu;

import monster.com.lib_filter.filter.data.FilterItem;

/**
 * An indexed list of filters that can also be searched by name.
 */
public interface FilterList {
    int getCount();

    FilterItem getFilter(int i);

    FilterItem findFilter(String name);

    /**
     * A yes-or-no test on a name, where findFilter hands back the filter itself.
     */
    boolean containsFilter(String name);
}
