package app.ads;

import com.google.android.gms.ads.AdListener;

public class ExitBannerListener extends AdListener {
    public final AdHandler handler;

    public ExitBannerListener(AdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void a() {
        AdHandler.logEvent(handler, "Exit rectangular ad Closed");
    }

    @Override
    public void a(int i) {
        AdHandler.logEvent(handler, "Exit rectangular ad Failed" + i);
    }

    @Override
    public void c() {
        AdHandler.logEvent(handler, "Exit rectangular ad onAdLeftApplication");
    }

    @Override
    public void d() {
        AdHandler.logEvent(handler, "Exit rectangular ad Loaded");
        // Logs the unit id of the handler's interstitial field, not of this banner.
        if (handler.interstitial != null) {
            AdHandler.logEvent(handler, "Exit rectangular ad id: " + handler.interstitial.getAdUnitId());
        }
    }

    @Override
    public void e() {
        AdHandler.logEvent(handler, "Exit rectangular ad Opened");
    }
}
