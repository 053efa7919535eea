package app.ads;

import com.google.android.gms.ads.AdListener;

public class InterstitialListener extends AdListener {
    public final AdHandler handler;

    public InterstitialListener(AdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void a() {
        AdHandler.logEvent(handler, "Game Interstitial Closed");
        // A closed interstitial cannot be shown again, so a fresh one is requested here.
        handler.requestNewInterstitial();
    }

    @Override
    public void a(int i) {

    }

    @Override
    public void c() {
        AdHandler.logEvent(handler, "Game Interstitial onAdLeftApplication");
    }

    @Override
    public void d() {
        AdHandler.logEvent(handler, "Game Interstitial Loaded");
    }

    @Override
    public void e() {
        AdHandler.logEvent(handler, "Game Interstitial Opened");
    }
}
