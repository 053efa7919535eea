/*
 * Shows the home screen's settings sheet: sound and music switches, a language row, a feedback
 * row, a close button and the app version text. onCreate finds the views and wires them to click
 * handlers. The switch taps flip a stored preference through PrefsManager and then ask the home
 * fragment's settingsDialog to redraw its icon. The language and feedback rows hand control back
 * to the home fragment, reached by casting settingsCallback to HomeDialogCallback. The host
 * Context is held only through a weak reference that is cleared on dismiss, after which the update
 * methods do nothing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.k.s;

import app.game.HomeDialogCallback;

import app.ludo.util.PrefsManager;
import app.ludo.util.SoundManager;

import com.legends.ludo.king.R;

import java.lang.ref.WeakReference;

public class HomeSettingsDialog extends Dialog {

    /**
     * Cleared when the dialog is dismissed; updateSoundToggle, updateMusicToggle and onCreate read
     * it through get() and skip their view work when it returns null.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Both toggles stay null until onCreate runs with a live context, so update calls made before
     * that leave the icons alone.
     */
    public ImageView soundToggle;
    public ImageView musicToggle;
    /**
     * Must be a HomeDialogCallback, because the click handlers cast it; while it is null, taps on
     * the language, sound, music and feedback rows do nothing and only the close button acts.
     */
    public SettingsCallback settingsCallback;

    /**
     * Declares no methods; it only types settingsCallback, and the handlers cast that field to
     * HomeDialogCallback to reach homeFragment.
     */
    public static interface SettingsCallback {

    }

    public HomeSettingsDialog(final Context context) {
        super(context, R.style.SlidingDialog);
        contextRef = new WeakReference<>(context);

        // The listener drops the weak context on every dismissal, including the one caused by
        // cancel() from the close button.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (context != null) {
                    SoundManager.getInstance();
                }
                contextRef.clear();
            }
        });
    }

    /**
     * Besides swapping the icon, this starts or pauses background music to match the stored
     * preference, so the call from onCreate also resumes music when it is switched on.
     */
    public void updateMusicToggle() {
        final Context context = contextRef.get();
        if (musicToggle != null && context != null) {
            if (PrefsManager.getInstance().isMusicOn(context)) {
                musicToggle.setImageResource(R.drawable.toggle_on);
                SoundManager.getInstance().playBgMusic(contextRef.get());
            } else {
                musicToggle.setImageResource(R.drawable.toggle_off);
                SoundManager.getInstance().pauseBgMusic();
            }
        }
    }

    /**
     * Only the icon changes here; no sound is started or stopped.
     */
    public void updateSoundToggle() {
        final Context context = contextRef.get();
        if (soundToggle != null && context != null) {
            if (PrefsManager.getInstance().isSoundOn(context)) {
                soundToggle.setImageResource(R.drawable.toggle_on);
            } else {
                soundToggle.setImageResource(R.drawable.toggle_off);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_settings);
        // Any failure reaching the window is printed and ignored, leaving the style's default
        // size; otherwise the sheet spans the full width and wraps its content height.
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (lp != null) {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no context left, no listeners are wired and the toggles stay null, so the two
        // update calls below do nothing; the version text is still filled in.
        Context context = contextRef.get();

        if (context != null) {
            soundToggle = findViewById(R.id.sound_toggleButton);
            musicToggle = findViewById(R.id.music_toggleButton);

            // The language row closes this sheet and opens the language list, only while the home
            // fragment returns a context.
            findViewById(R.id.localeSelectorParent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (settingsCallback != null) {
                        HomeDialogCallback callback = (HomeDialogCallback) settingsCallback;
                        Context ctx = callback.homeFragment.getActivity();
                        if (ctx != null) {
                            callback.homeFragment.dismissSettingsDialog();
                            // Any language dialog already open is dismissed before a new one is
                            // shown, so only one is on screen.
                            callback.homeFragment.dismissLanguageDialog();
                            callback.homeFragment.showLanguageDialog();
                        }
                    }
                }
            });

            // Sound, music, feedback and close share one listener that branches on the view id.
            findViewById(R.id.soundParent).setOnClickListener(toggleClickListener);
            findViewById(R.id.musicParent).setOnClickListener(toggleClickListener);
            findViewById(R.id.feedbackParent).setOnClickListener(toggleClickListener);
            findViewById(R.id.close_settings).setOnClickListener(toggleClickListener);
        }
        // Syncs both icons with the stored preferences each time the sheet is built.
        updateSoundToggle();
        updateMusicToggle();

        TextView tvAppVersion = findViewById(R.id.tvAppVersion);

        if (tvAppVersion != null) {

            String appVersion = "1.04";
            // R.string.app_version is a format string that receives the version text as its
            // argument.
            tvAppVersion.setText(getContext().getString(R.string.app_version, appVersion));
        }
    }

    public View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps on views that are not VISIBLE are ignored.
            if (v.getVisibility() == View.VISIBLE) {
                switch (v.getId()) {
                    case R.id.musicParent: {
                        if (settingsCallback != null) {
                            HomeDialogCallback callback = (HomeDialogCallback) settingsCallback;
                            Context context = callback.homeFragment.getContext();
                            if (context != null) {
                                PrefsManager prefsManager = PrefsManager.getInstance();
                                // The stored value is inverted, so on becomes off and off becomes
                                // on. apply() updates the in-memory preferences at once, so a read
                                // right after it sees the new value while the disk write happens
                                // in the background.
                                boolean musicOn = !PrefsManager.getInstance().isMusicOn(callback.homeFragment.getContext());
                                prefsManager.preferences.edit().putBoolean(context.getString(R.string.musicState), musicOn).apply();
                                // The icon is refreshed through the fragment's settingsDialog, not
                                // this instance, so it only updates if that field points at the
                                // open dialog.
                                if (callback.homeFragment.settingsDialog != null) {
                                    callback.homeFragment.settingsDialog.updateMusicToggle();
                                }
                            }
                        }
                        break;
                    }

                    case R.id.soundParent: {
                        if (settingsCallback != null) {
                            HomeDialogCallback callback = (HomeDialogCallback) settingsCallback;
                            Context context = callback.homeFragment.getContext();
                            if (context != null) {
                                PrefsManager prefsManager = PrefsManager.getInstance();
                                // Same inversion as for music, stored under the key named by
                                // R.string.soundState.
                                boolean soundOn = !PrefsManager.getInstance().isSoundOn(callback.homeFragment.getContext());
                                prefsManager.preferences.edit().putBoolean(context.getString(R.string.soundState), soundOn).apply();
                                if (callback.homeFragment.settingsDialog != null) {
                                    callback.homeFragment.settingsDialog.updateSoundToggle();
                                }
                            }
                        }
                        break;
                    }

                    case R.id.feedbackParent: {
                        if (settingsCallback != null) {
                            HomeDialogCallback callback = (HomeDialogCallback) settingsCallback;
                            if (callback.homeFragment.getContext() != null) {
                                // The settings sheet is dismissed before s.a runs with the
                                // fragment's context.
                                callback.homeFragment.dismissSettingsDialog();
                                s.a(callback.homeFragment.getContext(), null);
                            }
                        }
                        break;
                    }

                    case R.id.close_settings: {
                        // The tap sound plays before cancel(), which dismisses the sheet and so
                        // clears contextRef through the dismiss listener.
                        SoundManager.getInstance().playButtonTap(getContext());
                        cancel();
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    };
}
