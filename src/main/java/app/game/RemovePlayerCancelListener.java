/*
 * Handles cancelling the remove-player dialog by asking GameFragment to dismiss it, skipping the
 * call when the fragment no longer has a context.
 */
package app.game;

import android.content.DialogInterface;

public class RemovePlayerCancelListener implements android.content.DialogInterface.OnCancelListener {

    public final GameFragment game;

    public RemovePlayerCancelListener(GameFragment game) {
        this.game = game;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (game.getContext() == null) {
            return;
        }
        game.dismissRemovePlayerDialog();
    }
}
