/*
 * Turns a RateConfig into an AlertDialog. It inflates a layout holding the app icon and a rating
 * bar; if inflation yields null, it uses the configured title and message instead. Changing the
 * rating or pressing the positive button opens the store page and stores the opt-out that makes
 * AppRater.shouldShowRateDialog false. The neutral button, when enabled, only records a new remind
 * time. The dialog is created but not shown here.
 */
package com.solnorio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

final class RateDialogBuilder {

    private RateDialogBuilder() {
    }

    static Dialog buildDialog(final Context context, final RateConfig config) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.LibRateAlertDialogStyle);
        builder.setCancelable(config.isCancelable());

        // Read once while building, so a listener set or collected afterwards does not affect this
        // dialog.
        final RateListener listener = config.getListener();

        final View view = View.inflate(context, R.layout.dialog_rate, null);

        if (view != null) {
            builder.setView(view);

            RatingBar dialogRatingBar = view.findViewById(R.id.dialog_rating_rating_bar);
            ImageView dialogIcon = view.findViewById(R.id.dialog_rating_icon);
            Drawable drawableIcon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
            dialogIcon.setImageDrawable(drawableIcon);

            // Any rating change acts like the positive button, but reports 0 as the button id.
            dialogRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // Only GOOGLEPLAY selects the Play intent; any other Store value takes the
                    // Amazon intent.
                    Intent intent = config.getStore() == Store.GOOGLEPLAY
                            ? RateIntents.googlePlayIntent(context)
                            : RateIntents.amazonIntent(context);
                    context.startActivity(intent);

                    RatePreferences.setAgreeShowDialog(context, false);

                    if (listener != null) {
                        listener.onButtonClicked(0);
                    }
                }
            });
        } else {
            builder.setTitle(config.getTitle(context));
            builder.setMessage(config.getMessage(context));
        }

        builder.setPositiveButton(config.getPositiveText(context), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = config.getStore() == Store.GOOGLEPLAY
                        ? RateIntents.googlePlayIntent(context)
                        : RateIntents.amazonIntent(context);
                context.startActivity(intent);

                RatePreferences.setAgreeShowDialog(context, false);

                if (listener != null) {
                    // The positive button's id from DialogInterface is passed through here.
                    listener.onButtonClicked(which);
                }
            }
        });

        if (config.getNeutralButton()) {
            builder.setNeutralButton(config.getNeutralText(context), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Resets the time that AppRater.hasEnoughDays measures from, so the prompt
                    // waits at least minDays again.
                    RatePreferences.setRemindInterval(context);

                    if (listener != null) {
                        listener.onButtonClicked(which);
                    }
                }
            });
        }

        return builder.create();
    }
}
