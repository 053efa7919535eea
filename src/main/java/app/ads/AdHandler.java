/*
 * Keeps one shared ad state for the app: getInstance builds the single handler and holds the first
 * activity only weakly, so currentActivity returns null once that activity is collected. Callers
 * fill the ad fields, and the listeners read them and call requestNewInterstitial.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class AdHandler {
    public static AdHandler instance;
    public static WeakReference<Activity> activityRef;

    public AdView banner;
    public AdView exitBanner;
    public InterstitialAd gameInterstitial = null;

    public static void logEvent(final AdHandler h, final String name) {
        Log.d("AdHandler ", " " + name);
    }

    public AdRequest newAdRequest() {
        return new AdRequest.Builder().build();
    }

    public final Activity currentActivity() {
        return (activityRef != null) ? activityRef.get() : null;
    }

    public final void requestNewInterstitial() {
        // Loads only when the ad is neither loaded nor loading, so repeated calls never stack a
        // second request.
        if (gameInterstitial != null && !gameInterstitial.isLoaded() && !gameInterstitial.isLoading()) {
            Log.d("AdHandler ", " Game Interstitial Requesting New Ad.");
            gameInterstitial.loadAd(newAdRequest());
        }
    }

    /**
     * Synchronized so concurrent first calls create one instance; on later calls the activity
     * argument is ignored.
     */
    public static synchronized AdHandler getInstance(final Activity activity) {
        if (instance == null) {
            activityRef = new WeakReference<>(activity);
            instance = new AdHandler();
        }
        return instance;
    }

}
