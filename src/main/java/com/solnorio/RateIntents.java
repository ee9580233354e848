package com.solnorio;

import android.content.Context;
import android.content.Intent;

/**
 * View intents that open this app's page in a store.
 */
final class RateIntents {

    private RateIntents() {
    }

    /**
     * Both intents use the running package name, so the page opened always matches the installed
     * app id.
     */
    static Intent googlePlayIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, StoreLinks.playStoreUri(context.getPackageName()));
    }

    static Intent amazonIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, StoreLinks.amazonStoreUri(context.getPackageName()));
    }
}
