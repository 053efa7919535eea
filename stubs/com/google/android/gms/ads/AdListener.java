// Stand-in for the ads SDK's AdListener: ad events, empty by default.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    /** The error code: 3 is no fill. */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
