/*
 * Exit confirmation screen whose two buttons either finish the hosting activity or pop the back
 * stack, with the shared exit banner from AdHandler embedded in its layout. The banner is attached
 * and loaded in onViewCreated, resumed and paused with the fragment, and destroyed with the view.
 * isActive is true from onResume until state is saved. Together with exitHandled and
 * NavigationLock, it lets closeExitScreen pop at most once per instance.
 */
package app.game;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.AdHandler;
import app.ludo.util.SoundManager;

import com.google.android.gms.ads.BaseAdView;
import com.legends.ludo.king.R;

/**
 * Confirmation screen that either finishes the activity or pops itself off the back stack, showing
 * the shared exit banner meanwhile.
 */
public class ExitFragment extends Fragment {

    public FrameLayout adContainer;
    /**
     * exitHandled latches after the first accepted close. isActive blocks popping after
     * onSaveInstanceState, because the fragment manager rejects back stack changes once state is
     * saved.
     */
    public boolean exitHandled, isActive;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Cleared here so that a tap arriving after state is saved cannot reach closeExitScreen's
        // pop.
        isActive = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exit_screen, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        if (getActivity() != null) {
            BaseAdView exitBanner = AdHandler.getInstance(getActivity()).exitBanner;
            if (exitBanner != null) {
                exitBanner.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            BaseAdView exitBanner = AdHandler.getInstance(getActivity()).exitBanner;
            if (exitBanner != null) {
                exitBanner.pause();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both buttons share one listener that branches on the view id.
        view.findViewById(R.id.exit_exitScreen).setOnClickListener(exitClickListener);
        (view.findViewById(R.id.no_exitScreen)).setOnClickListener(exitClickListener);
        adContainer = view.findViewById(R.id.rectangular_exit_ad_layout);

        // Emptying the container first keeps at most one banner child in it before the banner is
        // added and a new request is loaded.
        if (AdHandler.getInstance(getActivity()).exitBanner != null && adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(AdHandler.getInstance(getActivity()).exitBanner);
            adContainer.setVisibility(View.VISIBLE);
            // Start loading the ad.
            AdHandler.getInstance(getActivity()).exitBanner.loadAd(AdHandler.getInstance(getActivity()).newAdRequest());
        }
    }

    public View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getContext() == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.exit_exitScreen:
                    // The banner is detached from this container before the activity is asked to
                    // finish.
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                    getActivity().finish();

                    SoundManager.getInstance().playButtonTap(getContext());
                    break;
                case R.id.no_exitScreen:
                    SoundManager.getInstance().playButtonTap(getContext());

                    closeExitScreen();
                    break;
            }
        }
    };

    public void closeExitScreen() {
        // Ignores the call when the fragment is detached, when another navigation holds
        // NavigationLock, after state is saved, or when this screen already handled a close. This
        // keeps repeated taps from popping more than one entry.
        if (getActivity() == null || !isAdded() || NavigationLock.isLocked() || !isActive || exitHandled) {
            return;
        }

        exitHandled = true;

        // The lock is taken before popping, so code that checks NavigationLock skips navigating
        // while this pop is pending.
        NavigationLock.lock();
        // Pops the top back stack entry.
        getActivity().getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared banner is destroyed with this view and the container is emptied, so the
        // banner is not left inside a discarded hierarchy.
        if (getActivity() != null && AdHandler.getInstance(getActivity()).exitBanner != null) {
            AdHandler.getInstance(getActivity()).exitBanner.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }
}
