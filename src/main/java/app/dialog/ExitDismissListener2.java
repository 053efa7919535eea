package app.dialog;

import android.content.DialogInterface;

import app.ludo.util.SoundManager;

/**
 * Dismiss listener for ExitDialog; drops the weak context once the dialog closes.
 */
public class ExitDismissListener2 implements DialogInterface.OnDismissListener {

    public final ExitDialog dialog;

    public ExitDismissListener2(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialog.contextRef.get() != null) {
            SoundManager.getInstance();
        }
        // After this the dialog's onCreate skips its context-dependent step.
        dialog.contextRef.clear();
    }
}
