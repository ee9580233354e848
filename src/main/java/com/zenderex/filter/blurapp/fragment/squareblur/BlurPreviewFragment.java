/*
 * Shows the given bitmap above a seek bar that sets the blur level, and reports two user actions
 * to the listener passed to newInstance: releasing the bar and tapping the preview. newInstance
 * stores the listener and bitmap directly on fields, not in the arguments bundle. onViewCreated
 * then calls setupViews, which places the bitmap in the preview and starts the bar at
 * SquareFragment.blurRadius. Each callback is skipped while the listener is null.
 */
package com.zenderex.filter.blurapp.fragment.squareblur;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zenderex.dev.blurapp.R;
import com.zenderex.filter.blurapp.fragment.SquareFragment;

public class BlurPreviewFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private BlurPreviewListener listener;
    private ImageView previewView;
    private Bitmap bitmap;

    private AppCompatSeekBar blurSeekBar;

    /**
     * Both values go straight onto fields, and setupViews later reads bitmap, so building the
     * fragment through this factory is what gives the preview its image.
     */
    public static BlurPreviewFragment newInstance(BlurPreviewListener listener,Bitmap bitmap) {
        BlurPreviewFragment fragment = new BlurPreviewFragment();
        fragment.listener = listener;
        fragment.bitmap = bitmap;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sblur, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    /**
     * Looks views up through getView(), so it is only valid once onCreateView has returned a view,
     * which is why it is called from onViewCreated.
     */
    private void setupViews() {
        blurSeekBar = getView().findViewById(R.id.square_blur_seekbar);
        previewView = getView().findViewById(R.id.img_square_preview);
        previewView.setImageBitmap(bitmap);

        blurSeekBar.getProgressDrawable().setColorFilter(
                getActivity().getResources().getColor(R.color.text_default), PorterDuff.Mode.SRC_IN);
        // The bar starts from the shared static SquareFragment.blurRadius rather than from its
        // layout default.
        blurSeekBar.setProgress(SquareFragment.blurRadius);

        blurSeekBar.setOnSeekBarChangeListener(this);
        previewView.setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The level is sent once per drag, when the finger lifts, and onProgressChanged stays empty,
     * so dragging from 5 to 12 yields one call with 12.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener!=null) listener.onBlurLevelChanged(seekBar.getProgress());
    }

    @Override
    public void onClick(View v) {
        // Only the preview image registers this click listener; the single case needs no break
        // because nothing follows it.
        switch (v.getId())
        {
            case R.id.img_square_preview:
                if (listener!=null) listener.onPreviewClick();
        }
    }

    public interface BlurPreviewListener
    {
        void onPreviewClick();
        void onBlurLevelChanged(int blur);
    }
}
