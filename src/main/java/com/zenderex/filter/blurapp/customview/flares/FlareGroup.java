package com.zenderex.filter.blurapp.customview.flares;

import java.util.List;

/**
 * A flare as listed on the flare screen: its icon image and the elements FlareView draws for it.
 */
public class FlareGroup extends FlareItem {
    private final List<FlareItem> items;

    public FlareGroup(String iconPath, List<FlareItem> items) {
        // The group's own position and size are fixed; placement comes only from its items.
        super(iconPath, 0f, 1f);
        this.items = items;
    }

    public List<FlareItem> getFlareGroup() {
        return items;
    }
}
