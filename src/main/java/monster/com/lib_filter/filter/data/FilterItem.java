package monster.com.lib_filter.filter.data;

import monster.com.lib_filter.filter.gpu.FilterConfig;

/**
 * A filter entry: its name, icon and image asset names. A list entry of the filter screen holds
 * the FilterConfig it stands for through setFilter.
 */
public class FilterItem {
    /**
     * Where the icon and image names point; ASSERT means the assets folder.
     */
    public enum AssertMode {
        ASSERT
    }

    private String name;
    private String iconName;
    private AssertMode iconType;
    private String imageName;
    private AssertMode imageType;
    private FilterConfig filter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setIconType(AssertMode iconType) {
        this.iconType = iconType;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageType(AssertMode imageType) {
        this.imageType = imageType;
    }

    public FilterConfig getFilter() {
        return filter;
    }

    public void setFilter(FilterConfig filter) {
        this.filter = filter;
    }
}
