// Stand-in for the Google Mobile Ads AdRequest and its Builder.
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdRequest and its Builder: an empty request.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
