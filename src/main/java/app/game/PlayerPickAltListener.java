/*
 * Routes choices from an AddRemovePlayerDialog into GameFragment. Picking an existing player leads
 * to the removal prompt, picking a free color leads to the add prompt, and dismissal clears
 * dialogOpen and resumes the pending turn.
 */
package app.game;

import app.dialog.AddRemovePlayerDialog;

import com.jaldarix.ludooffline.game.Player;

import java.util.List;

public class PlayerPickAltListener implements AddRemovePlayerDialog.AddRemoveCallbacks {
    public final GameFragment game;
    public final AddRemovePlayerDialog dialog;

    public PlayerPickAltListener(final GameFragment game, final AddRemovePlayerDialog dialog) {
        this.game = game;
        this.dialog = dialog;
    }

    @Override
    public void onPlayerSelected(Player player) {
        List<Player> players = game.game.getPlayers();
        int size = players.size();
        // With exactly two players the settings dialog opens instead of the removal prompt.
        if (size == 2) {
            game.showSettingsDialog();
        } else {
            game.showRemovePlayerDialog(player);
        }

        // The flag is turned off before dismiss(), since control has already passed to the dialog
        // opened above; onDismissed is the path that clears dialogOpen and resumes the turn.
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
