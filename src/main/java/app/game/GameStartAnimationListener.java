/*
 * Sets up play once the board's entrance animation ends, either resuming a game in progress or
 * starting a new one. After a 200 ms delay it rotates the board, shows each player's name and
 * registers the fragment's callbacks on the game, and isResuming picks the branch. A new game and
 * a resumed running game against the computer both finish by resetting token positions, clearing
 * animationRunning, showing the board and starting the tick timer. A new game also starts the game
 * model and ends a turn with no token to begin play.
 */
package app.game;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import app.ludo.util.PrefsManager;

import com.jaldarix.ludooffline.game.Player;

public class GameStartAnimationListener implements Animation.AnimationListener {

    public final GameFragment gameFragment;

    /* True when an already running game is restored instead of a new one being started. */
    public final boolean isResuming;

    public GameStartAnimationListener(GameFragment gameFragment, boolean isResuming) {
        this.gameFragment = gameFragment;
        this.isResuming = isResuming;
    }


    /**
     * Only the end of the animation triggers any work.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // Checked before posting and again inside the delayed task, since the fragment may detach
        // during the 200 ms wait.
        if (this.gameFragment.getContext() != null) {
            // A Handler built without a looper binds to the calling thread's looper, so run
            // executes on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gameFragment.getContext() != null) {

                        GameFragment.rotateBoardStatic(gameFragment, gameFragment.boardRotation);

                        for (Player player : gameFragment.game.getPlayers()) {
                            gameFragment.showPlayerNames(player);
                        }


                        if (isResuming) {
                            gameFragment.game.setCallBacks(gameFragment.gameCallbacks);
                            // The four timers are hidden in mode 0, and in mode 1 unless the
                            // opponent is the computer.
                            if ((gameFragment.game.getGameMode() == 0) || ((gameFragment.game.getGameMode() == 1) && !gameFragment.computerOpponent)) {
                                gameFragment.topLeftTimer.setVisibility(View.GONE);
                                gameFragment.topRightTimer.setVisibility(View.GONE);
                                gameFragment.bottomRightTimer.setVisibility(View.GONE);
                                gameFragment.bottomLeftTimer.setVisibility(View.GONE);
                            }

                            // Without a current player the resumed branch ends here: no token
                            // views, timer start or board update.
                            if (gameFragment.game.getCurrentPlayer() != null) {
                                gameFragment.showPlayerTurnIndicator(gameFragment.game.getCurrentPlayer());
                                for (Player player : gameFragment.game.getPlayers()) {
                                    if (player.getPlayerState().equals(Player.PlayerState.COMPLETED)) {
                                        gameFragment.showPlayerTrophy(player);
                                    }
                                }
                                gameFragment.createTokenViews();
                                // Picks up an interrupted step in priority order, and at most one
                                // of these runs. A pending continue comes first when neither a
                                // roll nor a move is allowed. Next is a move decision when only a
                                // move is allowed and no token is moving, then an unfinished token
                                // move, then an unfinished kill.
                                if (gameFragment.game.isRunning() && gameFragment.game.isVsComputerGameRunning()) {
                                    if (!gameFragment.game.canRollDice() && !gameFragment.game.canMoveToken() && gameFragment.pendingContinue) {
                                        gameFragment.continueTurn();
                                    } else if (!gameFragment.game.canRollDice() && gameFragment.game.canMoveToken() && gameFragment.movingToken == null) {
                                        gameFragment.processTurn();
                                    } else if (gameFragment.movingToken != null) {
                                        gameFragment.finishTokenMove();
                                    } else if (gameFragment.movingKilledToken != null) {
                                        gameFragment.finishKill();
                                    }
                                    gameFragment.game.resetTokensPosition();
                                    gameFragment.animationRunning = false;
                                    gameFragment.boardView.setVisibility(View.VISIBLE);
                                    gameFragment.startTickTimer();
                                    gameFragment.drawTokens(gameFragment.getContext(), gameFragment.boardRotation, gameFragment.tokenSize);
                                    gameFragment.boardView.invalidate();
                                } else {
                                    // A resumed game that is not a running game against the
                                    // computer goes to startSortedGame instead of the board setup
                                    // above.
                                    gameFragment.startSortedGame();
                                }
                                return;
                            }
                            return;
                        }
                        boolean keepExistingColors = gameFragment.keepPositions;
                        gameFragment.game.setCallBacks(gameFragment.gameCallbacks);
                        gameFragment.game.setCurrentRoundPosition(1);
                        if ((gameFragment.game.getGameMode() == 0) || ((gameFragment.game.getGameMode() == 1) && !gameFragment.computerOpponent)) {
                            gameFragment.topLeftTimer.setVisibility(View.GONE);
                            gameFragment.topRightTimer.setVisibility(View.GONE);
                            gameFragment.bottomRightTimer.setVisibility(View.GONE);
                            gameFragment.bottomLeftTimer.setVisibility(View.GONE);
                        }

                        // In mode 0, a force-win streak of 0 is raised to 1 under the preferences
                        // key; any other value is left alone.
                        if (gameFragment.game.getGameMode() == 0 && PrefsManager.getInstance().getForceWinStreak() == 0) {
                            PrefsManager prefsManager = PrefsManager.getInstance();
                            int streak = PrefsManager.getInstance().getForceWinStreak() + 1;
                            prefsManager.preferences.edit().putInt("preferences_playerForceWinStreak", streak).apply();
                        }

                        // Passes the index of the player holding humanColor together with the
                        // keepPositions flag read above.
                        gameFragment.game.startGame(gameFragment.game.getPlayerIndex(gameFragment.humanColor), keepExistingColors);

                        gameFragment.game.resetTokensPosition();
                        gameFragment.animationRunning = false;
                        gameFragment.boardView.setVisibility(View.VISIBLE);
                        gameFragment.startTickTimer();

                        gameFragment.boardView.invalidate();
                        gameFragment.createTokenViews();
                        // Ends a turn with no token as the final step, once the token views, timer
                        // and board are ready.
                        gameFragment.endTurn(null, false);
                    }
                }
            }, 200L);
        }
    }
}
