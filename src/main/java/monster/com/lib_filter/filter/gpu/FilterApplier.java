package monster.com.lib_filter.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import monster.com.lib_filter.filter.callback.OnBitmapReadyListener;
import monster.com.lib_filter.filter.gpu.adjust.BrightnessFilter;
import monster.com.lib_filter.filter.gpu.adjust.ContrastFilter;
import monster.com.lib_filter.filter.gpu.adjust.HueFilter;
import monster.com.lib_filter.filter.gpu.adjust.SaturationFilter;
import monster.com.lib_filter.filter.gpu.adjust.SharpnessFilter;
import monster.com.lib_filter.filter.gpu.base.Filter;
import monster.com.lib_filter.filter.gpu.base.FilterGroup;
import monster.com.lib_filter.filter.gpu.blur.BlurFilter;
import monster.com.lib_filter.filter.gpu.core.ColorMatrixFilter;
import monster.com.lib_filter.filter.gpu.core.SingleInputFilter;
import monster.com.lib_filter.filter.gpu.radial.CircleFilter;
import monster.com.lib_filter.filter.gpu.radial.VignetteFilter;

/**
 * Applies a filter of the library to a bitmap and hands the new bitmap to the listener; the
 * source bitmap is left untouched.
 */
public class FilterApplier {
    private static final float[] SEPIA = {
            0.393f, 0.769f, 0.189f, 0, 0,
            0.349f, 0.686f, 0.168f, 0, 0,
            0.272f, 0.534f, 0.131f, 0, 0,
            0, 0, 0, 1, 0};
    private static final float[] INVERT = {
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0};

    /**
     * before and after, when not null, run before and after the chosen filter.
     */
    public static void apply(Context context, Bitmap source, FilterConfig config, Filter before, Filter after,
                             OnBitmapReadyListener listener) {
        List<Filter> filters = new ArrayList<>();
        if (before != null) {
            filters.add(before);
        }
        filters.add(createFilter(context, config, source.getWidth(), source.getHeight()));
        if (after != null) {
            filters.add(after);
        }
        listener.onBitmapReady(new FilterGroup(filters).apply(source));
    }

    /**
     * Builds the filter for the config's type from its image asset; types the library does not
     * use give a pass-through Filter.
     */
    private static Filter createFilter(Context context, FilterConfig config, int width, int height) {
        String image = config.getImageName();
        PointF centre = new PointF(width / 2f, height / 2f);
        switch (config.getFilterType()) {
            case GRAYSCALE:
                return new SaturationFilter(0f);
            case SEPIA:
                return new ColorMatrixFilter(SEPIA);
            case INVERT:
                return new ColorMatrixFilter(INVERT);
            case BRIGHTNESS:
                return new BrightnessFilter(0.15f);
            case CONTRAST:
                return new ContrastFilter(1.4f);
            case SATURATION:
                return new SaturationFilter(1.6f);
            case HUE:
                return new HueFilter(0.1f);
            case SHARPEN:
                return new SharpnessFilter(1.5f);
            case GSBLUR:
                return new BlurFilter();
            case VIGNETTE:
                return FilterFactory.createPointFilter(context, image, centre, width, height, VignetteFilter.class);
            case HALO1:
                return FilterFactory.createPointFilter(context, image, centre, width, height, CircleFilter.class);
            case LEMO_JDR:
                return FilterFactory.createFilterWithColorAndValue(context, 0xFFE53935, 0.3f, SingleInputFilter.class);
            case LEMO_JDY:
                return FilterFactory.createFilterWithColorAndValue(context, 0xFFFFC107, 0.3f, SingleInputFilter.class);
            case LEMO_JDB:
                return FilterFactory.createFilterWithColorAndValue(context, 0xFF1E88E5, 0.3f, SingleInputFilter.class);
            case LEMO_PB:
                return FilterFactory.createFilterWithColorAndValue(context, 0xFF8E24AA, 0.3f, SingleInputFilter.class);
            case SWEET_PREMIUM:
            case SWEET_ROMANCE:
            case SWEET_MAGENTA:
            case SWEET_MORNING_GLOW:
                return FilterFactory.createFilterFromAsset(context, image, SingleInputFilter.class);
            case AMARO:
            case MAYFAIR:
            case RISE:
            case HUDSON:
            case VALENCIA:
            case SIERRA:
            case TOASTER:
            case BRANNAN:
            case WALDEN:
            case HEFE:
            case NASHVILLE:
            case KELVIN:
                return FilterFactory.loadLutFromAsset(context, image);
            case DAT_ZIRAN:
            case DAT_LOMO:
            case DAT_HEIBAI:
            case DAT_QINGXIN:
                return FilterFactory.loadDatLutFromAsset(context, image);
            case FILM_A4:
            case FILM_A5:
            case FILM_A6:
            case FILM_ADEN:
                return FilterFactory.loadParamFilterFromAsset(context, image, 1.0f);
            default:
                return new Filter();
        }
    }
}
