package com.zenderex.filter.blurapp.util;

import android.content.res.Resources;
import android.graphics.Bitmap;

import monster.com.lib_filter.filter.data.BitmapLoader;

/**
 * Decodes bitmaps kept in the assets.
 */
public class AssetBitmapUtil {

    /**
     * Decodes the asset at path, keeping its transparency; null when it can't be read.
     */
    public static Bitmap decodeAsset(Resources resources, String path) {
        return BitmapLoader.loadBitmap(resources, path);
    }
}
