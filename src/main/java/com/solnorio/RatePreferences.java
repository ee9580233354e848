/*
 * Keeps the app-rating state in a private shared-preferences file. Reads fall back to defaults
 * that describe a fresh install: install date 0, launch count 0, no remind time and the dialog
 * allowed. Every setter writes through apply(), so the new value can be read at once and is saved
 * to disk in the background.
 */
package com.solnorio;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The rating state kept in the app's shared preferences: install date, launch count, remind date
 * and whether the dialog may still be shown.
 */
final class RatePreferences {

    private static final String PREF_FILE_NAME = "app_rater_pref_file";

    private static final String PREF_KEY_INSTALL_DATE = "app_rater_install_date";

    private static final String PREF_KEY_LAUNCH_TIMES = "app_rater_launch_times";

    private static final String PREF_KEY_IS_AGREE_SHOW_DIALOG = "app_rater_is_agree_show_dialog";

    /**
     * Holds a moment in epoch milliseconds, taken when setRemindInterval runs, not a length of
     * time.
     */
    private static final String PREF_KEY_REMIND_INTERVAL = "app_rater_remind_interval";

    private RatePreferences() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Restarts counting as if the app were installed now: the install date becomes the current
     * time, the launch count becomes 0, and the remind time is removed so getRemindInterval falls
     * back to 0. The agree flag is left as it is, so a user who opted out stays opted out.
     */
    static void resetCounters(Context context) {
        getPreferences(context).edit()
                .putLong(PREF_KEY_INSTALL_DATE, new Date().getTime())
                .putInt(PREF_KEY_LAUNCH_TIMES, 0)
                .remove(PREF_KEY_REMIND_INTERVAL)
                .apply();
    }

    static void setAgreeShowDialog(Context context, boolean isAgree) {
        getPreferences(context).edit().putBoolean(PREF_KEY_IS_AGREE_SHOW_DIALOG, isAgree).apply();
    }

    /**
     * Defaults to true, so the dialog is allowed until false is stored.
     */
    static boolean isAgreeShowDialog(Context context) {
        return getPreferences(context).getBoolean(PREF_KEY_IS_AGREE_SHOW_DIALOG, true);
    }

    static void setRemindInterval(Context context) {
        getPreferences(context).edit().putLong(PREF_KEY_REMIND_INTERVAL, new Date().getTime()).apply();
    }

    static long getRemindInterval(Context context) {
        return getPreferences(context).getLong(PREF_KEY_REMIND_INTERVAL, 0);
    }

    static void setInstallDate(Context context) {
        getPreferences(context).edit().putLong(PREF_KEY_INSTALL_DATE, new Date().getTime()).apply();
    }

    static long getInstallDate(Context context) {
        return getPreferences(context).getLong(PREF_KEY_INSTALL_DATE, 0);
    }

    /**
     * True only while no install date is stored. Because the check compares against the 0 default,
     * a stored date of exactly 0 would also count as a first launch.
     */
    static boolean isFirstLaunch(Context context) {
        return getPreferences(context).getLong(PREF_KEY_INSTALL_DATE, 0) == 0;
    }

    static void setLaunchTimes(Context context, int launchTimes) {
        getPreferences(context).edit().putInt(PREF_KEY_LAUNCH_TIMES, launchTimes).apply();
    }

    static int getLaunchTimes(Context context) {
        return getPreferences(context).getInt(PREF_KEY_LAUNCH_TIMES, 0);
    }
}
