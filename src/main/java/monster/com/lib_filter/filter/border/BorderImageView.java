package monster.com.lib_filter.filter.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can mark itself as selected with a border drawn over its image: either a
 * border bitmap stretched over the view, or a rectangle in the border colour and width (dp).
 */
public class BorderImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBorder;
    private float borderWidth = 1f;
    private boolean useBorderBitmap;
    private Bitmap borderBitmap;

    public BorderImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        invalidate();
    }

    /**
     * With use true, the given bitmap is drawn as the border instead of the rectangle.
     */
    public void setBorderBitmap(boolean use, Bitmap bitmap) {
        this.useBorderBitmap = use;
        this.borderBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBorder) {
            return;
        }
        if (useBorderBitmap && borderBitmap != null) {
            canvas.drawBitmap(borderBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        } else {
            float width = borderWidth * getResources().getDisplayMetrics().density;
            paint.setStrokeWidth(width);
            canvas.drawRect(width / 2, width / 2, getWidth() - width / 2, getHeight() - width / 2, paint);
        }
    }
}
