/*
 * Checks under Robolectric that a colour picker fragment, added to the running home activity,
 * gives a tapped palette colour to its callback and shows it in its highlight view, while its
 * leading pad cells give nothing. A second picker is first added to a container marked GONE, so
 * the test also shows that a picker with no width can be added and idled without failing.
 */
package app.colorpicker;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenderex.filter.blurapp.MainActivity;
import com.zenderex.filter.blurapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerFragmentTest {

    @Test
    public void tappingAPaletteColourGivesItToTheCaller() {
        MainActivity main = TestSupport.startMain();
        final List<Integer> picked = new ArrayList<>();
        ColorPickerFragment picker = ColorPickerFragment.newInstance(0, false, new ColorPickerCallback() {
            @Override
            public void onColorSelected(int color) {
                picked.add(color);
            }
        });
        // A picker laid out in a hidden container has no width yet, and still opens.
        FrameLayout hidden = new FrameLayout(main);
        hidden.setId(View.generateViewId());
        hidden.setVisibility(View.GONE);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(hidden);
        main.getSupportFragmentManager().beginTransaction()
                .add(hidden.getId(), ColorPickerFragment.newInstance(0, false, null)).commit();
        // The picker under test goes into the activity's content view, so after idle() its strip
        // is laid out and has view holders to click.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, picker).commit();
        TestSupport.idle();

        RecyclerView strip = (RecyclerView) picker.getView().findViewById(R.id.rv_picker);
        ColorAdapter adapter = (ColorAdapter) strip.getAdapter();
        int[] palette = main.getResources().getIntArray(R.array.color_design_picker);
        // The cells before the palette are empty pads and give nothing back.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, picked.size());

        // Adapter position pad count plus 3 is the fourth palette entry, so the callback and the
        // highlight background must both give palette[3]; any other offset between cells and
        // palette fails these three asserts.
        strip.findViewHolderForAdapterPosition(adapter.getPadCount() + 3).itemView.performClick();
        assertEquals(1, picked.size());
        assertEquals(palette[3], (int) picked.get(0));
        assertEquals(palette[3], ((ColorDrawable) picker.getView().findViewById(R.id.view_highlight).getBackground()).getColor());
    }
}
