package monster.com.lib_filter.filter.gpu.radial;

import android.graphics.PointF;

import monster.com.lib_filter.filter.gpu.core.SingleInputFilter;

/**
 * Light circle around a point: the input image, scaled to a square as wide as the photo's shorter
 * side and centred on the point, brightens the photo (screen blend) by its alpha. The point is
 * given in the coordinates of a view of viewW x viewH that shows the photo.
 */
public class CircleFilter extends SingleInputFilter {
    private final PointF point;
    private final float viewW;
    private final float viewH;

    public CircleFilter(PointF point, float viewW, float viewH) {
        this.point = point;
        this.viewW = viewW;
        this.viewH = viewH;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // Without an input image the photo is left as it is.
        if (bitmap == null) {
            return;
        }
        int size = Math.min(width, height);
        int[] light = scaledPixels(bitmap, size, size);
        // Worked example: point.x 50 in a view 100 wide, on a photo 400x300 (size 300), gives left
        // = 200 - 150 = 50.
        int left = Math.round(point.x / viewW * width - size / 2f);
        int top = Math.round(point.y / viewH * height - size / 2f);
        // Clips the square to the photo, so a point near an edge draws only the part that falls on
        // it. (y - top) and (x - left) stay within 0..size-1.
        for (int y = Math.max(top, 0); y < Math.min(top + size, height); y++) {
            for (int x = Math.max(left, 0); x < Math.min(left + size, width); x++) {
                int l = light[(y - top) * size + x - left];
                int c = pixels[y * width + x];
                // Keeps the photo's alpha. Screen per channel: a = b = 100 gives 255 - 155*155/255
                // = 255 - 94 = 161.
                int screen = c & 0xFF000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int a = (c >> shift) & 0xFF, b = (l >> shift) & 0xFF;
                    screen |= (255 - (255 - a) * (255 - b) / 255) << shift;
                }
                // Weight is the light's alpha times the filter's mix, so a clear part of the light
                // changes nothing.
                pixels[y * width + x] = mix(c, screen, (l >>> 24) / 255f * mix);
            }
        }
    }
}
