/*
 * Background task that loads each sound effect into the SoundManager's pool and writes the
 * returned sample IDs into its public fields. SoundManager.getInstance starts it on a new thread
 * just after building the pool, so each ID stays 0 until its load has run. Playing a sound before
 * then passes sample ID 0 to the pool.
 */
package app.ludo.util;

import com.jaldarix.ludooffline.cardinal.LudoApp;
import com.legends.ludo.king.R;

public class SoundLoader implements Runnable {

    public final SoundManager soundManager;

    public SoundLoader(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    @Override
    public void run() {
        // An exception stops the remaining loads and leaves their IDs at 0; it is only printed.
        try {
            soundManager.diceRollSound = soundManager.soundPool.load(LudoApp.appContext, R.raw.diceroll, 1);
            soundManager.killAlterSound = soundManager.soundPool.load(LudoApp.appContext, R.raw.kill_alter, 1);
            soundManager.opponentTurnSound = soundManager.soundPool.load(LudoApp.appContext, R.raw.opponent_turn, 1);
            soundManager.tokenMoveSound = soundManager.soundPool.load(LudoApp.appContext, R.raw.token_move, 1);
            soundManager.lastSecSound = soundManager.soundPool.load(LudoApp.appContext, R.raw.last_sec, 1);
            soundManager.tokenHomeSound = soundManager.soundPool.load(LudoApp.appContext, R.raw.ludo_token_home, 1);
            soundManager.safeCellSound = soundManager.soundPool.load(LudoApp.appContext, R.raw.safe_cell, 1);
            soundManager.gameOverSound = soundManager.soundPool.load(LudoApp.appContext, R.raw.game_over, 1);
            soundManager.buttonTapSound = soundManager.soundPool.load(LudoApp.appContext, R.raw.button_tap, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
