/*
 * Stops the fragment's tick timer, skipping the call once the fragment has no context.
 */
package app.game;

public class NextTurnRunnable implements Runnable {

    public final GameFragment gameFragment;

    public NextTurnRunnable(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void run() {
        if (gameFragment.getContext() == null) {
            return;
        }

        gameFragment.stopTickTimer();
    }
}
