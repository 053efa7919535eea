// Stand-in for the ads SDK's AdRequest: carries nothing, since no request is ever sent.
package com.google.android.gms.ads;

public class AdRequest {
    /** No ads are served here: every load fails with this code. */
    static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
