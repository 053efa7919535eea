package app.game;

import android.view.View;

import c.a.a.d_2;
import c.a.a.h_2;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Once a Lottie composition loads, hides the container and plays the animation once.
 */
public class CompositionListener implements h_2 {

    public final GameFragment gameFragment;
    public final LottieAnimationView lottieView;
    public final View container;

    public CompositionListener(GameFragment gameFragment, LottieAnimationView lottieAnimationView, View
            relativeLayout) {
        this.gameFragment = gameFragment;
        this.lottieView = lottieAnimationView;
        this.container = relativeLayout;
    }

    @Override
    public void a(Object obj) {
        d_2 composition = (d_2) obj;

        // A detached fragment or a missing composition or view leaves the current views unchanged.
        if (gameFragment.getActivity() == null || composition == null || lottieView == null) {
            return;
        }

        container.setVisibility(View.INVISIBLE);
        lottieView.setVisibility(View.VISIBLE);
        lottieView.setComposition(composition);
        // Repeat count 0 plays the animation a single time.
        lottieView.setRepeatCount(0);
        lottieView.e();
    }
}
