/*
 * Cancel listener for the home settings dialog. It asks the home fragment to dismiss the dialog
 * and drop its reference, printing any exception instead of letting it propagate.
 */
package app.game;

import android.content.DialogInterface;

public class HomeDialogCancelListener implements DialogInterface.OnCancelListener {
    public final HomeFragment homeFragment;

    public HomeDialogCancelListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        try {
            homeFragment.dismissSettingsDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
