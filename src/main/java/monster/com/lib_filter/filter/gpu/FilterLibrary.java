/*
 * Fills a filter collection with the four filters of one screen group picked by level, each a
 * display name, an optional asset and a GpuFilterType. The constructor's switch calls add once per
 * filter, so the order of those calls is the order of the group's filters. add derives the icon
 * path from the lower-cased name and prefixes both paths with the same root. It then passes them,
 * with the name and type, to buildFilter and adds the result to filters.
 */
package monster.com.lib_filter.filter.gpu;

import android.content.Context;

/**
 * The filters of one group of the filter screen, groups 0 to 9, four filters each. Icons are
 * thumbnails under filter/thumb/; the image of a filter is the asset FilterApplier builds it from
 * (a lookup table, a mask, a texture or a parameter file), or null when it needs none. Asset
 * names are prefixed with assetRoot ("" for the app's own assets).
 */
public class FilterLibrary extends FilterCollection {

    public FilterLibrary(Context context, int level, String assetRoot) {
        super(context, level);
        // A level outside 0 to 9 matches no case, so this constructor adds no filters at all.
        switch (level) {
            case 0:
                // Groups 0, 1 and 3, and the first two filters of group 2, pass a null image,
                // which add hands on as null rather than joining it to the root.
                add(context, assetRoot, "Original", null, GpuFilterType.NOFILTER);
                add(context, assetRoot, "Gray", null, GpuFilterType.GRAYSCALE);
                add(context, assetRoot, "Sepia", null, GpuFilterType.SEPIA);
                add(context, assetRoot, "Invert", null, GpuFilterType.INVERT);
                break;
            case 1:
                add(context, assetRoot, "Bright", null, GpuFilterType.BRIGHTNESS);
                add(context, assetRoot, "Contrast", null, GpuFilterType.CONTRAST);
                add(context, assetRoot, "Vivid", null, GpuFilterType.SATURATION);
                add(context, assetRoot, "Hue", null, GpuFilterType.HUE);
                break;
            case 2:
                add(context, assetRoot, "Sharpen", null, GpuFilterType.SHARPEN);
                add(context, assetRoot, "Soft", null, GpuFilterType.GSBLUR);
                // Only these two filters of group 2 carry an image, a mask under filter/mask/.
                add(context, assetRoot, "Vignette", "filter/mask/vignette.png", GpuFilterType.VIGNETTE);
                add(context, assetRoot, "Halo", "filter/mask/halo.png", GpuFilterType.HALO1);
                break;
            case 3:
                add(context, assetRoot, "Rose", null, GpuFilterType.LEMO_JDR);
                add(context, assetRoot, "Honey", null, GpuFilterType.LEMO_JDY);
                add(context, assetRoot, "Ocean", null, GpuFilterType.LEMO_JDB);
                add(context, assetRoot, "Plum", null, GpuFilterType.LEMO_PB);
                break;
            case 4:
                // This group's assets are textures under filter/texture/, one per filter, named
                // after the lower-cased display name just like the icon.
                add(context, assetRoot, "Premium", "filter/texture/premium.png", GpuFilterType.SWEET_PREMIUM);
                add(context, assetRoot, "Romance", "filter/texture/romance.png", GpuFilterType.SWEET_ROMANCE);
                add(context, assetRoot, "Magenta", "filter/texture/magenta.png", GpuFilterType.SWEET_MAGENTA);
                add(context, assetRoot, "Morning", "filter/texture/morning.png", GpuFilterType.SWEET_MORNING_GLOW);
                break;
            case 5:
                add(context, assetRoot, "Amaro", "filter/lut/amaro.png", GpuFilterType.AMARO);
                add(context, assetRoot, "Mayfair", "filter/lut/mayfair.png", GpuFilterType.MAYFAIR);
                add(context, assetRoot, "Rise", "filter/lut/rise.png", GpuFilterType.RISE);
                add(context, assetRoot, "Hudson", "filter/lut/hudson.png", GpuFilterType.HUDSON);
                break;
            case 6:
                add(context, assetRoot, "Valencia", "filter/lut/valencia.png", GpuFilterType.VALENCIA);
                add(context, assetRoot, "Sierra", "filter/lut/sierra.png", GpuFilterType.SIERRA);
                add(context, assetRoot, "Toaster", "filter/lut/toaster.png", GpuFilterType.TOASTER);
                add(context, assetRoot, "Brannan", "filter/lut/brannan.png", GpuFilterType.BRANNAN);
                break;
            case 7:
                add(context, assetRoot, "Walden", "filter/lut/walden.png", GpuFilterType.WALDEN);
                add(context, assetRoot, "Hefe", "filter/lut/hefe.png", GpuFilterType.HEFE);
                add(context, assetRoot, "Nashville", "filter/lut/nashville.png", GpuFilterType.NASHVILLE);
                add(context, assetRoot, "Kelvin", "filter/lut/kelvin.png", GpuFilterType.KELVIN);
                break;
            case 8:
                // Groups 5 to 7 use .png tables, but this group's tables under filter/lut/ are
                // .dat files, again named by the lower-cased display name.
                add(context, assetRoot, "Natural", "filter/lut/natural.dat", GpuFilterType.DAT_ZIRAN);
                add(context, assetRoot, "Lomo", "filter/lut/lomo.dat", GpuFilterType.DAT_LOMO);
                add(context, assetRoot, "Mono", "filter/lut/mono.dat", GpuFilterType.DAT_HEIBAI);
                add(context, assetRoot, "Fresh", "filter/lut/fresh.dat", GpuFilterType.DAT_QINGXIN);
                break;
            case 9:
                // The parameter files are .txt assets under filter/param/; A4 lower-cases to a4,
                // so its icon is filter/thumb/a4.png.
                add(context, assetRoot, "A4", "filter/param/a4.txt", GpuFilterType.FILM_A4);
                add(context, assetRoot, "A5", "filter/param/a5.txt", GpuFilterType.FILM_A5);
                add(context, assetRoot, "A6", "filter/param/a6.txt", GpuFilterType.FILM_A6);
                add(context, assetRoot, "Aden", "filter/param/aden.txt", GpuFilterType.FILM_ADEN);
                break;
        }
    }

    /**
     * Appends a filter whose icon is filter/thumb/&lt;name in lower case&gt;.png.
     */
    private void add(Context context, String assetRoot, String name, String imageName, GpuFilterType type) {
        // With assetRoot "lib/" and name "Nashville" this gives "lib/filter/thumb/nashville.png";
        // with "" it gives "filter/thumb/nashville.png".
        String iconName = assetRoot + "filter/thumb/" + name.toLowerCase() + ".png";
        // The null check keeps an absent image null, since joining a null to assetRoot in Java
        // would give a string ending in "null". A given image gets the same root as the icon, e.g.
        // "lib/filter/lut/hudson.png".
        filters.add(buildFilter(context, name, iconName, imageName == null ? null : assetRoot + imageName, type));
    }
}
