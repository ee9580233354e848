package monster.com.lib_filter.filter.gpu;

import android.content.Context;

import monster.com.lib_filter.filter.data.FilterItem;

/**
 * A filter of the library: the FilterItem names plus the GpuFilterType that FilterApplier turns
 * into a Filter.
 */
public class FilterConfig extends FilterItem {
    private Context context;
    private GpuFilterType filterType;

    public void setContext(Context context) {
        this.context = context;
    }

    public GpuFilterType getFilterType() {
        return filterType;
    }

    /**
     * Null until set, since fields start empty; FilterApplier picks the Filter to build from this
     * value.
     */
    public void setFilterType(GpuFilterType filterType) {
        this.filterType = filterType;
    }
}
