/*
 * Handles cancelling the add-player dialog by asking GameFragment to dismiss it, as long as the
 * fragment still has a context.
 */
package app.game;

import android.content.DialogInterface;

public class AddPlayerCancelListener implements android.content.DialogInterface.OnCancelListener {


        public final GameFragment game;

        public AddPlayerCancelListener(GameFragment game) {
            this.game = game;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // A detached fragment with no context is left untouched.
            if (game.getContext() == null) {
                return;
            }
            game.dismissAddPlayerDialog();


    }
}
