/*
 * Runs when a game ends: it plays the game-over sound, updates the stored win counters in mode 0,
 * and shows a GameOverDialog carrying a JSON summary of the result. The first entry in players
 * sets the winner flag, which is true when that player's colour matches the human colour. The
 * stored count and streak change only while the streak lies between 0 and 10. The dialog appears
 * only while the fragment is added and canShowGameOver is true, after prepareGameOver runs and the
 * saved game state is cleared.
 */
package app.game;

import app.dialog.GameOverDialog;
import app.ludo.util.PrefsManager;
import app.ludo.util.SoundManager;

import com.jaldarix.ludooffline.game.Player;
import com.google.gson.Gson;
import com.legends.ludo.king.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameOverRunnable implements Runnable {

    public final GameFragment gameFragment;
    public final List<Player> players;

    public GameOverRunnable(GameFragment gameFragment, List<Player> players) {
        this.gameFragment = gameFragment;
        this.players = players;
    }

    @Override
    public void run() {
        if (gameFragment.getContext() == null) {
            return;
        }

        int gameOverMode = 0;
        boolean isCurrentPlayerWinner = false;

        if (!players.isEmpty()) {
            SoundManager.getInstance().playGameOver(gameFragment.getContext());

            // Only the first list entry is compared, so the flag is true only when the human's
            // colour heads the list.
            if (players.get(0).getPlayerColor().equals(gameFragment.humanColor)) {
                isCurrentPlayerWinner = true;

                // In mode 0, a win bumps the win count while the streak is in 0..10. For example,
                // streak 4 and count 2 become count 3 here and streak 5 just below.
                if (gameFragment.game.getGameMode() == 0) {
                    if (PrefsManager.getInstance().getForceWinStreak() >= 0
                            && PrefsManager.getInstance().getForceWinStreak() <= 10
                            ) {
                        PrefsManager.getInstance().setForceWinCount(PrefsManager
                                .getInstance().getForceWinCount() + 1);
                    }
                }
            }

            // The streak grows after every finished mode-0 game, won or lost, while it is in
            // 0..10. A streak of 10 becomes 11, and from then on neither counter changes.
            if (gameFragment.game.getGameMode() == 0) {
                if (PrefsManager.getInstance().getForceWinStreak() >= 0
                        && PrefsManager.getInstance().getForceWinStreak() <= 10
                        ) {
                    PrefsManager.getInstance().setForceWinStreak(PrefsManager.getInstance()
                            .getForceWinStreak() + 1);
                }
            }
        }

        // The sound and counters are updated even when the dialog cannot be shown; only the dialog
        // depends on the fragment being added and allowed to show it.
        if (!gameFragment.isAdded() || !gameFragment.canShowGameOver) {
            return;
        }

        JSONObject gameData = new JSONObject();
        try {
            gameData.put("playerCount", gameFragment.game.getPlayers().size());
            // The player list is serialised by Gson into a JSON string nested inside the outer
            // object.
            gameData.put("players", new Gson().toJson(players));
            gameData.put("isCurrentPlayerWinner", isCurrentPlayerWinner);
            gameData.put("gameOverMode", gameOverMode);
            gameData.put("gameMode", gameFragment.game.getGameMode());
            gameData.put("isTutorial", gameFragment.isTutorial);
            gameData.put("ftuUserVariant", gameFragment.ftuUserVariant);

            if (gameFragment.getContext() != null && gameFragment.canShowGameOver) {
                // The dialog receives a weak reference to the fragment and the summary as a
                // string.
                gameFragment.prepareGameOver();

                PrefsManager.getInstance().clearGameState();

                gameFragment.gameOverDialog = new GameOverDialog(gameFragment.getContext(), R.style.SlidingDialog);
                gameFragment.gameOverDialog.activityRef = new WeakReference<>(gameFragment);
                gameFragment.gameOverDialog.gameData = gameData.toString();
                gameFragment.gameOverDialog.show();
            }
        } catch (JSONException e) {
            // If any put fails, the rest of the block is skipped and no dialog is shown.
            e.printStackTrace();
        }
    }
}
