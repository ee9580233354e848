/*
 * Stores sign-in accounts and options as strings in a private SharedPreferences file, keyed
 * "googleSignInAccount:<id>" and "googleSignInOptions:<id>", plus a "defaultGoogleSignInAccount"
 * entry holding the default account's id. One process-wide instance is created lazily under a
 * static lock. Every read, write and removal goes through c, a(String,String) and e, which hold a
 * per-instance lock around each single preference operation. Lookups return null for an empty or
 * missing id, a missing entry, or a JSONException.
 */
package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.zzaa;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class b
{
    /**
     * Created on the first call to a(Context) and kept for the life of the process.
     */
    private static b instance;
    /**
     * Guards creation of instance, so concurrent first calls build only one object.
     */
    private static final Lock instanceLock;
    /**
     * Covers one preference operation at a time; a sequence of calls, such as the three in c(), is
     * not atomic as a whole.
     */
    private final Lock prefsLock;
    private final SharedPreferences prefs;
    
    static {
        instanceLock = new ReentrantLock();
    }
    
    b(final Context context) {
        this.prefsLock = new ReentrantLock();
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }
    
    public static b a(final Context context) {
        zzaa.zzy(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // The application context is kept rather than the caller's, so a short-lived
                // context is not held by the singleton; later calls with other contexts get this
                // same instance.
                instance = new b(context.getApplicationContext());
            }
            return instance;
        }
        finally {
            instanceLock.unlock();
        }
    }
    
    // Builds a preference key of the form "prefix:id".
    private String prefKey(String prefix, final String id) {
        prefix = String.valueOf(prefix);
        // Capacity is precomputed, e.g. prefix "googleSignInOptions" and id "123" give
        // "googleSignInOptions:123"; a null id is appended as "null".
        return new StringBuilder(prefix.length() + 1 + String.valueOf(id).length()).append(prefix).append(":").append(id).toString();
    }
    
    /**
     * Returns null when id is null or empty, when no entry is stored, or when building the account
     * from the stored string throws JSONException.
     */
    GoogleSignInAccount a(final String id) {
        if (!TextUtils.isEmpty(id)) {
            final String json = this.c(this.prefKey("googleSignInAccount", id));
            if (json != null) {
                try {
                    return GoogleSignInAccount.a(json);
                }
                catch (JSONException ex) {
                    return null;
                }
            }
        }
        return null;
    }
    
    // Account stored for the default account id, or null.
    public GoogleSignInAccount a() {
        // With no default id stored, c returns null and the isEmpty check in a(String) yields
        // null.
        return this.a(this.c("defaultGoogleSignInAccount"));
    }
    
    // Options stored for the default account id, or null.
    public GoogleSignInOptions b() {
        return this.b(this.c("defaultGoogleSignInAccount"));
    }
    
    protected String c(final String key) {
        this.prefsLock.lock();
        try {
            return this.prefs.getString(key, null);
        }
        finally {
            this.prefsLock.unlock();
        }
    }
    
    void d(final String id) {
        if (!TextUtils.isEmpty(id)) {
            this.e(this.prefKey("googleSignInAccount", id));
            this.e(this.prefKey("googleSignInOptions", id));
        }
    }
    
    protected void e(final String key) {
        this.prefsLock.lock();
        try {
            // apply() updates memory at once and writes to disk asynchronously, so the lock covers
            // only the in-memory edit.
            this.prefs.edit().remove(key).apply();
        }
        finally {
            this.prefsLock.unlock();
        }
    }
    
    // Forgets the default account id and the data stored for it.
    public void c() {
        // The id must be read before its key is removed; in the other order the account and
        // options entries would be left behind.
        final String id = this.c("defaultGoogleSignInAccount");
        this.e("defaultGoogleSignInAccount");
        this.d(id);
    }
    
    void a(final GoogleSignInAccount googleSignInAccount, final GoogleSignInOptions googleSignInOptions) {
        zzaa.zzy(googleSignInAccount);
        zzaa.zzy(googleSignInOptions);
        final String id = googleSignInAccount.k();
        // k() supplies the id used in both keys; n() and i() give the strings stored.
        this.a(this.prefKey("googleSignInAccount", id), googleSignInAccount.n());
        this.a(this.prefKey("googleSignInOptions", id), googleSignInOptions.i());
    }
    
    protected void a(final String key, final String value) {
        this.prefsLock.lock();
        try {
            this.prefs.edit().putString(key, value).apply();
        }
        finally {
            this.prefsLock.unlock();
        }
    }
    
    public void b(final GoogleSignInAccount googleSignInAccount, final GoogleSignInOptions googleSignInOptions) {
        zzaa.zzy(googleSignInAccount);
        zzaa.zzy(googleSignInOptions);
        // The default id is written before the entries, as separate writes, so a reader in between
        // finds the id with no entries and gets null.
        this.a("defaultGoogleSignInAccount", googleSignInAccount.k());
        this.a(googleSignInAccount, googleSignInOptions);
    }
    
    GoogleSignInOptions b(final String id) {
        if (!TextUtils.isEmpty(id)) {
            final String json = this.c(this.prefKey("googleSignInOptions", id));
            if (json != null) {
                try {
                    // As in a(String), a JSONException yields null instead of propagating.
                    return GoogleSignInOptions.a(json);
                }
                catch (JSONException ex) {
                    return null;
                }
            }
        }
        return null;
    }
}
