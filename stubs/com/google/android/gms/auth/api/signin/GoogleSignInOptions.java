// Stand-in for Google Play services' GoogleSignInOptions.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play services' GoogleSignInOptions: sign-in options kept as JSON.
 */
public class GoogleSignInOptions {
    private final JSONObject json;

    private GoogleSignInOptions(JSONObject json) {
        this.json = json;
    }

    /** Reads options from their JSON form (obfuscated name a). */
    public static GoogleSignInOptions a(String json) throws JSONException {
        return new GoogleSignInOptions(new JSONObject(json));
    }

    /** The JSON form read back by a(String) (obfuscated name i). */
    public String i() {
        return json.toString();
    }
}
