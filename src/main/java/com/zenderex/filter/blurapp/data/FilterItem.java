package com.zenderex.filter.blurapp.data;

/**
 * One PIP frame: the shade drawn over the photo (opaque frame with a see-through window), the mask
 * of that window, the picker thumbnail, and where the mask's top-left corner lies in shade pixels.
 */
public class FilterItem {
    public int shadeRes;
    public int maskRes;
    public int thumbRes;
    /**
     * Offset of the mask's top-left corner in shade pixels. For example, (16, 8) puts it 16 pixels
     * right and 8 down.
     */
    public int maskX;
    public int maskY;

    public FilterItem(int shadeRes, int maskRes, int thumbRes, int maskX, int maskY) {
        this.shadeRes = shadeRes;
        this.maskRes = maskRes;
        this.thumbRes = thumbRes;
        this.maskX = maskX;
        this.maskY = maskY;
    }
}
