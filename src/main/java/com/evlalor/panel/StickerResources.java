/*
 * Re-exports the app's generated R resource ids, grouped by kind, so the sticker panel code reads
 * its layouts, view ids, colours and tab icons through one class and never imports R itself. Each
 * field only copies the matching R value. Renaming or removing a resource in the app's res folders
 * therefore breaks this class when it is compiled.
 */
package com.evlalor.panel;

import com.zenderex.dev.blurapp.R;

/**
 * The resources of the sticker panel, gathered in one place. The stickers themselves are assets:
 * "<Category>/image_<n>.png", one folder per category name in StickerCategoryFragment, n from 1
 * to that category's count; the tab icons are the drawables below, in the same category order.
 */
public final class StickerResources {

    /**
     * The class only carries constants, so it has a private constructor and is never instantiated.
     */
    private StickerResources() {
    }

    /**
     * Layouts inflated by the sticker panel. Each value is the R.layout id of the same name.
     */
    public static final class Layouts {
        public static final int fragment_sticker = R.layout.fragment_sticker;
        public static final int fragment_tab_sticker = R.layout.fragment_tab_sticker;
        public static final int custom_tab = R.layout.custom_tab;
        public static final int tab_sticker_item = R.layout.tab_sticker_item;
    }

    /**
     * View ids looked up inside those layouts, under the same names they have in R.id.
     */
    public static final class Ids {
        public static final int viewpager = R.id.viewpager;
        public static final int lib_sticker_tabs = R.id.lib_sticker_tabs;
        public static final int lib_sticker_tab_grid = R.id.lib_sticker_tab_grid;
        public static final int lib_sticker_tab_item = R.id.lib_sticker_tab_item;
        public static final int lib_sticker_tab_bg = R.id.lib_sticker_tab_bg;
        public static final int lib_sticker_tab_text = R.id.lib_sticker_tab_text;
        public static final int lib_sticker_tab_icon = R.id.lib_sticker_tab_icon;
    }

    /**
     * These are colour resource ids, not colour values. A caller must resolve them through the
     * resources before using them as a colour.
     */
    public static final class Colors {
        public static final int lib_sticker_divide_list_sticker = R.color.lib_sticker_divide_list_sticker;
        public static final int lib_sticker_bg_sticker_common = R.color.lib_sticker_bg_sticker_common;
    }

    /**
     * Fourteen tab icons, one per category, listed in the same order as the categories.
     */
    public static final class Drawables {
        public static final int image_catface = R.drawable.image_catface;
        public static final int image_eyesemotion = R.drawable.image_eyesemotion;
        public static final int image_flush = R.drawable.image_flush;
        public static final int image_ear = R.drawable.image_ear;
        public static final int image_mouth = R.drawable.image_mouth;
        public static final int image_bowknot = R.drawable.image_bowknot;
        public static final int image_glass = R.drawable.image_glass;
        public static final int image_heart = R.drawable.image_heart;
        public static final int image_sun = R.drawable.image_sun;
        public static final int image_text = R.drawable.image_text;
        public static final int image_emotion = R.drawable.image_emotion;
        public static final int image_sixpack = R.drawable.image_sixpack;
        public static final int image_chest = R.drawable.image_chest;
        public static final int image_tattoo = R.drawable.image_tattoo;
    }
}
