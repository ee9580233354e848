package com.zenderex.filter.blurapp.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;

import com.zenderex.filter.blurapp.SaveActivity;
import com.zenderex.filter.blurapp.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the finished image as a PNG file in the app's pictures folder off the main thread, lets
 * the media scanner know of it, then opens SaveActivity with its path under
 * "SAVE_IMG_FILE_PATH".
 */
public class SaveBlurTask extends AsyncTask<Void, Void, String> {
    private static final String TAG = SaveBlurTask.class.getSimpleName();

    private final Activity activity;
    private final Bitmap bitmap;

    public SaveBlurTask(Activity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    /**
     * Returns the path of the written file, or null if it could not be written.
     */
    @Override
    protected String doInBackground(Void... params) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.error(TAG, "Saving failed: " + e.getMessage());
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            return;
        }
        MediaScannerConnection.scanFile(activity, new String[]{path}, new String[]{"image/png"}, null);
        Intent intent = new Intent(activity, SaveActivity.class);
        intent.putExtra("SAVE_IMG_FILE_PATH", path);
        activity.startActivity(intent);
    }
}
