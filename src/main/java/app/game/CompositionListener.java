/*
 * Lottie load callback that hides the given container and plays the loaded composition once in the
 * given animation view.
 */
package app.game;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public class CompositionListener implements LottieListener {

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
    public void onResult(Object obj) {
        // The listener is raw, so the result arrives as Object and is cast here; a result of
        // another type would throw ClassCastException.
        LottieComposition composition = (LottieComposition) obj;

        // A detached fragment, a failed load or a missing view leaves both views as they were.
        if (gameFragment.getActivity() == null || composition == null || lottieView == null) {
            return;
        }

        container.setVisibility(View.INVISIBLE);
        lottieView.setVisibility(View.VISIBLE);
        lottieView.setComposition(composition);
        // Repeat count 0 plays the animation a single time.
        lottieView.setRepeatCount(0);
        lottieView.playAnimation();
    }
}
