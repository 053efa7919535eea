/*
 * Shows a full-width exit prompt. Its yes and close buttons both call onExit and its no button
 * calls onSave on the ExitListener, each after a tap sound. The constructor registers an
 * ExitDismissListener, which clears the weak activity reference once the dialog is dismissed.
 * Buttons do nothing while no listener is assigned, and no button dismisses the dialog itself.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.ludo.util.SoundManager;

import com.legends.ludo.king.R;

import java.lang.ref.WeakReference;

public class ExitGameDialog extends Dialog {
    /**
     * Weak so the prompt never keeps the activity alive; only onCreate checks it.
     */
    public final WeakReference<Activity> activityRef;
    public ExitListener listener;

    public interface ExitListener {
        void onExit();

        void onSave();
    }

    public ExitGameDialog(Context context, Activity activity) {
        super(context, R.style.SlidingDialog);
        activityRef = new WeakReference<>(activity);
        // This takes the dialog's single dismiss-listener slot; a later setOnDismissListener call
        // would replace it, and the reference would then no longer be cleared.
        this.setOnDismissListener(new ExitDismissListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_exit);
        // Errors while setting the layout parameters are printed and ignored.
        try {
            WindowManager.LayoutParams layoutParams = getWindow()
                    .getAttributes();
            if (layoutParams != null) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes(layoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the activity is already gone, no button gets a click handler.
        Context activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Button yesButton = findViewById(R.id.yes_exitDialog);
        Button noButton = findViewById(R.id.no_exitDialog);
        yesButton.setOnClickListener(clickListener);
        noButton.setOnClickListener(clickListener);
        findViewById(R.id.close_exitDialog).setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.yes_exitDialog:
                    if (listener != null) {
                        SoundManager.getInstance().playButtonTap(getContext());
                        listener.onExit();
                    }
                    break;
                case R.id.no_exitDialog:
                    if (listener != null) {
                        SoundManager.getInstance().playButtonTap(getContext());
                        listener.onSave();
                    }
                    break;
                // Closing counts as exiting, not as saving.
                case R.id.close_exitDialog:
                    if (listener != null) {
                        SoundManager.getInstance().playButtonTap(getContext());
                        listener.onExit();
                    }
                    break;
            }
        }
    };
}
