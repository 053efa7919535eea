/*
 * Plays the opponent-turn sound and vibrates through the fragment, doing nothing once the fragment
 * has lost its context.
 */
package app.game;

import app.ludo.util.SoundManager;

public class OpponentTurnAlertRunnable implements Runnable {
    public final GameFragment gameFragment;

    public OpponentTurnAlertRunnable(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void run() {
        if (gameFragment.getContext() == null) {
            return;
        }

        SoundManager.getInstance().playOpponentTurn(gameFragment.getContext());
        gameFragment.vibrate();
    }
}
