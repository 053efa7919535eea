package app.dialog;

import android.content.DialogInterface;

import app.ludo.util.SoundManager;

/**
 * Dismiss listener for TwoButtonDialog; drops the weak context once the dialog closes.
 */
public class TwoButtonDismissListener implements DialogInterface.OnDismissListener {

    /**
     * A strong reference, but the dialog holds this listener, so they live and die together.
     */
    public final TwoButtonDialog dialog;

    public TwoButtonDismissListener(TwoButtonDialog dialog) {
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
