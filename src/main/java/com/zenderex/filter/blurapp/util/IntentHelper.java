package com.zenderex.filter.blurapp.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds and starts the intents the app sends to other apps: image picking, the store page and
 * sharing.
 */
public class IntentHelper {
    private static final String MORE_APPS_URI = "market://search?q=pub:Zenderex";

    /**
     * Asks for an image from the gallery; the result comes back to the activity with requestCode.
     */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openMoreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS_URI)));
    }

    public static Intent buildShareIntent(Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        return intent;
    }

    /**
     * Starts the share intent, inside the system chooser when useChooser is true.
     */
    public static void startShare(Activity activity, Intent shareIntent, boolean useChooser) {
        activity.startActivity(useChooser ? Intent.createChooser(shareIntent, null) : shareIntent);
    }

    /**
     * Lowers a square render size until an ARGB bitmap of that size fits in an eighth of the heap.
     */
    public static int clampSize(int size) {
        long budget = Runtime.getRuntime().maxMemory() / 8;
        int maxSide = (int) Math.sqrt(budget / 4);
        return Math.min(size, maxSide);
    }
}
