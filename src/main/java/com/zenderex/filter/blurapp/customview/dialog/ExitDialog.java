/*
 * Shows a confirm dialog from the dialog_exit_confirm layout, with a title the caller supplies.
 * Both buttons share one click handler, which dismisses the dialog before any callback runs.
 */
package com.zenderex.filter.blurapp.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenderex.dev.blurapp.R;

/**
 * Asks whether to leave. Yes dismisses the dialog and tells the listener; no only dismisses it.
 */
public class ExitDialog extends Dialog implements View.OnClickListener {

    /**
     * Told when the user confirms leaving.
     */
    public interface DialogActionListener {
        void exitApp();
    }

    private final String title;
    private final DialogActionListener listener;

    public ExitDialog(Context context, String title, DialogActionListener listener) {
        super(context);
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_confirm);
        ((TextView) findViewById(R.id.exit_dialog_title)).setText(title);
        // One listener serves both buttons, and onClick tells them apart by view id.
        findViewById(R.id.exit_dialog_yes).setOnClickListener(this);
        findViewById(R.id.exit_dialog_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means the dialog is already going away when exitApp runs. With a null
        // listener, yes behaves like no.
        dismiss();
        if (view.getId() == R.id.exit_dialog_yes && listener != null) {
            listener.exitApp();
        }
    }
}
