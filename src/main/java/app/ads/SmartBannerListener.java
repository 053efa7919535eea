/*
 * Logs the anchored banner's load, open, close and failure callbacks through AdHandler.logEvent;
 * leaving the application is not logged.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public class SmartBannerListener extends AdListener {
    public final AdHandler handler;

    public SmartBannerListener(AdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // The error code follows the text directly, so code 0 gives "Smart Banner ad Failed0".
        AdHandler.logEvent(handler, "Smart Banner ad Failed" + i);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
        AdHandler.logEvent(handler, "Smart Banner ad Closed");
    }

    @Override
    public void onAdLoaded() {
        AdHandler.logEvent(handler, "Smart Banner ad Loaded");
    }

    @Override
    public void onAdOpened() {
        AdHandler.logEvent(handler, "Smart Banner ad Opened");
    }
}
