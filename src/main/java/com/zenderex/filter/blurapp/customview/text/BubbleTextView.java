/*
 * Renders an editable text caption as a movable collage item whose bitmap is sized to fit the
 * wrapped text. The text, size, spacing and typeface setters call updateBitmap, which measures and
 * wraps the text. setBitmap then keeps a blank template bitmap plus a working copy. Each draw
 * starts from a fresh copy of that blank template, wraps the text again with the current paint,
 * and paints the lines into it. It then draws the result through the item matrix together with its
 * outline and corner handles. As a TextWatcher it copies every edit from an input field into the
 * caption.
 */
package com.zenderex.filter.blurapp.customview.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;

import com.zenderex.dev.blurapp.R;

public class BubbleTextView extends CollageItem implements TextWatcher {

    /**
     * MAX_WIDTH_FRACTION is a numerator over 16 that caps the text area in updateBitmap: 14 gives
     * 14/16 of the collage width, so 945 px on a 1080 px view. DEFAULT_TEXT_SIZE is in sp, and
     * every use of textSize converts it to pixels through the display metrics.
     */
    public final static int MAX_LENGTH = 64;
    public final static int MAX_WIDTH_FRACTION = 14;
    public final static int DEFAULT_TEXT_SIZE = 22;

    private static final String TAG = "BubbleTextView";
    private final float minSize = 20;
    private final int defaultIndex = -1;
    private final long animationDuration = 200;

    private Bitmap sourceBitmap;
    private TextPaint textPaint;
    private Shader textPaintShader;

    private int tag = -1;

    private float handleOffset = 0;
    private boolean enabled = false;
    /**
     * Stays false until the first updateBitmap in initPaints completes, so only that first
     * setBitmap applies the starting translation.
     */
    boolean initialized = false;

    private String text = "";
    private static final String PLACEHOLDER = "Enter text";
    private float textSize = 16;
    /**
     * Extra pixels between lines, added on top of the font's own leading.
     */
    private int lineSpacing = 0;
    private String title;

    private Canvas bitmapCanvas;

    /**
     * the height of one line of text.
     */
    private float lineHeight;
    /**
     * Left inset of the text, 5 dp; the bitmap width includes it, and verticalPadding copies it
     * for the space above the first line and below the last.
     */
    private float textPadding;
    private float verticalPadding;
    private float maxTextSize = 20;

    public BubbleTextView(CollageView parent) {
        super(parent);
        initPaints();
    }

    public BubbleTextView(Typeface typeface, CollageView parent) {
        super(parent);
        initPaints();
        textPaint.setTypeface(typeface);
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density 2.625
     * gives 26.25 + 0.5, which truncates to 26.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Glyph widths change with the typeface, so the wrap and the bitmap size are recomputed.
     */
    public void setTypeface(Typeface tf) {
        textPaint.setTypeface(tf);
        updateBitmap();
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }



    /**
     * The shader stays on the paint, so it applies to the text on the next draw.
     */
    public void setTextShader(Shader shader) {
        this.textPaintShader = shader;
        textPaint.setShader(shader);
        updateBitmap();
    }

    public void release() {
    }

    public void centerInView(int topOffset) {
        if (viewHeight <= 0 || viewWidth <= 0) {
            return;
        }
        float[] values = new float[9];
        matrix.getValues(values);
        float tl = bitmap.getWidth() * values[Matrix.MSKEW_Y] + 0 * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];
        float bl = bitmap.getWidth() * values[Matrix.MSKEW_Y] + bitmap.getHeight() * values[Matrix.MSCALE_Y];
        float tx = values[Matrix.MTRANS_Y] + bl + rotateHeight / 2 - (tl - deleteHeight / 2);
        // setTranslate replaces the whole matrix, so any rotation or scale is dropped; the bitmap
        // is centred horizontally with its middle at topOffset / 2. Integer division applies: a
        // 1080 px view and a 301 px bitmap give x = 540 - 150 = 390.
        matrix.setTranslate(viewWidth / 2 - bitmap.getWidth() / 2, topOffset / 2 - bitmap.getHeight() / 2);
        collageView.invalidate();
    }

