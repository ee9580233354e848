package com.solnorio;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Date;

/**
 * Process-wide singleton holding the thresholds; the counters and dates live in RatePreferences.
 */
public final class AppRater {

    private static AppRater instance;

    private final Context appContext;

    private final RateConfig config = new RateConfig();

    private int minDays = 10;

    private int minLaunches = 10;

    private int minInstallDays = 1;

    private boolean debug = false;

    private AppRater(Context context) {
        // Only the application context is kept, so the static instance holds no Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static AppRater getInstance(Context context) {
        if (instance == null) {
            synchronized (AppRater.class) {
                if (instance == null) {
                    instance = new AppRater(context);
                }
            }
        }

        return instance;
    }

    /**
     * getInstance must have run first; instance is null until then. Debug mode skips every
     * condition.
     */
    public static boolean showRateDialogIfNeeded(Activity activity) {
        final boolean show = instance.debug || instance.shouldShowRateDialog();
        if (show) {
            instance.showRateDialog(activity);
        }
        return show;
    }

    private static boolean isTimeElapsed(long time, int days) {
        // 24L makes the product a long, so large day counts do not overflow int. Example: 10 days
        // = 864,000,000 ms.
        return new Date().getTime() - time >= days * 24L * 60 * 60 * 1000;
    }

    /**
     * Set the minimum amount of launches before displaying the rating dialog
     */
    public AppRater setMinLaunches(int minLaunches) {
        this.minLaunches = minLaunches;
        return this;
    }

    /**
     * Set the minimum amount of days before displaying the rating dialog
     */
    public AppRater setMinDays(int minDays) {
        this.minDays = minDays;
        return this;
    }

    /**
     * Set the minimum amount of days the app was installed before displaying the rate dialog
     */
    public AppRater setMinInstallDays(int minInstallDays) {
        this.minInstallDays = minInstallDays;
        return this;
    }

    public AppRater setNeutralButton(boolean show) {
        config.setNeutralButton(show);
        return this;
    }

    public AppRater setShowTitle(boolean show) {
        config.setShowTitle(show);
        return this;
    }

    public AppRater setShowMessage(boolean show) {
        config.setShowMessage(show);
        return this;
    }

    public AppRater markAsRated() {
        RatePreferences.setAgreeShowDialog(appContext, false);
        return this;
    }

    public AppRater resetAfterRating() {
        RatePreferences.setAgreeShowDialog(appContext, true);
        RatePreferences.resetCounters(appContext);
        return this;
    }

    /**
     * shouldShowRateDialog requires this flag to be true. Passing false, as the dialog does after
     * opening the store, stops further prompts.
     */
    public AppRater setAgreeShowDialog(boolean agree) {
        RatePreferences.setAgreeShowDialog(appContext, agree);
        return this;
    }

    /**
     * Sets a custom view
     */
    public AppRater setDialogView(View view) {
        config.setDialogView(view);
        return this;
    }

    /**
     * Sets a listener for the prompt dialog
     */
    public AppRater setListener(RateListener listener) {
        config.setListener(listener);
        return this;
    }

    /**
     * Sets the store. The default value is GOOGLEPLAY
     */
    public AppRater setStore(Store store) {
        config.setStore(store);
        return this;
    }

    public AppRater setTitleRes(int titleRes) {
        config.setTitleRes(titleRes);
        return this;
    }

    public AppRater setTitleText(String title) {
        config.setTitleText(title);
        return this;
    }

    public AppRater setMessageRes(int messageRes) {
        config.setMessageRes(messageRes);
        return this;
    }

    public AppRater setMessageText(String message) {
        config.setMessageText(message);
        return this;
    }

    public AppRater setPositiveRes(int positiveRes) {
        config.setPositiveRes(positiveRes);
        return this;
    }

    public AppRater setPositiveText(String text) {
        config.setPositiveText(text);
        return this;
    }

    public AppRater setNegativeRes(int negativeRes) {
        config.setNegativeRes(negativeRes);
        return this;
    }

    public AppRater setNegativeText(String text) {
        config.setNegativeText(text);
        return this;
    }

    public AppRater setNeutralRes(int neutralRes) {
        config.setNeutralRes(neutralRes);
        return this;
    }

    public AppRater setNeutralText(String text) {
        config.setNeutralText(text);
        return this;
    }

    public AppRater setCancelable(boolean cancelable) {
        config.setCancelable(cancelable);
        return this;
    }

    public AppRater setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Counts an app launch; on the first launch the installation date is stored.
     */
    public void onAppLaunched() {
        // The install date is written only on the first launch.
        if (RatePreferences.isFirstLaunch(appContext)) {
            RatePreferences.setInstallDate(appContext);
        }

        // Increment the launch counter
        RatePreferences.setLaunchTimes(appContext, RatePreferences.getLaunchTimes(appContext) + 1);
    }

    /**
     * Shows the rate dialog
     */
    public void showRateDialog(Activity activity) {
        // Avoids showing a dialog on an Activity that is finishing.
        if (!activity.isFinishing()) {
            RateDialogBuilder.buildDialog(activity, config).show();
        }
    }

    /**
     * Checks if conditions meet to show the prompt dialog
     *
     * @return true if conditions meet to show the prompt dialog
     */
    public boolean shouldShowRateDialog() {
        // All four conditions must hold; the preference flag is checked first.
        return RatePreferences.isAgreeShowDialog(appContext)
                && hasEnoughLaunches()
                && hasEnoughDays()
                && hasEnoughInstallDays();
    }

    private boolean hasEnoughLaunches() {
        return RatePreferences.getLaunchTimes(appContext) >= minLaunches;
    }

    /**
     * Measured from the remind timestamp set by the neutral button, not from the install date.
     */
    private boolean hasEnoughDays() {
        return isTimeElapsed(RatePreferences.getRemindInterval(appContext), minDays);
    }

    /**
     * Checks if enough days have passed since the installation date.
     *
     * @return true if enough days have passed since installation, false otherwise
     */
    private boolean hasEnoughInstallDays() {
        return isTimeElapsed(RatePreferences.getInstallDate(appContext), minInstallDays);
    }
}
