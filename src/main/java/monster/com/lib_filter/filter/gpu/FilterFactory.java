/*
 * Static factories that build a GPU Filter of a requested class and hand it its inputs: an asset
 * bitmap, a caller bitmap, a 1x1 solid-colour bitmap, or a LUT or parameter stream from assets.
 * Most create the instance by reflection, so the class needs an accessible no-argument
 * constructor. When a failure is caught, every method except createPointFilter returns a plain
 * Filter, so callers still get something they can apply. createPointFilter returns null instead.
 */
package monster.com.lib_filter.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;

import monster.com.lib_filter.filter.data.BitmapLoader;
import monster.com.lib_filter.filter.gpu.core.DualInputFilter;
import monster.com.lib_filter.filter.gpu.base.Filter;
import monster.com.lib_filter.filter.gpu.core.SingleInputFilter;
import monster.com.lib_filter.filter.gpu.lut.LutLoader;
import monster.com.lib_filter.filter.gpu.param.ParamFilter;
import monster.com.lib_filter.filter.gpu.radial.CircleFilter;
import monster.com.lib_filter.filter.gpu.radial.VignetteFilter;

public class FilterFactory {

    /**
     * If reflection succeeds but the bitmap loads as null, the new instance is dropped in favour
     * of a plain Filter.
     */
    public static Filter createFilterFromAsset(Context context, String filterPngName, Class<? extends SingleInputFilter> filterClass) {

        Filter fallback = new Filter();
        Filter filter;
        try {
            filter = filterClass.newInstance();
            Bitmap bitmap = BitmapLoader.loadBitmap(context.getResources(), filterPngName);
            if (bitmap == null) {
                filter = fallback;
            }else{
                ((SingleInputFilter)filter).setBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            filter = fallback;
        }
        return filter;
    }

    /**
     * Both assets are opened and decoded before either bitmap is set. A missing asset therefore
     * leaves no half-configured filter; it falls back to the plain Filter.
     */
    public static Filter createDualFilterFromAssets(Context context, String maskName, String overlayName, Class<? extends DualInputFilter> filterClass) {
        Filter fallback = new Filter();
        Filter filter;
        try {
            filter = filterClass.newInstance();
            InputStream in = context.getResources().getAssets().open(maskName);
            Bitmap mask = BitmapFactory.decodeStream(in);
            in.close();
            in = context.getResources().getAssets().open(overlayName);
            Bitmap overlay = BitmapFactory.decodeStream(in);
            in.close();
            ((DualInputFilter) filter).setFirstBitmap(mask);
            ((DualInputFilter) filter).setSecondBitmap(overlay);
        } catch (Exception e) {
            e.printStackTrace();
            filter = fallback;
        }
        return filter;
    }

    /**
     * Only CircleFilter and VignetteFilter are built, through their point and view-size
     * constructors rather than reflection; any other class yields a plain Filter. The bitmap is
     * loaded before the branch even when it goes unused.
     */
    public static Filter createPointFilter(Context context, String alphaPng, PointF point, float viewW, float viewH, Class<? extends SingleInputFilter> filterClass) {
        Bitmap bitmap = BitmapLoader.loadBitmap(context.getResources(), alphaPng);

        Filter filter = null;
        try {
            if (filterClass == CircleFilter.class) {
                filter = new CircleFilter(point, viewW, viewH);
                ((SingleInputFilter) filter).setBitmap(bitmap);
            } else if (filterClass == VignetteFilter.class) {
                filter = new VignetteFilter(point, viewW, viewH);
                ((SingleInputFilter) filter).setBitmap(bitmap);
            } else {
                filter = new Filter();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other factories, failure here returns null, so callers must check the
            // result.
            filter = null;
        }
        return filter;
    }

    public static Filter createFilter(Context context, Class<? extends SingleInputFilter> filterClass) {
        // Set first so that a reflection failure still returns a usable filter; no texture is
        // attached either way.
        Filter filter = new Filter();
        try {
            filter = filterClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filter;
    }

    /**
     * Same steps as createFilterFromAsset, with the asset path as the last argument.
     */
    public static Filter createFilterWithAssetImage(Context context, Class<? extends SingleInputFilter> filterClass, String path) {
        Filter fallback = new Filter();
        Filter filter;
        try {
            filter = filterClass.newInstance();
            Bitmap bitmap = BitmapLoader.loadBitmap(context.getResources(), path);
            if (bitmap == null) {
                filter = fallback;
            } else {
                ((SingleInputFilter) filter).setBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            filter = fallback;
        }
        return filter;
    }

    /**
     * Only IOException is caught, so this covers a failed asset open or read; other exceptions
     * propagate to the caller.
     */
    public static Filter loadLutFromAsset(Context context,String filterPngName) {
        Filter fallback = new Filter();
        Filter filter;
        try {
            filter = new LutLoader();
            ((LutLoader)filter).loadImage(context.getResources().getAssets().open(filterPngName));
        }catch (IOException e){
            e.printStackTrace();
            filter = fallback;
        }
        return filter;
    }

    /**
     * The "dat" format is set only after loadData returns, so a failed read never leaves a loader
     * marked as holding dat data.
     */
    public static Filter loadDatLutFromAsset(Context context, String path){
        Filter fallback = new Filter();
        Filter filter;
        try {
            filter = new LutLoader();
            ((LutLoader)filter).loadData(context.getResources().getAssets().open(path));
            ((LutLoader) filter).setFormat("dat");
        } catch (IOException e) {
            e.printStackTrace();
            filter = fallback;
        }
        return filter;
    }

    /**
     * ARGB_4444 keeps 4 bits per channel, so the given colour is stored at reduced precision.
     */
    public static Filter createFilterWithColor(Context context, int color, Class<? extends SingleInputFilter> filterClass) {
        Filter fallback = new Filter();
        Filter filter;
        try {
            filter = filterClass.newInstance();
            // 1x1 bitmap filled with the given color
            ((SingleInputFilter) filter).setBitmap(Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_4444));
        } catch (Exception e) {
            e.printStackTrace();
            filter = fallback;
        }
        return filter;
    }

    /**
     * The mix value is applied after the colour texture. An exception at either step discards the
     * instance.
     */
    public static Filter createFilterWithColorAndValue(Context context, int color,float value, Class<? extends SingleInputFilter> filterClass) {
        Filter fallback = new Filter();
        Filter filter;
        try {
            filter = filterClass.newInstance();
            ((SingleInputFilter) filter).setBitmap(Bitmap.createBitmap(new int[]{color}, 1, 1, Bitmap.Config.ARGB_4444));
            ((SingleInputFilter) filter).setMix(value);
        } catch (Exception e) {
            e.printStackTrace();
            filter = fallback;
        }
        return filter;
    }

    /**
     * The caller's bitmap is passed straight to setBitmap without a null check.
     */
    public static Filter createFilterWithBitmap(Context context, Bitmap image, Class<? extends SingleInputFilter> filterClass) {
        Filter fallback = new Filter();
        Filter filter;
        try {
            filter = filterClass.newInstance();
            ((SingleInputFilter) filter).setBitmap(image);
        } catch (Exception e) {
            e.printStackTrace();
            filter = fallback;
        }
        return filter;
    }

    /**
     * Builds one 1x1 texture per colour, first then second, matching the two DualInputFilter
     * inputs.
     */
    public static Filter createDualFilterWithColors(Context context, int firstColor, int secondColor, Class<? extends DualInputFilter> filterClass) {
        Filter fallback = new Filter();
        Filter filter;
        try {
            filter = filterClass.newInstance();
            ((DualInputFilter) filter).setFirstBitmap(Bitmap.createBitmap(new int[]{firstColor}, 1, 1, Bitmap.Config.ARGB_4444));
            ((DualInputFilter) filter).setSecondBitmap(Bitmap.createBitmap(new int[]{secondColor}, 1, 1, Bitmap.Config.ARGB_4444));
        } catch (Exception e) {
            e.printStackTrace();
            filter = fallback;
        }
        return filter;
    }

    /**
     * Like loadLutFromAsset but instantiates the given LutLoader subclass and catches every
     * exception, including reflection failures.
     */
    public static Filter createLutFilterFromAsset(Context context , String assets,Class<? extends LutLoader> filterClass){
        Filter fallback = new Filter();
        Filter filter;
        try {
            filter = filterClass.newInstance();
            ((LutLoader)filter).loadImage(context.getResources().getAssets().open(assets));
        }catch (Exception e){
            e.printStackTrace();
            filter = fallback;
        }
        return filter;
    }

    /**
     * The stream is loaded before setStrength. Only IOException falls back; other exceptions
     * propagate.
     */
    public static Filter loadParamFilterFromAsset(Context context, String assets, float value){
        Filter fallback = new Filter();
        Filter filter;
        try {
            filter = new ParamFilter();
            ((ParamFilter)filter).loadStream(context.getResources().getAssets().open(assets));
            ((ParamFilter)filter).setStrength(value);
        }catch (IOException exception){
            exception.printStackTrace();
            filter = fallback;
        }
        return filter;
    }

    /**
     * Subclass variant of loadParamFilterFromAsset. It catches every exception, so reflection
     * errors also return the plain Filter.
     */
    public static Filter createParamFilterFromAsset(Context context, String assets, float value,Class<? extends ParamFilter> filterClass){
        Filter fallback = new Filter();
        Filter filter;
        try {
            filter = filterClass.newInstance();
            ((ParamFilter)filter).loadStream(context.getResources().getAssets().open(assets));
            ((ParamFilter)filter).setStrength(value);
        }catch (Exception exception){
            exception.printStackTrace();
            filter = fallback;
        }
        return filter;
    }
}
