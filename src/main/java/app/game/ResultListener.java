package app.game;

import c.a.a.d_2;
import c.a.a.h_2;

/**
 * Stores the delivered dice animation on the game, only while the game returns a context.
 */
public class ResultListener implements h_2 {

    public final GameFragment game;

    public ResultListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void a(Object result) {
        // A result of another type throws ClassCastException before any check.
        d_2 diceAnimation = (d_2) result;
        if (game.getActivity() != null && diceAnimation != null) {
            game.diceAnimation = diceAnimation;
        }
    }
}
