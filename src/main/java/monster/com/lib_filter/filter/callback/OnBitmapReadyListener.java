package monster.com.lib_filter.filter.callback;

import android.graphics.Bitmap;

/**
 * Receives the bitmap a filter produced for the filter screen.
 */
public interface OnBitmapReadyListener {
    void onBitmapReady(Bitmap bitmap);
}
