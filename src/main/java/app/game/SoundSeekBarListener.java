/*
 * Saves the seek bar position to shared preferences under seekBarValue once the user lets go of
 * the bar. Moves during the drag are not stored, and the fragment passed to the constructor is not
 * kept.
 */
package app.game;

import android.widget.SeekBar;

import app.ludo.util.PrefsManager;

public class SoundSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    public SoundSeekBarListener(GameFragment gameFragment) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // apply() writes in the background, so saving does not block the UI thread.
        PrefsManager.getInstance().preferences.edit().putInt("seekBarValue", progress).apply();
    }
}
