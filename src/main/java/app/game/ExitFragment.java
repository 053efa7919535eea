package app.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import b.i.a.e_2;
import b.i.a.k_2;

import app.ads.AdHandler;
import app.ludo.util.SoundManager;

import c.g.b.b.a.h_2;

import com.jaldarix.ludooffline.cardinal.MainActivity;
import com.legends.ludo.king.R;

/**
 * Confirmation screen that either finishes the activity or pops itself off the back stack, showing
 * the shared interstitial view meanwhile.
 */
public class ExitFragment extends e_2 {

    public FrameLayout adContainer;
    public boolean exitHandled, isActive;

    @Override
    public void d(Bundle savedInstanceState) {
        // isActive turns true only on resume; closing before that is ignored.
        isActive = false;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exit_screen, container, false);
    }

    @Override
    public void A() {
        H = true;
        isActive = true;
        if (e() != null) {
            h_2 interstitialAd = AdHandler.getInstance(e()).interstitial;
            if (interstitialAd != null) {
                interstitialAd.c();
            }
        }
    }

    @Override
    public void B() {
        H = true;
    }

    @Override
    public void z() {
        H = true;
        if (e() != null) {
            h_2 interstitialAd = AdHandler.getInstance(e()).interstitial;
            if (interstitialAd != null) {
                interstitialAd.b();
            }
        }
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.exit_exitScreen).setOnClickListener(exitClickListener);
        ((Button) view.findViewById(R.id.no_exitScreen)).setOnClickListener(exitClickListener);
        adContainer = view.findViewById(R.id.rectangular_exit_ad_layout);

        // The ad view is shared app-wide, so it is removed from any previous container before
        // being added here.
        if (AdHandler.getInstance(e()).interstitial != null && adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(AdHandler.getInstance(e()).interstitial);
            adContainer.setVisibility(View.VISIBLE);
            // Start loading the ad.
            AdHandler.getInstance(e()).interstitial.a(AdHandler.getInstance(e()).newAdRequest());
        }
    }

    public View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (h() == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.exit_exitScreen:
                    if (adContainer != null) {
                        // The ad view is detached before finishing so the shared view is not left
                        // attached to this layout.
                        adContainer.removeAllViews();
                    }
                    ((MainActivity) e()).finish();

                    SoundManager.getInstance().playButtonTap(h());
                    break;
                case R.id.no_exitScreen:
                    SoundManager.getInstance().playButtonTap(h());

                    closeExitScreen();
                    break;
            }
        }
    };

    public void closeExitScreen() {
        // exitHandled and the navigation lock stop a double tap from popping the back stack twice.
        if (e() == null || !r() || NavigationLock.isLocked() || !isActive || exitHandled) {
            return;
        }

        exitHandled = true;

        NavigationLock.lock();
        k_2 delegate = (k_2) e().d();
        // Pops the top back stack entry; no name, id -1, flags 0.
        delegate.a(delegate.new j_2((String) null, -1, 0), false);
    }

    @Override
    public void w() {
        super.w();
        // On view teardown the shared ad view is told to release and detached so a later exit
        // screen can reuse it.
        if (e() != null && AdHandler.getInstance(e()).interstitial != null) {
            AdHandler.getInstance(e()).interstitial.a();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }
}
