/*
 * One tick of the turn timer: it checks for timeout, plays a warning sound near the end of a human
 * turn, and redraws the current player's timer. It returns at once unless the fragment has a
 * context and the game is started with a current player index of 0 or more. When time is up, no
 * token is moving, no kill move is pending and the game is not syncing, it may end the turn and
 * then stops. Otherwise it computes the elapsed percentage and maps the current colour, through
 * the board rotation, to one of four corner timer updaters.
 */
package app.game;

import app.ludo.util.SoundManager;

import com.jaldarix.ludooffline.game.Player;

public class TurnTimerRunnable implements Runnable {
    public final GameFragment gameFragment;

    public TurnTimerRunnable(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void run() {
        if (gameFragment.getContext() == null || gameFragment.game == null ||
                !gameFragment.game.isStarted() || gameFragment.game.getCurrentPlayerIndex() <= -1) {
            return;
        }

        // If tick timer is finished
        if (gameFragment.game.getTimeLeft() < 1 && gameFragment.movingToken == null
                && gameFragment.killerMove == null && !gameFragment.game.isSyncing()) {
            // On timeout, the turn is ended, marked as an unmovable last move, only in mode 1 with
            // no human colour and cannotRandomlyMove set; any other timeout returns without
            // action.
            if (!gameFragment.hasHumanColor && gameFragment.game.getGameMode() == 1 && gameFragment.cannotRandomlyMove) {
                gameFragment.game.getCurrentPlayer().setLastMoveWasUnmovable(true);
                gameFragment.endTurn(gameFragment.game.getCurrentPlayer(), true);
            }

            return;
        }
        // Integer arithmetic gives the elapsed percentage; for example, timeLeft exactly TURN_TIME
        // / 5 gives 100 - 20 = 80.
        int tickTimePercent = 100 - gameFragment.game.getTimeLeft() * 100 / GameFragment.TURN_TIME;

        // Play sound if the turn is almost complete
        Player currentPlayer = gameFragment.game.getCurrentPlayer();

        // The warning plays only outside mode 0, with cannotRandomlyMove set, nothing animating or
        // syncing, and a current player who holds the human colour (or is NORMAL when no human
        // colour is set). It fires only at exactly 80, 87 and 94 percent, so a tick that skips
        // past those values plays nothing.
        if (gameFragment.game.getGameMode() != 0
                && gameFragment.cannotRandomlyMove
                && !gameFragment.isSyncing
                && gameFragment.movingToken == null
                && gameFragment.killerMove == null
                && ((gameFragment.hasHumanColor && currentPlayer.getPlayerColor().equals
                (gameFragment.humanColor)) || (!gameFragment.hasHumanColor && currentPlayer.getPlayerType()
                .equals(Player.PlayerType.NORMAL)))
                && (tickTimePercent == 80
                || tickTimePercent == 87
                || tickTimePercent == 94)) {
            SoundManager.getInstance().playLastSecond(gameFragment.getContext());
        }

        // Each board rotation maps the player colours to different timer positions
        float rotation = gameFragment.boardRotation;
        // Rotation is compared exactly, so only 270, 180 and 90 select their own tables, and any
        // other value, including 0, uses the last one. Each 90-degree step moves every colour one
        // corner onward: ordinal 0 goes bottom-left at 0, top-left at 90, top-right at 180 and
        // bottom-right at 270.
        if (rotation == 270.0F) {
            switch (currentPlayer.getPlayerColor().ordinal()) {
                case 0:
                    gameFragment.updateBottomRightTimer();
                    break;
                case 1:
                    gameFragment.updateBottomLeftTimer();
                    break;
                case 2:
                    gameFragment.updateTopLeftTimer();
                    break;
                case 3:
                    gameFragment.updateTopRightTimer();
                    break;
                default:
                    break;
            }
        } else if (rotation == 180.0F) {
            switch (currentPlayer.getPlayerColor().ordinal()) {
                case 0:
                    gameFragment.updateTopRightTimer();
                    break;
                case 1:
                    gameFragment.updateBottomRightTimer();
                    break;
                case 2:
                    gameFragment.updateBottomLeftTimer();
                    break;
                case 3:
                    gameFragment.updateTopLeftTimer();
                    break;
                default:
                    break;
            }
        } else if (rotation == 90.0F) {
            switch (currentPlayer.getPlayerColor().ordinal()) {
                case 0:
                    gameFragment.updateTopLeftTimer();
                    break;
                case 1:
                    gameFragment.updateTopRightTimer();
                    break;
                case 2:
                    gameFragment.updateBottomRightTimer();
                    break;
                case 3:
                    gameFragment.updateBottomLeftTimer();
                    break;
                default:
                    break;
            }
        } else {
            switch (currentPlayer.getPlayerColor().ordinal()) {
                case 0:
                    gameFragment.updateBottomLeftTimer();
                    break;
                case 1:
                    gameFragment.updateTopLeftTimer();
                    break;
                case 2:
                    gameFragment.updateTopRightTimer();
                    break;
                case 3:
                    gameFragment.updateBottomRightTimer();
                    break;
                default:
                    break;
            }
        }
    }
}
