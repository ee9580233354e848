/*
 * Holds an ordered list of FilterItem entries that callers read by index or look up by exact name.
 * It also offers a helper that fills a FilterConfig with both icon and image marked as
 * AssertMode.ASSERT.
 */
package monster.com.lib_filter.filter.gpu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import monster.com.lib_filter.filter.data.FilterItem;

public class FilterCollection implements FilterList {

    private Context context;
    private int level;
    /**
     * Starts empty and nothing in this class adds to it, so subclasses or same-package code fill
     * it directly.
     */
    List<FilterItem> filters = new ArrayList<FilterItem>() ;

    public FilterCollection(Context context, int level){
        this.context=context;
        this.level = level ;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public FilterItem getFilter(int i) {
        // The index must lie in 0..getCount()-1, or List.get throws IndexOutOfBoundsException.
        return filters.get(i) ;
    }

    @Override
    public FilterItem findFilter(String name) {

        // Linear, case-sensitive exact match; with duplicate names the first entry wins, and an
        // absent name gives null.
        FilterItem ret = null ;
        for (int i=0; i<filters.size() ; i++){
            if (name.compareTo(filters.get(i).getName()) == 0){
                ret = filters.get(i) ;
                break;
            }
        }
        return ret ;
    }

    @Override
    public boolean containsFilter(String name) {
        boolean ret = false;
        for (int i=0; i<filters.size() ; i++){
            if (name.compareTo(filters.get(i).getName()) == 0){
                ret = true ;
                break;
            }
        }
        return ret;
    }

    /**
     * Uses the context argument rather than the stored field.
     */
    protected FilterConfig buildFilter(Context context, String name, String iconName,
                                       String imageName, GpuFilterType filterType) {
        FilterConfig config = new FilterConfig();
        config.setContext(context);
        config.setName(name);
        config.setIconName(iconName);
        config.setIconType(FilterItem.AssertMode.ASSERT);
        config.setImageName(imageName);
        config.setImageType(FilterItem.AssertMode.ASSERT);
        config.setFilterType(filterType);
        return config;
    }
}
