/*
 * Logs the game interstitial's callbacks and, when the ad is closed, asks the handler for the next
 * interstitial so one is being prepared for the following showing; load failures are ignored
 * without logging.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public class InterstitialListener extends AdListener {
    public final AdHandler handler;

    public InterstitialListener(AdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdClosed() {
        AdHandler.logEvent(handler, "Game Interstitial Closed");
        // The request happens after logging, and the handler skips it if an ad is already loaded
        // or loading.
        handler.requestNewInterstitial();
    }

    @Override
    public void onAdFailedToLoad(int i) {

    }

    @Override
    public void onAdLeftApplication() {
        AdHandler.logEvent(handler, "Game Interstitial onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        AdHandler.logEvent(handler, "Game Interstitial Loaded");
    }

    @Override
    public void onAdOpened() {
        AdHandler.logEvent(handler, "Game Interstitial Opened");
    }
}
