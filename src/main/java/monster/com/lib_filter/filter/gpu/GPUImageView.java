package monster.com.lib_filter.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import monster.com.lib_filter.filter.gpu.base.Filter;

/**
 * Shows an image with its filter applied. The image is filtered again by setImage, setFilter and
 * requestRender; the latter is needed after a filter's settings change in place.
 */
public class GPUImageView extends ImageView {
    private Bitmap image;
    private Filter filter;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap image) {
        this.image = image;
        requestRender();
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
        requestRender();
    }

    /**
     * With no image the call does nothing, and the next setImage renders. With no filter the image
     * is shown as given; otherwise apply makes a new bitmap and the stored image is left as it
     * was.
     */
    public void requestRender() {
        if (image != null) {
            setImageBitmap(filter != null ? filter.apply(image) : image);
        }
    }
}
