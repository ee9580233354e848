package com.zenderex.filter.blurapp.customview.flares;

/**
 * One flare element: an image from the assets placed on the line that runs from the light source
 * through the centre of the view. Position 0 is the light source, 0.5 the centre and 1 the point
 * mirrored across the centre; size is the element's diameter as a share of the view's shorter side.
 */
public class FlareItem {
    private final String imagePath;
    private final float position;
    private final float size;

    /**
     * There is no range check. A position outside 0 to 1 places the element before the source or
     * beyond the mirrored point.
     */
    public FlareItem(String imagePath, float position, float size) {
        this.imagePath = imagePath;
        this.position = position;
        this.size = size;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * On a 1000 x 1000 view with the source at (100, 100), position 0.6 lands at (580, 580).
     */
    public float getPosition() {
        return position;
    }

    public float getSize() {
        return size;
    }
}
