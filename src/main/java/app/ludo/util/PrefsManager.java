/*
 * Lazily created singleton around the game's main preferences file, with typed getters and setters
 * that fall back to fixed defaults. Some keys come from string resources and need a Context to
 * resolve, while others are literal strings. clearGameState removes the saved-game keys in one
 * edit. release drops the shared instance, so the next getInstance builds a new wrapper.
 */
package app.ludo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaldarix.ludooffline.cardinal.LudoApp;
import com.legends.ludo.king.R;

public class PrefsManager {

    /**
     * Created by the first getInstance call and set back to null by release.
     */
    public static PrefsManager instance = null;
    public final SharedPreferences preferences;

    /**
     * Reads the application-wide context, so that context must already be set before the first
     * getInstance call.
     */
    public PrefsManager() {
        preferences = LudoApp.appContext.getSharedPreferences(
                LudoApp.appContext.getString(R.string.preference_file),
                Context.MODE_PRIVATE
        );
    }

    public static PrefsManager getInstance() {
        if (instance==null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    /**
     * A null context returns false, meaning sound off, instead of throwing. A non-null context
     * with no stored flag returns true.
     */
    public boolean isSoundOn(Context context) {
        if (context != null) {
            return preferences.getBoolean(context.getString(R.string.soundState), true);
        }
        return false;
    }

    /**
     * The context must be non-null because it is needed to resolve the key. Music defaults to on
     * when the flag was never stored.
     */
    public boolean isMusicOn(Context context) {
        return preferences.getBoolean(context.getString(R.string.musicState), true);
    }

    public void setTokenSpeed(int speed) {
        preferences.edit().putInt("tokenSpeed", speed).apply();
    }

    /**
     * Defaults: the spawn value is 6 and the token count is 4 when these keys are unset.
     */
    public int getSpawnValue(Context context) {
        return preferences.getInt(context.getString(R.string.preference_spawnValue), 6);
    }

    public int getTokenCount(Context context) {
        return preferences.getInt(context.getString(R.string.preference_tokenCount), 4);
    }

    /**
     * The key is spelled "shakeDevic" exactly, so any code that writes this flag must use the same
     * spelling.
     */
    public boolean isShakeDevice() {
        return preferences.getBoolean("shakeDevic", false);
    }

    public void setP2Name(Context context, String name) {
        preferences.edit().putString(context.getString(R.string.p2_name), name).apply();
    }

    public int getRoboLogic() {
        return preferences.getInt("preferences_playerRoboLogic", 1);
    }

    public boolean useSecondSpawnParent(Context context) {
        return preferences.getBoolean(context.getString(R.string.preference_useSecondSpawnParent), false);
    }

    /**
     * Both force-win values default to 0 and share their literal keys with the two setters below.
     */
    public int getForceWinCount() {
        return preferences.getInt("preferences_playerForceWinCount", 0);
    }

    public int getForceWinStreak() {
        return preferences.getInt("preferences_playerForceWinStreak", 0);
    }

    public void setForceWinCount(int count) {
        preferences.edit().putInt("preferences_playerForceWinCount", count).apply();
    }

    public void setForceWinStreak(int streak) {
        preferences.edit().putInt("preferences_playerForceWinStreak", streak).apply();
    }

    /**
     * Both kick-starter settings default to 3 when unset.
     */
    public int getTurnsToStuckKickStarter() {
        return preferences.getInt("preference_turnsToStuckPlayerKickStarter", 3);
    }

    public int getStuckKickStarterDuration() {
        return preferences.getInt("preference_stuckPlayerKickStarterDuration", 3);
    }

    /**
     * True once a game was saved and until clearGameState removes the key.
     */
    public boolean isGameSaved() {
        return preferences.getBoolean("isGameSaved", false);
    }

    /**
     * All nine removals go through one editor and one apply, so they are committed together as a
     * single batch.
     */
    public void clearGameState() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("game");
        editor.remove("currentPlayerColor");
        editor.remove("currentMove");
        editor.remove("movingToken");
        editor.remove("killerMove");
        editor.remove("movingKilledToken");
        editor.remove("isDiceAnimating");
        editor.remove("gameOverState");
        editor.remove("isGameSaved");
        editor.apply();
    }

    /**
     * Only the static reference is cleared. Objects already handed out keep working, and the
     * stored preferences are not changed.
     */
    public void release() {
        instance = null;
    }
}
