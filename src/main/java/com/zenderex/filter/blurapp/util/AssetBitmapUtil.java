package com.zenderex.filter.blurapp.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps kept in the assets.
 */
public class AssetBitmapUtil {

    /**
     * Decodes the asset at path as ARGB_8888, keeping its transparency; null when it can't be read.
     */
    public static Bitmap decodeAsset(Resources resources, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        InputStream in = null;
        try {
            in = resources.getAssets().open(path);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
