/*
 * Shows sound and music switches and a slider, keeping their states in PrefsManager's shared
 * preferences. The game screen must set settingsCallback and seekBarListener before show(),
 * because onCreate wires the slider to that listener. The click handler uses the callback to reach
 * the game screen's context. Switching music also starts or pauses the background music, while
 * switching sound only stores the flag. Both redraw the switch images through updateToggles.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.game.ScreenDialogListener;
import app.ludo.util.PrefsManager;
import app.ludo.util.SoundManager;

import com.legends.ludo.king.R;

/**
 * The game screen's settings: sound and music toggles and a slider whose listener the game screen
 * sets. Its handlers reach the game through the callback, a ScreenDialogListener.
 */
public class SettingsDialog extends Dialog {

    public ImageView soundToggle;
    public ImageView musicToggle;
    /**
     * Must be a ScreenDialogListener, since gameContext casts it to that type to reach its
     * gameFragment.
     */
    public SettingsCallback settingsCallback;
    /**
     * Handed to the slider in onCreate, so it has to be assigned before the dialog is first shown.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener;

    /**
     * Declares no methods; it only serves as the declared type of settingsCallback.
     */
    public interface SettingsCallback {

    }

    public SettingsDialog(Context context) {
        super(context, R.style.SlidingDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_settings);
        // Same guarded resize as the other dialogs: a missing attribute set or any exception
        // leaves the theme size.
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

        soundToggle = findViewById(R.id.sound_toggleButton);
        musicToggle = findViewById(R.id.music_toggleButton);
        findViewById(R.id.soundParent).setOnClickListener(clickListener);
        findViewById(R.id.musicParent).setOnClickListener(clickListener);
        findViewById(R.id.close_settings).setOnClickListener(clickListener);

        SeekBar seekBar = findViewById(R.id.sound_seekBar);
        // The slider starts at the stored seekBarValue, or 50 when none is saved; nothing in this
        // class writes that key back.
        seekBar.setProgress(PrefsManager.getInstance().preferences.getInt("seekBarValue", 50));
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        // Draws the switches from the stored flags right after the views are found, so the first
        // frame matches the preferences.
        updateToggles();
    }

    /**
     * Shows the stored sound and music states; opening the dialog changes no playback.
     */
    public void updateToggles() {
        PrefsManager prefsManager = PrefsManager.getInstance();
        soundToggle.setImageResource(prefsManager.isSoundOn(getContext()) ? R.drawable.toggle_on : R.drawable.toggle_off);
        musicToggle.setImageResource(prefsManager.isMusicOn(getContext()) ? R.drawable.toggle_on : R.drawable.toggle_off);
    }

    /**
     * The game screen's context, or null once it is detached or when no callback was set.
     */
    public Context gameContext() {
        return settingsCallback != null ? ((ScreenDialogListener) settingsCallback).gameFragment.getContext() : null;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = gameContext();
            PrefsManager prefsManager = PrefsManager.getInstance();
            switch (v.getId()) {
                case R.id.musicParent:
                    // Without a game context the tap is ignored: neither the preference nor the
                    // switch image changes.
                    if (context != null) {
                        boolean musicOn = !prefsManager.isMusicOn(context);
                        // The new value is the inverse of isMusicOn, stored under the musicState
                        // string resource, so each tap flips it. apply() writes it in the
                        // background.
                        prefsManager.preferences.edit().putBoolean(context.getString(R.string.musicState), musicOn).apply();
                        if (musicOn) {
                            // Playback follows the switch immediately: it plays when switched on
                            // and pauses when switched off.
                            SoundManager.getInstance().playBgMusic(context);
                        } else {
                            SoundManager.getInstance().pauseBgMusic();
                        }
                        updateToggles();
                    }
                    break;
                case R.id.soundParent:
                    if (context != null) {
                        boolean soundOn = !prefsManager.isSoundOn(context);
                        // Only the flag changes here; sounds check it later through isSoundOn, as
                        // GameFragment.playSound does before each effect.
                        prefsManager.preferences.edit().putBoolean(context.getString(R.string.soundState), soundOn).apply();
                        updateToggles();
                    }
                    break;
                case R.id.close_settings:
                    // The tap sound uses the dialog's own context, so closing works even without a
                    // callback. cancel() also triggers the dismiss listener the game screen sets,
                    // which resumes the game.
                    SoundManager.getInstance().playButtonTap(getContext());
                    cancel();
                    break;
                default:
                    break;
            }
        }
    };
}
