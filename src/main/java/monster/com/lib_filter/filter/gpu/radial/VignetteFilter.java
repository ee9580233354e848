package monster.com.lib_filter.filter.gpu.radial;

import android.graphics.PointF;

import monster.com.lib_filter.filter.gpu.core.SingleInputFilter;

/**
 * Vignette around a point: the input image (the vignette mask, clear in its middle) is stretched
 * over the photo with its middle moved to the point and laid on the photo by its alpha. The point
 * is given in the coordinates of a view of viewW x viewH that shows the photo.
 */
public class VignetteFilter extends SingleInputFilter {
    private final PointF point;
    private final float viewW;
    private final float viewH;

    public VignetteFilter(PointF point, float viewW, float viewH) {
        this.point = point;
        this.viewW = viewW;
        this.viewH = viewH;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        if (bitmap == null) {
            return;
        }
        // The mask is stretched to exactly the photo's size, one mask pixel per photo pixel.
        int[] mask = scaledPixels(bitmap, width, height);
        // A point at the view's centre gives dx = dy = 0, the mask unmoved.
        int dx = Math.round(point.x / viewW * width - width / 2f);
        int dy = Math.round(point.y / viewH * height - height / 2f);
        for (int y = 0; y < height; y++) {
            // Clamping repeats the mask's edge rows and columns where the shift uncovers them, so
            // no part of the photo goes without mask.
            int my = Math.min(Math.max(y - dy, 0), height - 1);
            for (int x = 0; x < width; x++) {
                int mx = Math.min(Math.max(x - dx, 0), width - 1);
                int m = mask[my * width + mx];
                pixels[y * width + x] = mix(pixels[y * width + x], m, (m >>> 24) / 255f * mix);
            }
        }
    }
}
