package com.solnorio;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

/**
 * Builds store URIs from package names.
 */
final class StoreLinks {

    private static final String playStoreUrl  = "https://play.google.com/store/apps/details?id=";

    private static final String amazonStoreUrl  = "amzn://apps/android?p=";

    private StoreLinks() {
    }

    static Uri playStoreUri(String packageName) {
        // A null package name gives null, not a URI with an empty id.
        return packageName == null ? null : Uri.parse(playStoreUrl  + packageName);
    }

    static Uri amazonStoreUri(String packageName) {
        return packageName == null ? null : Uri.parse(amazonStoreUrl  + packageName);
    }

    /**
     * Check if a particular package is installed on the device
     *
     * @param context     an instance of {@link Context} in order to get the PackageManager instance
     * @param packageName the app package name to lookup on device
     * @return true if the package is installed
     */
    static boolean isPackageInstalled(final Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        final List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            String pkgName = packageInfo.packageName;
            if (pkgName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

}
