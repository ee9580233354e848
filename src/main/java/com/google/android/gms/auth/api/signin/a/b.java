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
     * Process-wide instance, created once under the static lock and built from the application
     * context.
     */
    private static b b;
    private static final Lock a;
    private final Lock c;
    private final SharedPreferences d;
    
    static {
        // Guards creation of the singleton; the per-instance lock guards preference access.
        a = new ReentrantLock();
    }
    
    b(final Context context) {
        this.c = new ReentrantLock();
        this.d = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }
    
    public static b a(final Context context) {
        zzaa.zzy(context);
        a.lock();
        try {
            if (b == null) {
                // The application context is kept so the singleton never holds an Activity passed
                // by the first caller.
                b = new b(context.getApplicationContext());
            }
            return b;
        }
        finally {
            a.unlock();
        }
    }
    
    // Builds a preference key of the form "prefix:id".
    private String b(String prefix, final String id) {
        final String separator = String.valueOf(":");
        prefix = String.valueOf(prefix);
        return new StringBuilder(prefix.length() + 0 + separator.length() + String.valueOf(id).length()).append(prefix).append(separator).append(id).toString();
    }
    
    GoogleSignInAccount a(final String id) {
        GoogleSignInAccount account = null;
        // Null or empty ids skip the lookup and return null.
        if (!TextUtils.isEmpty(id)) {
            final String json = this.c(this.b("googleSignInAccount", id));
            if (json != null) {
                try {
                    final GoogleSignInAccount parsed = GoogleSignInAccount.a(json);
                    return parsed;
                }
                catch (JSONException ex) {
                    return null;
                }
            }
        }
        return account;
    }
    
    // Account stored for the default account id, or null.
    public GoogleSignInAccount a() {
        return this.a(this.c("defaultGoogleSignInAccount"));
    }
    
    // Options stored for the default account id, or null.
    public GoogleSignInOptions b() {
        return this.b(this.c("defaultGoogleSignInAccount"));
    }
    
    protected String c(final String key) {
        this.c.lock();
        try {
            return this.d.getString(key, null);
        }
        finally {
            this.c.unlock();
        }
    }
    
    /**
     * Removes both the account and options entries for the id; null or empty ids do nothing.
     */
    void d(final String id) {
        if (!TextUtils.isEmpty(id)) {
            this.e(this.b("googleSignInAccount", id));
            this.e(this.b("googleSignInOptions", id));
        }
    }
    
    protected void e(final String key) {
        this.c.lock();
        try {
            this.d.edit().remove(key).apply();
        }
        finally {
            this.c.unlock();
        }
    }
    
    // Forgets the default account id and the data stored for it.
    public void c() {
        // The id must be read before its key is removed, or the per-id entries could not be found.
        final String id = this.c("defaultGoogleSignInAccount");
        this.e("defaultGoogleSignInAccount");
        this.d(id);
    }
    
    void a(final GoogleSignInAccount googleSignInAccount, final GoogleSignInOptions googleSignInOptions) {
        zzaa.zzy(googleSignInAccount);
        zzaa.zzy(googleSignInOptions);
        // Both entries are keyed by the same id, e.g. "googleSignInAccount:<id>" and
        // "googleSignInOptions:<id>".
        final String id = googleSignInAccount.k();
        this.a(this.b("googleSignInAccount", id), googleSignInAccount.n());
        this.a(this.b("googleSignInOptions", id), googleSignInOptions.i());
    }
    
    protected void a(final String key, final String value) {
        this.c.lock();
        try {
            // apply() writes asynchronously; the lock only orders the edits made through this
            // object.
            this.d.edit().putString(key, value).apply();
        }
        finally {
            this.c.unlock();
        }
    }
    
    public void b(final GoogleSignInAccount googleSignInAccount, final GoogleSignInOptions googleSignInOptions) {
        zzaa.zzy(googleSignInAccount);
        zzaa.zzy(googleSignInOptions);
        // The default id is written before the data it points at, so a reader in between sees an
        // id whose entries are still missing and gets null.
        this.a("defaultGoogleSignInAccount", googleSignInAccount.k());
        this.a(googleSignInAccount, googleSignInOptions);
    }
    
    GoogleSignInOptions b(final String id) {
        GoogleSignInOptions options = null;
        // Mirrors the account lookup: empty id or unparsable JSON yields null.
        if (!TextUtils.isEmpty(id)) {
            final String json = this.c(this.b("googleSignInOptions", id));
            if (json != null) {
                try {
                    final GoogleSignInOptions parsed = GoogleSignInOptions.a(json);
                    return parsed;
                }
                catch (JSONException ex) {
                    return null;
                }
            }
        }
        return options;
    }
}