    /**
     * Order matters: loadIcons must run before updateBitmap, because the bitmap width includes
     * deleteWidth, and initialized is set only after that first bitmap exists.
     */
    private void initPaints() {
        type = CollageItemType.TEXT;
        displayMetrics = context.getResources().getDisplayMetrics();
        deleteBounds = new Rect();
        rotateBounds = new Rect();
        flipBounds = new Rect();
        iconBounds = new Rect();

        outlinePaint = new Paint();
        outlinePaint.setColor(Color.parseColor("#4ca67f"));
        outlinePaint.setAntiAlias(true);
        outlinePaint.setDither(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);

        textSize = DEFAULT_TEXT_SIZE;
        textPaint = new TextPaint();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize, displayMetrics));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);

        collageView.registerTextItem(this);
        loadIcons();
        textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics);
        verticalPadding = textPadding;
        updateBitmap();
        initialized = true;
    }

    /**
     * Here only the bitmap size depends on the text; the glyphs themselves are painted later in
     * draw. The old bitmap is recycled before setBitmap replaces it.
     */
    private void updateBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Top to bottom of the font metrics spans the tallest possible glyph, so it is larger than
        // ascent plus descent.
        lineHeight = Math.abs(fontMetrics.top - fontMetrics.bottom);

        // The placeholder is measured when the text is empty, so an empty caption still gets a
        // visible box.
        String text = !TextUtils.isEmpty(getText()) ? getText() : PLACEHOLDER;
        // The area is as wide as the unwrapped text, but no wider than 14/16 of the collage view.
        float textAreaWidth = Math.min(
                textPaint.measureText(text),
                (float) MAX_WIDTH_FRACTION * collageView.getWidth() / 16.0F);
        String lines[] = wrapText(text, textPaint, textAreaWidth);
        // Height = lines × lineHeight + (lines - 1) × (lineSpacing + |leading|) + padding above
        // and below. With 2 lines, lineHeight 60, spacing 0, leading 0 and padding 13, that is 120
        // + 0 + 26 = 146.
        final int textHeight = (int)((lines.length * lineHeight) +
                (lines.length - 1) * (lineSpacing + Math.abs(textPaint.getFontMetrics().leading)) + (2 * verticalPadding));

        // The width adds textPadding and deleteWidth to the text area; draw subtracts the same two
        // amounts to get its wrap width back.
        setBitmap(Bitmap.createBitmap((int) (textAreaWidth + textPadding + deleteWidth), textHeight, Bitmap.Config.ARGB_8888));

    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || hidden) {
            return;
        }

        float[] values = new float[9];
        matrix.getValues(values);
        // Corners of the bitmap mapped through the item matrix: 1 is (0,0), 2 is (width,0), 3 is
        // (0,height) and 4 is (width,height); the terms multiplied by 0 contribute nothing.
        float x1 = 0 * values[Matrix.MSCALE_X] + 0 * values[Matrix.MSKEW_X] + values[Matrix.MTRANS_X];
        float y1 = 0 * values[Matrix.MSKEW_Y] + 0 * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];

        float x2 = bitmap.getWidth() * values[Matrix.MSCALE_X] + 0 * values[Matrix.MSKEW_X] + values[Matrix.MTRANS_X];
        float y2 = bitmap.getWidth() * values[Matrix.MSKEW_Y] + 0 * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];

        float x3 = 0 * values[Matrix.MSCALE_X] + bitmap.getHeight() * values[Matrix.MSKEW_X] + values[Matrix.MTRANS_X];
        float y3 = 0 * values[Matrix.MSKEW_Y] + bitmap.getHeight() * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];

        float x4 = bitmap.getWidth() * values[Matrix.MSCALE_X] + bitmap.getHeight() * values[Matrix.MSKEW_X] + values[Matrix.MTRANS_X];
        float y4 = bitmap.getWidth() * values[Matrix.MSKEW_Y] + bitmap.getHeight() * values[Matrix.MSCALE_Y] + values[Matrix.MTRANS_Y];
        canvas.save();
        // Each frame starts from a copy of the blank template, so text from an earlier frame never
        // stays under the new text; bitmapCanvas is pointed at the new copy before drawing.
        bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas.setBitmap(bitmap);
        bitmapCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        float scale = (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
        // The paint is re-applied each frame, so changes from setTextColor, setShadow, setStroke
        // or setAlpha show on the next draw without resizing the bitmap.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, displayMetrics));

        String currentText = TextUtils.isEmpty(text) ? PLACEHOLDER : text;
        // Subtracting textPadding and deleteWidth recovers the text area width from updateBitmap
        // (truncated to int), so the lines match the count the bitmap height was computed for.
        String[] bitmapStrings = wrapText(currentText, textPaint, bitmap.getWidth() - textPadding - deleteWidth);
        // The first baseline sits |top| below the padding, so the tallest glyph of the first line
        // fits inside the bitmap.
        float actualTextY = Math.abs(textPaint.getFontMetrics().top) + verticalPadding;

        for (String line : bitmapStrings) {
            // Empty lines are not drawn and do not move the baseline down.
            if (!TextUtils.isEmpty(line)) {
                bitmapCanvas.drawText(line, textPadding, actualTextY, textPaint);
                actualTextY += lineHeight + textPaint.getFontMetrics().leading + lineSpacing;
            }
        }

        canvas.drawBitmap(bitmap, matrix, null);

        // The delete handle is centred on corner 2 (top-right) and the rotate handle on corner 4
        // (bottom-right), each shifted outward by handleOffset. These bounds are recomputed on
        // every draw, whether or not the controls are shown.
        deleteBounds.left = (int) ((x2 + handleOffset) - deleteWidth / 2);
        deleteBounds.right = (int) ((x2 + handleOffset) + deleteWidth / 2);
        deleteBounds.top = (int) ((y2 - handleOffset) - deleteHeight / 2);
        deleteBounds.bottom = (int) ((y2 - handleOffset) + deleteHeight / 2);

        rotateBounds.left = (int) ((x4 + handleOffset) - rotateWidth / 2);
        rotateBounds.right = (int) ((x4 + handleOffset) + rotateWidth / 2);
        rotateBounds.top = (int) ((y4 + handleOffset) - rotateHeight / 2);
        rotateBounds.bottom = (int) ((y4 + handleOffset) + rotateHeight / 2);

        if (showControls) {
            canvas.drawLine(x1 - handleOffset, y1 - handleOffset, x2 + handleOffset, y2 - handleOffset, outlinePaint);
            canvas.drawLine(x2 + handleOffset, y2 - handleOffset, x4 + handleOffset, y4 + handleOffset, outlinePaint);
            canvas.drawLine(x3 - handleOffset, y3 + handleOffset, x4 + handleOffset, y4 + handleOffset, outlinePaint);
            canvas.drawLine(x3 - handleOffset, y3 + handleOffset, x1 - handleOffset, y1 - handleOffset, outlinePaint);
            canvas.drawBitmap(deleteIcon, null, deleteBounds, null);
            canvas.drawBitmap(rotateIcon, null, rotateBounds, null);
        }
        canvas.restore();
    }

    public void loadFromResource(int resId) {
        matrix.reset();
        // The matrix is reset first; because initialized is already true after construction,
        // setBitmap does not apply the starting translation again.
        setBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    /**
     * The given bitmap becomes the blank template. A mutable ARGB_8888 copy is what draw paints
     * into, and the diagonal and scale limits are measured from it.
     */
    public void setBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
        this.bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(this.bitmap);
        updateDiagonal();
        updateScaleLimits();
        final int w = this.bitmap.getWidth();
        final int h = this.bitmap.getHeight();
        bitmapWidth = w;
        if (!initialized) {
            // Starting offset is 5 px from the left and a third of the collage width minus the
            // bitmap height from the top: a 1080 px wide view and a 146 px bitmap give y = 360 -
            // 146 = 214.
            matrix.postTranslate(5, collageView.getWidth() / 3 - h);
        }

        collageView.invalidate();
    }

    private void updateDiagonal() {
        // Half the bitmap diagonal: a 300 × 400 bitmap gives 250.
        diagonal = Math.hypot(bitmap.getWidth(), bitmap.getHeight()) / 2;
    }

    private void loadIcons() {
        if (appIcon == null) {
            appIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        if (deleteIcon == null) {
            deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_deletephoto);
        }
        if (flipIcon == null) {
            flipIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_flipphoto);
        }
        if (rotateIcon == null) {
            rotateIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_rotatephoto);
        }
        // Handles are drawn at three quarters of the icon's pixel size, with the int cast
        // truncating: a 64 px icon becomes 48 px.
        deleteWidth = (int) (0.75f * deleteIcon.getWidth());
        deleteHeight = (int) (0.75f * deleteIcon.getHeight());

        rotateWidth = (int) (0.75f * rotateIcon.getWidth());
        rotateHeight = (int) (0.75f * rotateIcon.getHeight());

        flipWidth = (int) (0.75f * flipIcon.getWidth());
        flipHeight = (int) (0.75f * flipIcon.getHeight());

        appWidth = (int) (0.75f * appIcon.getWidth());
        appHeight = (int) (0.75f * appIcon.getHeight());

    }

    /**
     * minScale lets the bitmap shrink to an eighth of the collage width, or is 1 if it is already
     * narrower. maxScale lets it grow to the full width, or is 1 if it is already wider. On a 1080
     * px view a 270 px bitmap gets 135 / 270 = 0.5 and 1080 / 270 = 4; width / 8 uses integer
     * division.
     */
    private void updateScaleLimits() {
        if (bitmap.getWidth() < collageView.getWidth() / 8) {
            minScale = 1;
        } else {
            minScale = 1.0f * (collageView.getWidth() / 8) / bitmap.getWidth();
        }
        if (bitmap.getWidth() > collageView.getWidth()) {
            maxScale = 1;
        } else {
            maxScale = 1.0f * collageView.getWidth() / bitmap.getWidth();
        }
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Takes sp, converts it to pixels for the paint, and rebuilds the bitmap for the new
     * measurements.
     */
    public void setTextSize(int textSize) {
        Log.d("setTextSize ", " " + textSize );
        this.textSize = textSize;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textSize, displayMetrics));
        updateBitmap();
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    /**
     * Text that fits is returned as a single line. Otherwise the array is sized to ceil(total
     * width / maxWidth) slots: 250 px of text at maxWidth 100 gives 3. Whatever remains when end
     * reaches the text length is stored as the last line.
     */
    private String[] wrapText(String text, Paint paint, float maxWidth) {
        if (paint.measureText(text) <= maxWidth) {
            return new String[]{text};
        }
        int lines = (int) Math.ceil(paint.measureText(text) / maxWidth);
        String[] bitmapStrings = new String[lines];

        int bitmapLines = 0;
        int length = text.length();
        int start = 0;
        int end = 1;

        // a line is cut right after the character that makes it wider than maxWidth
        while (start < length) {
            if (paint.measureText(text, start, end) > maxWidth) {
                bitmapStrings[bitmapLines] = (String) text.subSequence(start, end);
                start = end;
                bitmapLines++;
            }
            if (end == length) {
                bitmapStrings[bitmapLines] = (String) text.subSequence(start, end);
                break;
            }
            end++;
        }

        return bitmapStrings;
    }

    public String getText() {
        return text;
    }

    /**
     * Runs on every edit through onTextChanged and rebuilds the bitmap, so its size follows the
     * text.
     */
    public void setText(String text) {
        Log.d(TAG, "setText = " + text);
        this.text = text;
        updateBitmap();
    }

    /**
     * No rebuild is needed because draw paints the text again each frame. Paint.setColor also
     * replaces the alpha, so setAlpha has to come after it.
     */
    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }


    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        updateBitmap();
    }

    @Override
    public void recycle() {
        // Recycles the working bitmap, the template and all four handle icons, skipping any that
        // are null.
        for (Bitmap bitmap : new Bitmap[]{bitmap, deleteIcon, flipIcon, appIcon, rotateIcon, sourceBitmap}) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    @Override
    public float[] getPosition() {
        // Returns {left, bottom}: the mapped x of the origin and the mapped y of the bottom-left
        // corner (0, height).
        float[] points = new float[9];
        matrix.getValues(points);
        float left = 0 * points[Matrix.MSCALE_X] + 0 * points[Matrix.MSKEW_X] + points[Matrix.MTRANS_X];
        float bottom = 0 * points[Matrix.MSKEW_Y] + bitmap.getHeight() * points[Matrix.MSCALE_Y] + points[Matrix.MTRANS_Y];
        return new float[]{left, bottom};
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The item is selected first, and setText then resizes the bitmap; afterTextChanged
        // redraws the view afterwards.
        setSelected(true);
        setText(charSequence.toString());

    }

    @Override
    public void afterTextChanged(Editable editable) {
        collageView.invalidate();
    }

    public void setShadow(int shadowX, int shadowColor) {
        // Blur radius is fixed at 5 and the vertical offset at 0; only the horizontal offset and
        // the colour vary.
        textPaint.setShadowLayer(5, shadowX, 0, shadowColor);
    }

    /**
     * Replaces the fill colour with strokeColor and switches the paint to stroke style, so the
     * glyphs are drawn as outlines in that colour.
     */
    public void setStroke(int strokeWidth, int strokeColor) {
        textPaint.setColor(strokeColor);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeJoin(Paint.Join.BEVEL);
        textPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * A later setTextColor or setStroke overwrites this with the colour's own alpha.
     */
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    public int getAlpha() {
        return textPaint.getAlpha();
    }
}
