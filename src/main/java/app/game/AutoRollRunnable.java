/*
 * Rolls the dice for the current player, but only when that player's type is AI and the game
 * reports that a roll is allowed. Otherwise, including when the fragment has no context or no
 * game, it does nothing.
 */
package app.game;

import com.jaldarix.ludooffline.game.Player;

public class AutoRollRunnable implements Runnable {

    public final GameFragment gameFragment;

    public AutoRollRunnable(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void run() {
        if (gameFragment.getContext() != null && gameFragment.game != null) {
            Player currentPlayer = gameFragment.game.getCurrentPlayer();
            if (currentPlayer != null && currentPlayer.getPlayerType().equals(Player.PlayerType.AI)
                    && gameFragment.game.canRollDice()) {

                gameFragment.rollDice();
            }
        }
    }
}
