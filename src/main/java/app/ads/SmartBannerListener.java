package app.ads;

import com.google.android.gms.ads.AdListener;

public class SmartBannerListener extends AdListener {
    public final AdHandler handler;

    public SmartBannerListener(AdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void a(int i) {
        // The error code is appended with no separator, so the log reads "...Failed3".
        AdHandler.logEvent(handler, "Smart Banner ad Failed" + i);
    }

    @Override
    public void c() {
    }

    @Override
    public void a() {
        AdHandler.logEvent(handler, "Smart Banner ad Closed");
    }

    @Override
    public void d() {
        AdHandler.logEvent(handler, "Smart Banner ad Loaded");
    }

    @Override
    public void e() {
        AdHandler.logEvent(handler, "Smart Banner ad Opened");
    }
}
