/*
 * Base for the editor fragments, which supply a layout id and a setupViews step. onCreateView
 * inflates that layout without attaching it. onViewCreated then binds ButterKnife fields and calls
 * setupViews, so subclasses can use getView() and bound views there. It also offers a two-button
 * AlertDialog helper.
 */
package com.zenderex.filter.blurapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zenderex.dev.blurapp.R;

public abstract class BaseFragment extends Fragment {
    private AlertDialog alertDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before setupViews so @BindView fields such as OpcityFragment's seekbar are
        // set when setupViews reads them.
        ButterKnife.bind(this, view);
        setupViews();
    }

    public abstract void release();

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    protected void showDialog(@Nullable final String title, @Nullable final String message,
                              @Nullable final DialogInterface.OnClickListener onPositive,
                              @NonNull final String positiveLabel,
                              @Nullable final DialogInterface.OnClickListener onNegative,
                              @NonNull final String negativeLabel) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveLabel, onPositive);
        builder.setNegativeButton(negativeLabel, onNegative);
        // builder.show() creates and shows the dialog; the reference is kept in alertDialog.
        alertDialog = builder.show();
    }
}
