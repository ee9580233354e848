package com.zenderex.filter.blurapp.model;

/**
 * One bundled font: its asset path and the text shown in its preview row.
 */
public class FontItem {
    public String fontPath;
    public String previewText;
}
