package app.game;

import app.dialog.SettingsDialog2;

/**
 * Holds the home screen for the settings dialog callback.
 */
public class HomeDialogCallback implements SettingsDialog2.SettingsCallback {
    public final HomeFragment homeFragment;

    public HomeDialogCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }
}
