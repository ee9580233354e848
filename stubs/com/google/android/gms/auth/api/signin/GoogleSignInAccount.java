// Stand-in for Google Play services' GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play services' GoogleSignInAccount: an account kept as JSON, with its id under
 * "id".
 */
public class GoogleSignInAccount {
    private final JSONObject json;

    private GoogleSignInAccount(JSONObject json) {
        this.json = json;
    }

    /** Reads an account from its JSON form (obfuscated name a). */
    public static GoogleSignInAccount a(String json) throws JSONException {
        return new GoogleSignInAccount(new JSONObject(json));
    }

    /** The account id (obfuscated name k). */
    public String k() {
        return json.optString("id", null);
    }

    /** The JSON form read back by a(String) (obfuscated name n). */
    public String n() {
        return json.toString();
    }
}
