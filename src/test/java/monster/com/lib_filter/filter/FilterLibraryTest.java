/*
 * Tests the filter library without the UI, on a 16 x 16 image split into two colours. It applies
 * every group's configs through FilterApplier. It checks that the factory falls back to a plain
 * pass-through Filter when an asset or class can't be built. It also checks lookup-table loading
 * from a generated identity cube and from assets, and the adjust filters at neutral and extreme
 * settings given by FilterValueMapper. Pixel checks read (2, 2) inside the left half or (7, 8),
 * the last left column beside the colour edge.
 */
package monster.com.lib_filter.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import monster.com.lib_filter.filter.callback.OnBitmapReadyListener;
import monster.com.lib_filter.filter.data.BitmapLoader;
import monster.com.lib_filter.filter.gpu.FilterApplier;
import monster.com.lib_filter.filter.gpu.FilterConfig;
import monster.com.lib_filter.filter.gpu.FilterFactory;
import monster.com.lib_filter.filter.gpu.FilterLibrary;
import monster.com.lib_filter.filter.gpu.GpuFilterType;
import monster.com.lib_filter.filter.gpu.adjust.BrightnessFilter;
import monster.com.lib_filter.filter.gpu.adjust.ContrastFilter;
import monster.com.lib_filter.filter.gpu.adjust.HueFilter;
import monster.com.lib_filter.filter.gpu.adjust.SaturationFilter;
import monster.com.lib_filter.filter.gpu.adjust.SharpnessFilter;
import monster.com.lib_filter.filter.gpu.adjust.TemperatureFilter;
import monster.com.lib_filter.filter.gpu.adjust.VignetteFilter;
import monster.com.lib_filter.filter.gpu.base.Filter;
import monster.com.lib_filter.filter.gpu.blur.BlurFilter;
import monster.com.lib_filter.filter.gpu.core.SingleInputFilter;
import monster.com.lib_filter.filter.gpu.lut.LutLoader;
import monster.com.lib_filter.filter.gpu.radial.CircleFilter;

