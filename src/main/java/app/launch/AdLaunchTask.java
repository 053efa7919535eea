/*
 * Sets up the ads for MainActivity when run, doing nothing if the activity is finishing or
 * destroyed. It gets the shared AdHandler, replaces any earlier banner with a new anchored
 * adaptive banner sized to the screen width and placed in the ad_layout container, then creates
 * the game interstitial and starts its load, and last rebuilds the exit banner without loading it.
 * Each stage rereads the handler's weakly held activity, which can differ from the activity passed
 * in, since getInstance keeps only the first one.
 */
package app.launch;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ads.AdHandler;
import app.ads.ExitBannerListener;
import app.ads.InterstitialListener;
import app.ads.SmartBannerListener;

import app.util.CommonUtils;

import com.jaldarix.ludooffline.cardinal.MainActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.legends.ludo.king.R;

public class AdLaunchTask implements Runnable {

    public final MainActivity activity;

    public AdLaunchTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            AdHandler handler = AdHandler.getInstance(activity);
            Activity currentActivity = handler.currentActivity();

            // The old banner is taken out of its parent and destroyed before a new one is made, so
            // running the task twice leaves one banner, not two.
            if (handler.banner != null && currentActivity != null) {
                LinearLayout adParent = currentActivity.findViewById(R.id.ad_layout);
                adParent.removeView(handler.banner);
                handler.banner.destroy();
                handler.banner = null;
            }
            if (currentActivity != null) {
                LinearLayout adParent = currentActivity.findViewById(R.id.ad_layout);
                adParent.setVisibility(View.VISIBLE);
                handler.banner = new AdView(currentActivity);

                Activity activity1 = handler.currentActivity();
                // banner size is derived from the screen width in dp
                Display display = activity1.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;
                float adWidthPixels = outMetrics.widthPixels;
                // Converts pixels to dp, the unit the adaptive size call takes: a 1080 px wide
                // screen at density 2.75 gives 392 dp after truncation.
                int adWidth = (int) (adWidthPixels / density);
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity1, adWidth);
                // This pixel height is applied to the container below, so the layout reserves the
                // banner's room before the ad arrives.
                int actualHeight = adSize.getHeightInPixels(currentActivity);

                Activity activity = handler.currentActivity();
                if (activity != null) {
                    try {
                        View adContainer = activity.findViewById(R.id.ad_layout);
                        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                        params.height = actualHeight;
                        adContainer.setLayoutParams(params);
                    } catch (final Exception e) {
                    }
                }

                handler.banner.setAdSize(adSize);
                handler.banner.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                handler.banner.loadAd(handler.newAdRequest());
                adParent.addView(handler.banner);
                handler.banner.setAdListener(new SmartBannerListener(handler));
                Log.d(" Call ", "showBannerAd");
                Activity currentActivity1 = handler.currentActivity();
                if (handler.banner != null && currentActivity1 != null) {
                    View adParent1 = currentActivity1.findViewById(R.id.ad_layout);
                    Log.d("###", CommonUtils.newBuilderWith("adParent height: ").append(adParent1.getHeight()).toString());
                    adParent1.setVisibility(View.VISIBLE);
                    if (handler.banner != null) {
                        handler.banner.resume();
                    }
                }
            }

            Activity interstitialHost = handler.currentActivity();
            if (interstitialHost != null) {
                // A new InterstitialAd replaces any earlier one on each run, and
                // requestNewInterstitial then starts its first load because it is neither loaded
                // nor loading.
                handler.gameInterstitial = new InterstitialAd(interstitialHost);
                handler.gameInterstitial.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                handler.gameInterstitial.setAdListener(new InterstitialListener(handler));
                handler.requestNewInterstitial();
            }

            // Destroyed first so the previous exit banner is released before the field points at a
            // new view.
            if (handler.exitBanner != null) {
                handler.exitBanner.destroy();
                handler.exitBanner = null;
            }
            Activity currentActivity2 = handler.currentActivity();
            if (currentActivity2 != null) {
                // Configured here but not loaded; this task calls no loadAd on it.
                handler.exitBanner = new AdView(currentActivity2);
                handler.exitBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                handler.exitBanner.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                handler.exitBanner.setAdListener(new ExitBannerListener(handler));
            }

        }
    }
}
