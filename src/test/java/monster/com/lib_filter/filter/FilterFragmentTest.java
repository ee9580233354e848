/*
 * Checks the filter screen of the add-view screen on a 60 x 40 red image. The Gray filter is
 * chosen from the first group and its preview is checked for grey pixels. Then the exit and save
 * buttons are checked. Exit must leave the very same photo bitmap in place, while save must put
 * the previewed pixels into the photo.
 */
package monster.com.lib_filter.filter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.MainActivity;
import com.zenderex.filter.blurapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Filters, opened by the filter button of the add-view screen (after the blur editor's done).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterFragmentTest {
    private MainActivity main;

    private void click(int id) {
        main.findViewById(id).performClick();
        TestSupport.idle();
    }

    /**
     * Casts the view's drawable, so a view showing anything other than a BitmapDrawable throws
     * here.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Opens the filters, the first group, and its second filter (Gray). */
    private void chooseGray() {
        click(R.id.btn_filter);
        RecyclerView list = main.findViewById(R.id.recycle_filter);
        // The list first holds 10 groups; clicking group 0 swaps it for 14 entries of that group,
        // where Gray sits at position 2.
        assertEquals(10, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idle();
        assertEquals(14, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder gray = list.findViewHolderForAdapterPosition(2);
        assertEquals("Gray", ((TextView) gray.itemView.findViewById(R.id.txt_filter_name)).getText().toString());
        gray.itemView.performClick();
        TestSupport.idle();
    }

    @Test
    public void chosenFilterShowsAndIsSavedExitLeavesThePhoto() throws Exception {
        main = TestSupport.openAddView(TestSupport.makeImage(60, 40, Color.RED));
        ImageView photo = main.findViewById(R.id.image_detail);
        Bitmap before = shown(photo);

        chooseGray();
        int preview = shown((ImageView) main.findViewById(R.id.img_filter)).getPixel(5, 5);
        assertNotEquals(Color.RED, preview);
        // A grey pixel has equal channels, so equal red and blue rule out the red source.
        assertEquals(Color.red(preview), Color.blue(preview));
        click(R.id.btn_filter_exit);
        assertNull(main.findViewById(R.id.recycle_filter));
        // assertSame checks that the identical Bitmap object is still shown, not merely equal
        // pixels.
        assertSame(before, shown(photo));

        chooseGray();
        click(R.id.btn_filter_save);
        assertNull(main.findViewById(R.id.recycle_filter));
        // After save the photo holds the preview's pixel at the same point.
        assertEquals(preview, shown(photo).getPixel(5, 5));
        assertEquals(Color.WHITE, shown(photo).getPixel(55, 5));
    }
}
