/*
 * Plays only the opponent-turn sound, without vibration, and does nothing once the fragment has
 * lost its context.
 */
package app.game;

import app.ludo.util.SoundManager;

public class OpponentTurnSoundRunnable implements Runnable {
    public final GameFragment gameFragment;

    public OpponentTurnSoundRunnable(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void run() {
        if (gameFragment.getContext() == null) {
            return;
        }

        SoundManager.getInstance().playOpponentTurn(gameFragment.getContext());
    }
}
