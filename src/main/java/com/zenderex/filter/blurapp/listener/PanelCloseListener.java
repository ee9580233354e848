package com.zenderex.filter.blurapp.listener;

/**
 * Receives every change made in the text panel's tabs (font, colour, pattern, opacity, shadow,
 * outline) and applies it to the selected text item.
 */
public interface PanelCloseListener {

    void onFontSelected(String font);

    void onTextColorChanged(int color);

    void onPatternSelected(String path);

    void onTextOpacityChanged(int progress);

    void onTextShadowOffsetChanged(int progress);

    void onTextShadowColorChanged(int color);

    void onTextOutlineChanged(int progress);
}
