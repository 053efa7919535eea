/*
 * Connects AddRemovePlayerDialog choices to GameFragment. A chosen player leads to the removal
 * prompt, or to settings when only two players remain, and a chosen color leads to the add prompt.
 * Dismissal clears dialogOpen and resumes the pending turn.
 */
package app.game;

import app.dialog.AddRemovePlayerDialog;

import com.jaldarix.ludooffline.game.Player;

import java.util.List;

public class PlayerPickListener implements AddRemovePlayerDialog.AddRemoveCallbacks {
    public final GameFragment game;
    public final AddRemovePlayerDialog dialog;

    public PlayerPickListener(final GameFragment game, final AddRemovePlayerDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    @Override
    public void onPlayerSelected(Player player) {
        List<Player> players = game.game.getPlayers();
        int size = players.size();
        // Exactly two players sends the user to settings rather than the removal prompt.
        if (size == 2) {
            game.showSettingsDialog();
        } else {
            game.showRemovePlayerDialog(player);
        }

        // notifyOnDismiss is switched off before dismiss() because another dialog has just been
        // opened; onDismissed, which clears dialogOpen and resumes the turn, is the other way out.
        dialog.notifyOnDismiss = false;
        dialog.dismiss();
    }

    @Override
    public void onColorSelected(Player.PlayerColor color) {
        game.showAddPlayerDialog(color);
        dialog.notifyOnDismiss = false;
        dialog.dismiss();
    }

    @Override
    public void onDismissed() {
        game.dialogOpen = false;
        game.resumePendingTurn();
    }
}
