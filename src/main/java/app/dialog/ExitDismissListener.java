/*
 * Clears the exit dialog's weak activity reference when that dialog is dismissed, so it holds no
 * activity afterwards.
 */
package app.dialog;

import android.content.DialogInterface;

public class ExitDismissListener implements DialogInterface.OnDismissListener {
    public final ExitGameDialog dialog;

    public ExitDismissListener(ExitGameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.activityRef.clear();
    }
}
