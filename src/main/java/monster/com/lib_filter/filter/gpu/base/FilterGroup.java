package monster.com.lib_filter.filter.gpu.base;

import java.util.List;

/**
 * Runs its filters one after the other, in list order, on the same pixels.
 */
public class FilterGroup extends Filter {
    private final List<Filter> filters;

    public FilterGroup(List<Filter> filters) {
        // The given list is stored as is, so addFilter needs a list that accepts add.
        this.filters = filters;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public void addFilter(Filter filter) {
        filters.add(filter);
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        for (Filter filter : filters) {
            // Calls filterPixels directly, so the whole chain works on the one pixel array and
            // bitmap copy made in apply.
            filter.filterPixels(pixels, width, height);
        }
    }
}
