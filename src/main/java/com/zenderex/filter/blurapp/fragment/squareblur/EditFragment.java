/*
 * Lets the user rotate and mirror a picture, then hands the result back through SaveListener and
 * pops itself off the back stack. setupViews binds the views, requests a banner ad and loads the
 * image, in that order because loadImage draws into the ImageView that bindViews found. Each edit
 * builds a fresh matrix in the shared field and bakes it into a new bitmap with
 * Bitmap.createBitmap. It then shows that bitmap and resets the matrix, so edits build up in the
 * bitmap itself rather than in the matrix.
 */
package com.zenderex.filter.blurapp.fragment.squareblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenderex.dev.blurapp.R;
import monster.com.lib_filter.filter.data.BitmapLoader;
import com.zenderex.filter.blurapp.fragment.BaseFragment;

import java.io.ByteArrayOutputStream;

public class EditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared by every edit and by save; between calls it is back at identity, because each edit
     * resets it when done.
     */
    private Matrix matrix = new Matrix();

    /**
     * UI
     */
    private ImageView editImageView;
    private ImageView rotateRightView, rotateLeftView, flipTopView, flipRightView, flipLeftView;

    private AdView adView;
    private SaveListener saveListener;

    /**
     * Params
     */
    private static final String TAG = "SampleCropImage";
    private String imagePath;
    private String title;
    private DisplayMetrics metrics;
    /**
     * Starts as the bitmap given to newInstance, is replaced by loadImage when arguments exist,
     * and is replaced again by each edit.
     */
    private Bitmap bitmap;
    private String label;
    private int selection;
    /**
     * Handler
     */
    private Handler handler = new Handler();

    /**
     * The listener and the bitmap live only in fields, while the bundle carries the image path
     * that loadImage reads.
     */
    public static EditFragment newInstance(Bundle bundle, Bitmap bitmap, SaveListener listener) {
        final EditFragment fragment = new EditFragment();
        fragment.saveListener = listener;
        fragment.bitmap = bitmap;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void release() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit;
    }

    @Override
    protected void setupViews() {
        bindViews();
        setupAds();
        loadImage();
    }

    private void setupAds() {
        adView = getView().findViewById(R.id.edit_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner is hidden when a request fails and shown once an ad loads.
        adView.setAdListener(new AdListener() {
            @Override
            public void c() {
                super.c();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void b() {
                super.b();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void bindViews() {
        editImageView = getView().findViewById(R.id.img_edit);
        rotateLeftView = getView().findViewById(R.id.img_edit_rotateL);
        rotateRightView = getView().findViewById(R.id.img_edit_rotateR);
        flipRightView = getView().findViewById(R.id.img_edit_flipR);
        flipTopView = getView().findViewById(R.id.img_edit_flipT);

        getView().findViewById(R.id.btn_rotate_left).setOnClickListener(this);
        getView().findViewById(R.id.btn_rotate_right).setOnClickListener(this);
        getView().findViewById(R.id.btn_flip_left).setOnClickListener(this);
        getView().findViewById(R.id.btn_flip_top).setOnClickListener(this);
        getView().findViewById(R.id.btn_edit_exit).setOnClickListener(this);
        getView().findViewById(R.id.btn_edit_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rotate_left:
                rotateLeft();
                break;
            case R.id.btn_rotate_right:
                rotateRight();
                break;
            // The flip_left button mirrors left to right, and the flip_top button mirrors top to
            // bottom.
            case R.id.btn_flip_left:
                flipHorizontal();
                break;
            case R.id.btn_flip_top:
                flipVertical();
                break;
            case R.id.btn_edit_exit:
                // Exit leaves without calling the listener, so the edits are dropped.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_edit_save:
                // Each edit has already been baked into the bitmap and left the matrix at identity.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                // With no listener, save does nothing visible and the fragment stays open.
                if (saveListener != null) {
                    saveListener.onSaved(bitmap);
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rotate Image with 90 degrees
     */
    private void rotateRight() {
        matrix = new Matrix();
        // The pivot is the centre, and createBitmap sizes the output to the rotated bounds, so an
        // 800 by 600 bitmap comes back 600 by 800.
        matrix.postRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        editImageView.setImageBitmap(bitmap);

        // The turn is in the bitmap now, so nothing is left to apply on save.
        matrix.reset();
    }

    private void rotateLeft() {
        matrix = new Matrix();
        // Same steps as rotateRight but with -90 degrees, so the picture turns the other way.
        matrix.postRotate(-90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        editImageView.setImageBitmap(bitmap);

        matrix.reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /* Show selected image */
    public void loadImage() {
        // Without arguments, the bitmap passed to newInstance is shown as it is. With arguments,
        // the file under PICK_IMAGE_CROP is loaded, and the screen width in pixels is passed to
        // the loader.
        if (getArguments() != null) {
            imagePath = getArguments().getString("PICK_IMAGE_CROP", null);

            metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            bitmap = new BitmapLoader(getActivity()).loadBitmap(imagePath, metrics.widthPixels);

        }
        editImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Saves the bitmap to the media store and returns its uri
    public Uri saveToGallery(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        // Returns null when the media store insert gives back no path.
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Flip Controls
     */
    private void flipHorizontal() {
        matrix = new Matrix();
        // Scaling y by -1 and then rotating 180 degrees about the centre gives a mirror across the
        // vertical axis: a point (x, y) goes to (x, -y) and then to (-x, y), so left and right
        // swap.
        matrix.postScale(1, -1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        matrix.postRotate(180, bitmap.getWidth() / 2, bitmap.getHeight() / 2);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        editImageView.setImageBitmap(bitmap);

        matrix.reset();
    }

    private void flipVertical() {
        matrix = new Matrix();
        // This follows flipHorizontal's steps with the axes swapped: (x, y) goes to (-x, y) and
        // then to (x, -y), so top and bottom swap.
        matrix.postScale(-1, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        matrix.postRotate(180, bitmap.getWidth() / 2, bitmap.getHeight() / 2);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

        editImageView.setImageBitmap(bitmap);

        matrix.reset();
    }

    /**
     * Callback
     */
    public interface SaveListener {
        void onSaved(Bitmap bitmap);
    }
}
