package monster.com.lib_filter.filter.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from files and assets. A file is decoded with a sample size that keeps its width
 * near the requested maximum; assets are decoded as they are.
 */
public class BitmapLoader {
    private final Context context;

    public BitmapLoader(Context context) {
        this.context = context;
    }

    /**
     * Decodes the image file at path, halving it while its width stays at or above twice maxWidth.
     * Returns null when the file can't be decoded.
     */
    public Bitmap loadBitmap(String path, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (maxWidth > 0 && options.outWidth / (sampleSize * 2) >= maxWidth) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A path naming an existing file is decoded from the file, any other from the assets.
     */
    public static Bitmap getBitmapFromPath(Context context, String path) {
        if (path != null && new File(path).isFile()) {
            return BitmapFactory.decodeFile(path);
        }
        return loadBitmap(context.getResources(), path);
    }

    /**
     * Texture images for text and backgrounds live in the assets.
     */
    public static Bitmap getTextureBitmap(Resources resources, String path) {
        return loadBitmap(resources, path);
    }

    public static Bitmap loadBitmap(Resources resources, String assetPath) {
        InputStream in = null;
        try {
            in = resources.getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in);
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
