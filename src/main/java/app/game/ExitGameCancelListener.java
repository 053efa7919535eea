/*
 * Cancel listener for the game's exit dialog. It clears the dialog's reference to the fragment
 * and, when settings callbacks are set, reports the cancellation through them.
 */
package app.game;

import android.content.DialogInterface;

public class ExitGameCancelListener implements DialogInterface.OnCancelListener {

    public final GameFragment gameFragment;

    public ExitGameCancelListener(GameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        if (gameFragment.exitGameDialog != null) {
            gameFragment.exitGameDialog.activityRef.clear();
        }

        if (gameFragment.settingsCallbacks != null) {
            gameFragment.settingsCallbacks.onDialogCancelled();
        }
    }
}
