/*
 * Checks PrefsManager's defaults, that its counters persist, and that clearing a saved game
 * removes only that game's keys. The singleton is cleared before and after each test, so
 * getInstance builds a new manager over the Robolectric preferences.
 */
package app.ludo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsManagerTest {
    /**
     * The keys a saved match is stored under; clearGameState must remove every one of them.
     */
    private static final String[] SAVED_GAME_KEYS = {"game", "currentPlayerColor", "currentMove", "movingToken",
            "killerMove", "movingKilledToken", "isDiceAnimating", "gameOverState", "isGameSaved"};

    private Context context;

    @Before
    public void setUp() {
        PrefsManager.instance = null;
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        PrefsManager.instance = null;
    }

    @Test
    public void defaultsAndForceWinCounters() {
        PrefsManager prefs = PrefsManager.getInstance();
        assertEquals(6, prefs.getSpawnValue(context));
        assertEquals(4, prefs.getTokenCount(context));
        assertTrue(prefs.isSoundOn(context));
        // A null context gives false rather than the default true.
        assertFalse(prefs.isSoundOn(null));
        assertTrue(prefs.isMusicOn(context));
        assertEquals(0, prefs.getForceWinCount());
        assertEquals(0, prefs.getForceWinStreak());
        assertFalse(prefs.isGameSaved());

        prefs.setForceWinCount(3);
        prefs.setForceWinStreak(5);
        // After release, a new instance still reads back the counters, which shows the setters
        // write through to storage rather than only to fields.
        prefs.release();
        assertEquals(3, PrefsManager.getInstance().getForceWinCount());
        assertEquals(5, PrefsManager.getInstance().getForceWinStreak());
    }

    @Test
    public void clearGameStateRemovesOnlyTheSavedGame() {
        PrefsManager prefs = PrefsManager.getInstance();
        SharedPreferences.Editor editor = prefs.preferences.edit();
        for (String key : SAVED_GAME_KEYS) {
            editor.putString(key, "x");
        }
        // The loop wrote isGameSaved as a string, so it is removed and rewritten as a boolean for
        // isGameSaved to read. The spawn value is an unrelated key that must survive the clear.
        editor.remove("isGameSaved").putBoolean("isGameSaved", true).putInt("preference_spawnValue", 5).commit();
        assertTrue(prefs.isGameSaved());

        prefs.clearGameState();
        for (String key : SAVED_GAME_KEYS) {
            assertFalse(key, prefs.preferences.contains(key));
        }
        assertFalse(prefs.isGameSaved());
        assertEquals(5, prefs.getSpawnValue(context));
    }
}
