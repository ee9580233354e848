package monster.com.lib_filter.filter.callback;

import android.graphics.Bitmap;

/**
 * Receives the bitmap rendered by BitmapFilterRenderer.
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