import static monster.com.lib_filter.filter.FilterValueMapper.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterLibraryTest {
    private static final int LEFT = Color.rgb(170, 100, 60), RIGHT = Color.rgb(30, 60, 200);
    private final Context context = RuntimeEnvironment.getApplication();

    /** 16 x 16: left half LEFT, right half RIGHT. */
    private static Bitmap photo() {
        // A new bitmap on each call, so comparing the used photo with a fresh one at the end shows
        // that no filter wrote into its input.
        Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                b.setPixel(x, y, x < 8 ? LEFT : RIGHT);
            }
        }
        return b;
    }

    @Test
    public void tenGroupsOfFourFiltersEachChangingThePhotoButOriginal() {
        Bitmap photo = photo();
        for (int group = 0; group < 10; group++) {
            FilterLibrary library = new FilterLibrary(context, group, "");
            assertEquals(4, library.getCount());
            for (int i = 0; i < 4; i++) {
                FilterConfig config = (FilterConfig) library.getFilter(i);
                // findFilter must return the same config object when given its name.
                assertSame(config, library.findFilter(config.getName()));
                assertNotNull(config.getIconName(), BitmapLoader.loadBitmap(context.getResources(), config.getIconName()));
                final Bitmap[] out = new Bitmap[1];
                // out[0] is read right after apply returns, so the check relies on the listener
                // having been called before then; otherwise out[0] is null and the comparison
                // throws.
                FilterApplier.apply(context, photo, config, null, null, new OnBitmapReadyListener() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        out[0] = bitmap;
                    }
                });
                // Only the NOFILTER entry of a group may give back pixels identical to the input;
                // every other filter must change them.
                assertEquals(config.getName(), config.getFilterType() == GpuFilterType.NOFILTER, out[0].sameAs(photo));
            }
        }
        assertTrue(photo.sameAs(photo()));
    }

    @Test
    public void factoryGivesPassThroughFilterWhenBuildingFails() {
        // getClass is compared exactly, so a Filter subclass would not pass; each asset or class
        // here fails to build and must give the plain Filter.
        assertSame(Filter.class, FilterFactory.loadLutFromAsset(context, "filter/lut/none.png").getClass());
        assertSame(Filter.class, FilterFactory.loadDatLutFromAsset(context, "filter/lut/kelvin.png").getClass());
        assertSame(Filter.class, FilterFactory.loadParamFilterFromAsset(context, "filter/param/none.txt", 1f).getClass());
        assertSame(Filter.class, FilterFactory.createFilterFromAsset(context, "filter/param/a4.txt", SingleInputFilter.class).getClass());
        assertSame(Filter.class, FilterFactory.createFilter(context, CircleFilter.class).getClass());
        assertSame(Filter.class, FilterFactory.createPointFilter(context, "filter/mask/halo.png", new PointF(), 1, 1,
                SingleInputFilter.class).getClass());
    }

    @Test
    public void lookupTablesMapColoursThroughTheirCube() throws Exception {
        Bitmap identity = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // A 4 x 4 grid of 16 x 16 tiles: x % 16 sets red, y % 16 sets green and the tile
                // index sets blue, each level times 17, so 15 maps to 255. For example (20, 37)
                // gives red 68, green 85 and tile 2 * 4 + 1 = 9, so blue 153.
                identity.setPixel(x, y, Color.rgb(x % 16 * 17, y % 16 * 17, ((y / 16) * 4 + x / 16) * 17));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The cube goes through a PNG byte stream because loadImage reads from a stream.
        identity.compress(Bitmap.CompressFormat.PNG, 100, png);
        LutLoader lut = new LutLoader();
        lut.loadImage(new ByteArrayInputStream(png.toByteArray()));
        Bitmap photo = photo();
        // An identity cube must return every pixel unchanged.
        assertTrue(lut.apply(photo).sameAs(photo));

        // kelvin.png holds (1.2r + 0.08, g + 0.02, 0.6b); levels 6, 10, 3 of 15 are looked up exactly
        Bitmap one = Bitmap.createBitmap(new int[]{Color.rgb(102, 170, 51)}, 1, 1, Bitmap.Config.ARGB_8888);
        // 102, 170 and 51 are levels 6, 10 and 3 times 17. Red is 1.2 * 0.4 + 0.08 = 0.56, giving
        // 143. Green is 0.667 + 0.02, giving 175. Blue is 0.6 * 51 = 30.6, giving 31.
        assertEquals(Color.rgb(143, 175, 31), FilterFactory.loadLutFromAsset(context, "filter/lut/kelvin.png").apply(one).getPixel(0, 0));
        int mono = FilterFactory.loadDatLutFromAsset(context, "filter/lut/mono.dat").apply(one).getPixel(0, 0);
        // A monochrome table must give a grey, allowing one step of rounding between channels.
        assertEquals(Color.red(mono), Color.green(mono), 1);
        assertEquals(Color.blue(mono), Color.green(mono), 1);
    }

    @Test
    public void adjustFiltersLeaveThePhotoAtNeutralAndMoveItTheirWay() {
        Bitmap photo = photo();
        BlurFilter noBlur = new BlurFilter();
        noBlur.setBlurSize(0);
        // Sliders are at their neutral points: 50 for the centred ones and 0 for the others.
        Filter[] neutral = {new BrightnessFilter(getExposure(50)), new ContrastFilter(getContrast(50)),
                new SaturationFilter(getSaturation(50)), new HueFilter(getVibrance(50)), new SharpnessFilter(0),
                new TemperatureFilter(getSharpness(0), 1, 1), new VignetteFilter(getFade(0), 1), noBlur};
        for (Filter f : neutral) {
            assertTrue(f.getClass().getSimpleName(), f.apply(photo).sameAs(photo));
        }
        // Full exposure adds 51 to each channel of LEFT (170, 100, 60).
        assertEquals(Color.rgb(221, 151, 111), new BrightnessFilter(getExposure(100)).apply(photo).getPixel(2, 2));
        int c = new ContrastFilter(getContrast(100)).apply(photo).getPixel(2, 2);
        // Raising contrast pushes red further up and blue further down.
        assertTrue(Color.red(c) > 170 && Color.blue(c) < 60);
        c = new SaturationFilter(getSaturation(0)).apply(photo).getPixel(2, 2);
        assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        float[] before = new float[3], after = new float[3];
        Color.colorToHSV(LEFT, before);
        // LEFT's hue is about 21.8 degrees, so full vibrance must land within 15 degrees of about
        // 93.8.
        Color.colorToHSV(new HueFilter(getVibrance(100)).apply(photo).getPixel(2, 2), after);
        assertEquals(before[0] + 72, after[0], 15);
        c = new TemperatureFilter(getSharpness(50), 1, 1).apply(photo).getPixel(2, 2);
        // Warming raises red and lowers blue while green stays exactly 100.
        assertTrue(Color.red(c) > 170 && Color.blue(c) < 60 && Color.green(c) == 100);
        Bitmap vignette = new VignetteFilter(getFade(100), 1).apply(photo);
        // The corner must darken almost to black, while (7, 7) near the centre keeps nearly all of
        // its red.
        assertTrue(Color.red(vignette.getPixel(0, 0)) < 20 && Color.red(vignette.getPixel(7, 7)) >= 168);
        // beside the edge: sharpening moves away from the other side, blurring towards it
        assertTrue(Color.blue(new SharpnessFilter(1).apply(photo).getPixel(7, 8)) < 60);
        BlurFilter blur = new BlurFilter();
        blur.setBlurSize(getBlurAmount(0));
        // Even the lowest blur amount must move the edge pixel's blue above LEFT's 60, towards
        // RIGHT's 200.
        assertTrue(Color.blue(blur.apply(photo).getPixel(7, 8)) > 60);
    }
}
