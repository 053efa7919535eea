/*
 * Receives the loaded dice animation from Lottie and stores it on GameFragment as diceAnimation.
 * The result is stored only when it is non-null and the fragment is still attached to an activity;
 * otherwise it is dropped.
 */
package app.game;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public class ResultListener implements LottieListener {

    public final GameFragment game;

    public ResultListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void onResult(Object result) {
        LottieComposition diceAnimation = (LottieComposition) result;
        if (game.getActivity() != null && diceAnimation != null) {
            game.diceAnimation = diceAnimation;
        }
    }
}
