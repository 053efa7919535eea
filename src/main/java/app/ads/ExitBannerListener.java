/*
 * Logs the exit banner's load, open, close, failure and leave-application callbacks through
 * AdHandler.logEvent, adding the error code on failure and the ad unit id once loaded.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;

public class ExitBannerListener extends AdListener {
    public final AdHandler handler;

    public ExitBannerListener(AdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdClosed() {
        AdHandler.logEvent(handler, "Exit rectangular ad Closed");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // The code follows the text with no separator, so error 3 logs as "Exit rectangular ad
        // Failed3".
        AdHandler.logEvent(handler, "Exit rectangular ad Failed" + i);
    }

    @Override
    public void onAdLeftApplication() {
        AdHandler.logEvent(handler, "Exit rectangular ad onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        AdHandler.logEvent(handler, "Exit rectangular ad Loaded");
        // Guards against a null exitBanner, which AdLaunchTask clears before it builds a
        // replacement.
        if (handler.exitBanner != null) {
            AdHandler.logEvent(handler, "Exit rectangular ad id: " + handler.exitBanner.getAdUnitId());
        }
    }

    @Override
    public void onAdOpened() {
        AdHandler.logEvent(handler, "Exit rectangular ad Opened");
    }
}
