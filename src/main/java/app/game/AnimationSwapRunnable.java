/*
 * Ends a dice-roll animation by showing the first base view again, hiding the first Lottie view
 * and drawing the fragment's current dice face as that view's background.
 */
package app.game;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class AnimationSwapRunnable implements Runnable {

    public final GameFragment gameFragment;
    public final View[] views;
    public final LottieAnimationView[] lottieViews;

    public AnimationSwapRunnable(GameFragment gameFragment, View[] baseViews, LottieAnimationView
            [] animationViews) {
        this.gameFragment = gameFragment;
        this.views = baseViews;
        this.lottieViews = animationViews;
    }

    @Override
    public void run() {
        // Returns early once the fragment is detached, so neither the views nor the turn are
        // touched after leaving the screen.
        if (gameFragment.getContext() == null) {
            return;
        }

        views[0].setVisibility(View.VISIBLE);
        lottieViews[0].setVisibility(View.INVISIBLE);

        views[0].setBackgroundResource(gameFragment.diceFaceResource());

        // The turn resumes only after the new face is drawn, so the turn logic continues with that
        // face already visible.
        gameFragment.continueTurn();
    }
}
