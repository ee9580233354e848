package monster.com.lib_filter.filter.gpu;

import android.graphics.Bitmap;

import monster.com.lib_filter.filter.callback.BitmapCallback;
import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * Renders a whole bitmap through a filter and hands the new bitmap to the callback; the source
 * is left untouched.
 */
public class BitmapFilterRenderer {

    public static void render(Bitmap source, Filter filter, BitmapCallback callback) {
        callback.onBitmapReady(filter.apply(source));
    }
}
