/*
 * Settings callback that stores a game fragment and its settings dialog; the class body adds
 * nothing beyond keeping both references.
 */
package app.game;

import app.dialog.SettingsDialog;

public class ScreenDialogListener implements SettingsDialog.SettingsCallback {
    public final GameFragment gameFragment;

    public final SettingsDialog settingsDialog;

    public ScreenDialogListener(GameFragment gameFragment, SettingsDialog settingsDialog) {
        this.gameFragment = gameFragment;
        this.settingsDialog = settingsDialog;
    }


}
