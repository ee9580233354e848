package com.zenderex.filter.blurapp.customview.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the app's plain dialogs.
 */
public class DialogHelper {

    /**
     * A spinning progress dialog with the message, not cancelable; the caller shows it.
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        // Indeterminate and not cancelable, so back does not close it; the caller must dismiss it
        // when the work ends.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
