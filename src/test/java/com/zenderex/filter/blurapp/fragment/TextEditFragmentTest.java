/*
 * Drives the text panel end to end under Robolectric with native drawing. Each UI test opens the
 * add-view screen on a 300 x 300 blue image and taps the text button. It then works the panel's
 * tabs, or the collage through synthetic touches. Results are checked through the text item's
 * getters and by rendering the collage to a bitmap and comparing it with the previous render kept
 * in lastShot. Each assertPhotoChanged call therefore compares with the state right after the
 * previous check. The last test builds a CollageView and BubbleTextView directly to check the size
 * arithmetic of the text box.
 */
package com.zenderex.filter.blurapp.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.MainActivity;
import com.zenderex.filter.blurapp.TestSupport;
import com.zenderex.filter.blurapp.customview.text.BubbleTextView;
import com.zenderex.filter.blurapp.customview.text.CollageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.colorpicker.ColorAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Text on the photo: reached from the home screen through the blur editor's done button, then the
 * add-view screen's text button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditFragmentTest {

    /**
     * Set by openTextPanel and read by every helper, so each UI test must call openTextPanel
     * before using them.
     */
    private MainActivity main;
    private CollageView collage;
    /**
     * The baseline render: openTextPanel takes the first one and each assertPhotoChanged replaces
     * it.
     */
    private Bitmap lastShot;

    /**
     * The shot is taken after idling, so the freshly added text item is already part of the
     * baseline that the first change is compared with.
     */
    private TextEditFragment openTextPanel() throws Exception {
        main = TestSupport.openAddView(TestSupport.makeImage(300, 300, Color.BLUE));
        collage = (CollageView) main.findViewById(R.id.collage_view);
        main.findViewById(R.id.btn_text).performClick();
        TestSupport.idle();
        lastShot = shot();
        return panel();
    }

    private TextEditFragment panel() {
        // Returns null once the fragment has left the bottom container, which the tests use to
        // check that the panel closed.
        return (TextEditFragment) main.getSupportFragmentManager().findFragmentById(R.id.add_view_bottom);
    }

    private Bitmap shot() {
        // Draws the collage at its current laid-out size; a collage not yet laid out has zero
        // size, and createBitmap throws on that.
        Bitmap bitmap = Bitmap.createBitmap(collage.getWidth(), collage.getHeight(), Bitmap.Config.ARGB_8888);
        collage.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Fails unless the photo's items look different from the last check. */
    private void assertPhotoChanged(String what) {
        Bitmap now = shot();
        // sameAs compares pixels, so a control that changes state but not the render still fails
        // here.
        assertFalse(what + " left the text unchanged", now.sameAs(lastShot));
        lastShot = now;
    }

    private void tapTab(int position) {
        // The tab layout's first child is the strip holding one view per tab; the assert checks
        // that the fragment followed the click.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs_text)).getChildAt(0);
        strip.getChildAt(position).performClick();
        TestSupport.idle();
        assertEquals(position, panel().getCurrentTab());
    }

    /** Taps the palette cell of the index-th colour in the picker under the container. */
    private int pickColor(int containerId, int index) {
        RecyclerView picker = (RecyclerView) main.findViewById(containerId).findViewById(R.id.rv_picker);
        ColorAdapter adapter = (ColorAdapter) picker.getAdapter();
        // The adapter's leading positions are padding cells, so the colour index is offset by
        // getPadCount; the cell must be bound, or the null holder throws. The returned colour
        // comes from the same array, so callers can compare it with the paint.
        picker.findViewHolderForAdapterPosition(adapter.getPadCount() + index).itemView.performClick();
        return main.getResources().getIntArray(R.array.color_design_picker)[index];
    }

    private void touch(int action, float[] at) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are in the collage's own space, and each event is followed by an idle so
        // posted work runs before the next step.
        collage.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0], at[1], 0));
        TestSupport.idle();
    }

    @Test
    public void typedTextAndEveryControlOfTheTabsChangeTheTextOnThePhoto() throws Exception {
        TextEditFragment panel = openTextPanel();
        BubbleTextView text = (BubbleTextView) collage.getCurrentItem();
        assertEquals(0, panel.getCurrentTab());

        ((EditText) main.findViewById(R.id.edit_text_input)).setText("Hello");
        // setText on the input reaches the item through its watcher, so the item's text follows
        // without any further call.
        assertEquals("Hello", text.getText());
        assertPhotoChanged("typing");

        tapTab(1);
        RecyclerView fonts = (RecyclerView) main.findViewById(R.id.recycler_font);
        assertEquals(16, fonts.getAdapter().getItemCount());
        fonts.getChildAt(0).performClick();
        assertPhotoChanged("a font");

        tapTab(2);
        ViewGroup patterns = (ViewGroup) main.findViewById(R.id.grid_view_pattenr);
        patterns.getChildAt(0).findViewById(R.id.img_pattenr).performClick();
        // A pattern is applied as a paint shader, which the colour pick below must clear again.
        assertNotNull(text.getTextPaint().getShader());
        assertPhotoChanged("a pattern");
        // A colour replaces the pattern.
        int red = pickColor(R.id.container_color, 2);
        assertEquals(red, text.getTextPaint().getColor());
        assertNull(text.getTextPaint().getShader());
        assertPhotoChanged("a colour");

        tapTab(3);
        // The first bar of the setting tab is the text opacity, 25 to 255.
        ((SeekBar) main.findViewById(R.id.seekbar_text_size)).setProgress(100);
        // Progress 100 gives alpha 125, so the alpha is the progress plus 25.
        assertEquals(125, text.getAlpha());
        assertPhotoChanged("opacity");
        ((SeekBar) main.findViewById(R.id.seekbar_text_shadow)).setProgress(20);
        assertPhotoChanged("shadow");
        pickColor(R.id.container_color_shadow, 4);
        assertPhotoChanged("shadow colour");
        ((SeekBar) main.findViewById(R.id.seekbar_text_stroke)).setProgress(5);
        // Any stroke width above zero switches the paint to STROKE style.
        assertEquals(Paint.Style.STROKE, text.getTextPaint().getStyle());
        assertPhotoChanged("stroke");

        tapTab(0);
    }

    @Test
    public void textIsEditedAgainByTappingItAndDeletedByItsHandle() throws Exception {
        openTextPanel();
        BubbleTextView text = (BubbleTextView) collage.getCurrentItem();
        ((EditText) main.findViewById(R.id.edit_text_input)).setText("Hi");
        // Back closes the panel but keeps the typed item on the collage.
        main.onBackPressed();
        TestSupport.idle();
        assertNull(panel());

        // The centre of the item's bitmap is mapped through the item's matrix into collage
        // coordinates, so the tap lands on the item wherever it was placed.
        float[] centre = {text.getBitmap().getWidth() / 2f, text.getBitmap().getHeight() / 2f};
        text.getMatrix().mapPoints(centre);
        touch(MotionEvent.ACTION_DOWN, centre);
        touch(MotionEvent.ACTION_UP, centre);
        EditText input = (EditText) main.findViewById(R.id.edit_text_input);
        // A down and up at the same point counts as a tap on the item, which reopens the panel
        // with the item's current text.
        assertEquals("Hi", input.getText().toString());
        input.append(" there");
        assertEquals("Hi there", text.getText());

        shot();
        // The top-right corner of the item's bitmap, mapped into collage coordinates, is where the
        // delete handle is hit.
        float[] delete = {text.getBitmap().getWidth(), 0};
        text.getMatrix().mapPoints(delete);
        touch(MotionEvent.ACTION_DOWN, delete);
        touch(MotionEvent.ACTION_UP, delete);
        assertEquals(0, collage.getItemList().size());
        assertNull(panel());
    }

    /** Box of a text item, in a 640 px wide view. */
    private static int[] box(BubbleTextView text, String s) {
        // Reads the box as the size of the item's bitmap after setText.
        text.setText(s);
        return new int[]{text.getBitmap().getWidth(), text.getBitmap().getHeight()};
    }

    @Test
    public void textBoxFitsItsWrappedLines() {
        CollageView view = new CollageView(RuntimeEnvironment.getApplication());
        // Laying out at 640 px fixes the wrap width at 14 * 640 / 16 = 560 px.
        view.layout(0, 0, 640, 900);
        BubbleTextView text = new BubbleTextView(view);
        Paint paint = text.getTextPaint();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // One line step is the distance from the font's top to its bottom plus its leading.
        float lineStep = Math.abs(metrics.top - metrics.bottom) + Math.abs(metrics.leading);

        // Empty text is sized as the placeholder, so the item never shrinks to nothing.
        int[] placeholder = box(text, "Enter text");
        int[] empty = box(text, "");
        assertEquals(placeholder[0], empty[0]);
        assertEquals(placeholder[1], empty[1]);

        // One line: as wide as the text plus fixed room for the handle.
        int[] shortBox = box(text, "Hi");
        assertEquals(placeholder[1], shortBox[1]);
        // The box width minus the measured text leaves the fixed room added to every box.
        float extra = shortBox[0] - paint.measureText("Hi");
        assertEquals(paint.measureText("Enter text") + extra, placeholder[0], 1f);

        // Long text is cut at 14/16 of the view width and grows by whole lines.
        String long1 = "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW";
        float max = 14 * 640 / 16f;
        // The line count is the measured width over 560 px, rounded up; the W string must wrap to
        // at least three lines, so both the cut width and the height growth are tested.
        int lines = (int) Math.ceil(paint.measureText(long1) / max);
        assertTrue(lines > 2);
        int[] longBox = box(text, long1);
        assertEquals(max + extra, longBox[0], 1f);
        assertEquals(shortBox[1] + (lines - 1) * lineStep, longBox[1], 1f);

        // Line spacing is added between lines only.
        text.setLineSpacing(10);
        // With three lines there are two gaps, so spacing 10 adds 20 px.
        assertEquals(longBox[1] + (lines - 1) * 10, text.getBitmap().getHeight(), 1f);

        // Typing goes through the watcher: it selects the item and rebuilds its box.
        text.onTextChanged("Hi", 0, 0, 2);
        assertTrue(text.isSelected());
        assertEquals(shortBox[0], text.getBitmap().getWidth());
    }
}
