package monster.com.lib_filter.filter.gpu.blur;

import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * Box blur, run across then down. The blur size is in steps of 4 pixels of radius: 1 blurs over
 * 4 pixels each side, 0 leaves the image.
 */
public class BlurFilter extends Filter {
    private float blurSize = 1.0f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // Example: blur size 1 gives radius 4, a 9-pixel window; 0.1 rounds to radius 0 and leaves
        // the image.
        blurPixels(pixels, width, height, Math.round(blurSize * 4));
    }

    /**
     * One box blur of the radius over the width x height pixels, in place; a radius of 0 or less
     * leaves them.
     */
    public static void blurPixels(int[] pixels, int width, int height, int radius) {
        if (radius <= 0) {
            return;
        }
        // Each pass reads one array and writes the other, because the running sums need the
        // unblurred neighbours.
        int[] temp = new int[pixels.length];
        // First along rows into temp, then down columns from temp back into pixels.
        blurLine(pixels, temp, width, height, radius, 1, width);
        blurLine(temp, pixels, height, width, radius, width, 1);
    }

    /**
     * Averages each of the lines lines of length samples along step, into dst; lines start
     * lineStep apart. Edges repeat the border pixel.
     */
    private static void blurLine(int[] src, int[] dst, int length, int lines, int radius, int step, int lineStep) {
        int count = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                // Window positions before the start of the line repeat its first pixel.
                int c = src[start + Math.min(Math.max(k, 0), length - 1) * step];
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates: a red sum of 1000 over 9 samples gives 111.
                dst[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                int out = src[start + Math.max(i - radius, 0) * step];
                // Slides the window one step, dropping the sample that leaves and adding the next,
                // both clamped to the line, so each pixel costs the same whatever the radius.
                int in = src[start + Math.min(i + radius + 1, length - 1) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xFF) - ((out >> 16) & 0xFF);
                g += ((in >> 8) & 0xFF) - ((out >> 8) & 0xFF);
                b += (in & 0xFF) - (out & 0xFF);
            }
        }
    }
}
