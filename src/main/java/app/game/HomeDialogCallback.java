/*
 * Holds the home fragment for the settings dialog's callback and overrides no methods.
 */
package app.game;

import app.dialog.HomeSettingsDialog;

public class HomeDialogCallback implements HomeSettingsDialog.SettingsCallback {
    public final HomeFragment homeFragment;

    public HomeDialogCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
