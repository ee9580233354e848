package monster.com.lib_filter.filter.gpu.lut;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * Colour lookup table filter: each colour is looked up in a cube of N x N x N colours, between
 * whose entries it is interpolated. Until a table is loaded the image passes unchanged.
 * <p>
 * An image table is a square of side S holding N = S^(2/3) levels: one N x N tile per blue
 * level, S / N tiles to a row, left to right then top to bottom; inside a tile red runs across
 * and green down (512: 64 levels in 8 x 8 tiles; 64: 16 levels in 4 x 4 tiles).
 * <p>
 * A data ("dat") table is N^3 RGB byte triples, red varying fastest, then green, then blue.
 */
public class LutLoader extends Filter {
    private int levels;
    private int[] table;
    private String format;

    public void loadImage(InputStream in) throws IOException {
        Bitmap image = BitmapFactory.decodeStream(in);
        // The stream is closed here even when it does not decode.
        in.close();
        if (image == null) {
            throw new IOException("not an image");
        }
        int side = image.getWidth();
        // A valid layout has S^2 = N^3: side 512 gives cbrt(262144) = 64 levels and 8 tiles to a
        // row.
        int n = (int) Math.round(Math.cbrt((double) side * side));
        int tiles = side / n;
        // Rejects non-square images and sides that do not split into a square grid of N x N tiles,
        // e.g. 100 x 100 (N rounds to 22, 22 * 4 = 88).
        if (image.getHeight() != side || n * tiles != side || tiles * tiles != n) {
            throw new IOException("not a lookup table image: " + side + "x" + image.getHeight());
        }
        int[] pixels = new int[side * side];
        image.getPixels(pixels, 0, side, 0, 0, side, side);
        int[] loaded = new int[n * n * n];
        for (int b = 0; b < n; b++) {
            int tileX = (b % tiles) * n;
            int tileY = (b / tiles) * n;
            for (int g = 0; g < n; g++) {
                for (int r = 0; r < n; r++) {
                    // Stored red fastest, then green, then blue, the same layout as data tables,
                    // so filterPixels reads both kinds alike.
                    loaded[(b * n + g) * n + r] = pixels[(tileY + g) * side + tileX + r];
                }
            }
        }
        // Set only after the whole table is read, so a rejected input leaves the previous table in
        // use.
        levels = n;
        table = loaded;
    }

    public void loadData(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        byte[] data = out.toByteArray();
        int n = (int) Math.round(Math.cbrt(data.length / 3.0));
        // An empty stream would pass the length test as 0 = 0, so fewer than 2 levels is rejected
        // as well.
        if (n < 2 || n * n * n * 3 != data.length) {
            throw new IOException("not a lookup table: " + data.length + " bytes");
        }
        int[] loaded = new int[n * n * n];
        for (int i = 0; i < loaded.length; i++) {
            // Bytes are masked with 0xFF because Java bytes are signed. Entries carry no alpha,
            // and filterPixels never reads alpha from the table.
            loaded[i] = ((data[3 * i] & 0xFF) << 16) | ((data[3 * i + 1] & 0xFF) << 8) | (data[3 * i + 2] & 0xFF);
        }
        levels = n;
        table = loaded;
    }

    /**
     * Records the kind of table loaded ("dat" for data tables).
     */
    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        if (table == null) {
            return;
        }
        int n = levels;
        // Maps 0-255 onto table positions 0 to N-1: with 64 levels, 128 lands at 31.62, between
        // entries 31 and 32 at weight 0.62.
        float scale = (n - 1) / 255f;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float fr = ((c >> 16) & 0xFF) * scale, fg = ((c >> 8) & 0xFF) * scale, fb = (c & 0xFF) * scale;
            int r0 = (int) fr, g0 = (int) fg, b0 = (int) fb;
            // At 255 the upper neighbour would be N, past the table; it is held at N-1, where the
            // weight is 0.
            int r1 = Math.min(r0 + 1, n - 1), g1 = Math.min(g0 + 1, n - 1), b1 = Math.min(b0 + 1, n - 1);
            float dr = fr - r0, dg = fg - g0, db = fb - b0;
            // The pixel's own alpha is kept; only red, green and blue come from the table.
            int result = c & 0xFF000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                float c00 = lerp(channel(r0, g0, b0, shift), channel(r1, g0, b0, shift), dr);
                float c10 = lerp(channel(r0, g1, b0, shift), channel(r1, g1, b0, shift), dr);
                float c01 = lerp(channel(r0, g0, b1, shift), channel(r1, g0, b1, shift), dr);
                float c11 = lerp(channel(r0, g1, b1, shift), channel(r1, g1, b1, shift), dr);
                // Trilinear: interpolated along red, then green, then blue between the eight
                // surrounding entries.
                result |= clamp(lerp(lerp(c00, c10, dg), lerp(c01, c11, dg), db)) << shift;
            }
            pixels[i] = result;
        }
    }

    private int channel(int r, int g, int b, int shift) {
        // Index (b * N + g) * N + r: red varies fastest, as both loaders store it.
        return (table[(b * levels + g) * levels + r] >> shift) & 0xFF;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
