/*
 * Shows a full-screen dialog with a title, a message, a yes button, an optional no button and an
 * optional close button, and reports the choice to a ButtonListener. Callers set the public fields
 * and then show the dialog; onCreate copies them into the layout when it runs, so changes made
 * after the first show are not applied. Button taps and the back key are routed to callback, with
 * a tap sound played only for button taps and only when a callback is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.ludo.util.SoundManager;

import com.legends.ludo.king.R;

import java.lang.ref.WeakReference;

/**
 * Simple dialog that shows info text and 2 buttons
 */
public class TwoButtonDialog extends Dialog {

    /**
     * Cleared by TwoButtonDismissListener when the dialog closes.
     */
    public final WeakReference<Context> contextRef;
    public String yesLabel;
    /**
     * When true the no button is removed from the layout with GONE.
     */
    public boolean hideNo;
    public String title;
    public CharSequence message;
    /**
     * False by default, which keeps the close button hidden.
     */
    public boolean showClose;
    /**
     * May be null; then button taps do nothing, while the back key still closes the dialog without
     * any callback.
     */
    public ButtonListener callback;
    public Drawable buttonIcon;
    /**
     * Applied to the message text only; defaults to centred.
     */
    public int gravity = Gravity.CENTER;

    public interface ButtonListener {
        void onYes();

        void onNo();

        void onClose();
    }

    public TwoButtonDialog(final Context context) {
        super(context, R.style.SlidingDialog);
        contextRef = new WeakReference<>(context);

        setOnDismissListener(new TwoButtonDismissListener(this));
    }

    /**
     * super handles the back key first, cancelling the dialog when it is cancelable, and then
     * onClose is reported, so a listener sees onClose for back as well as for the close button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (callback != null) {
            callback.onClose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_button);
        // Both width and height fill the parent; a failure here is printed and the default size is
        // kept.
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (lp != null) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Button btnYes = findViewById(R.id.yes_exitDialog);
        Button btnNo = findViewById(R.id.no_exitDialog);
        TextView titleTextView = findViewById(R.id.title);
        TextView messageTextView = findViewById(R.id.message);
        // Fields left null keep the text and background defined in the layout.
        if (title != null) {
            titleTextView.setText(title);
        }
        messageTextView.setGravity(gravity);

        if (message != null) {
            messageTextView.setText(message);
        }
        if (yesLabel != null) {
            btnYes.setText(yesLabel);
        }
        if (hideNo) {
            btnNo.setVisibility(View.GONE);
        }
        if (buttonIcon != null) {
            btnYes.setBackground(buttonIcon);
        }
        View btnClose = findViewById(R.id.close_exitDialog);

        btnYes.setOnClickListener(clickListener);
        btnNo.setOnClickListener(clickListener);
        btnClose.setOnClickListener(clickListener);
        if (showClose) {
            btnClose.setVisibility(View.VISIBLE);
        } else {
            btnClose.setVisibility(View.GONE);
        }
        Context context = contextRef.get();
        if (context != null) {
            SoundManager.getInstance();
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only VISIBLE views act, so a hidden no or close button cannot fire.
            if (v.getVisibility() == View.VISIBLE) {
                switch (v.getId()) {
                    case R.id.yes_exitDialog:
                        if (callback != null) {
                            SoundManager.getInstance().playButtonTap(getContext());
                            callback.onYes();
                        }
                        break;
                    case R.id.no_exitDialog:
                        if (callback != null) {
                            SoundManager.getInstance().playButtonTap(getContext());
                            callback.onNo();
                        }
                        break;

                    case R.id.close_exitDialog:
                        if (callback != null) {
                            SoundManager.getInstance().playButtonTap(getContext());
                            callback.onClose();
                        }
                        break;
                }
            }
        }
    };
}
