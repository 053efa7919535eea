package app;

import app.ads.AdHandler;
import app.game.NavigationLock;
import app.game.ScreenNavigator;
import app.ludo.util.PrefsManager;
import app.ludo.util.SoundManager;
import app.ludo.util.ToastHelper;
import app.ludo.util.TypefaceCache;

/**
 * The app's singletons live in statics, which outlast one test in the same JVM; each UI test
 * starts from none.
 */
public class Singletons {

    public static void reset() {
        PrefsManager.instance = null;
        AdHandler.instance = null;
        AdHandler.activityRef = null;
        ToastHelper.instance = null;
        TypefaceCache.instance = null;
        SoundManager.instance = null;
        ScreenNavigator.instance = null;
        // Zero leaves the navigation lock open, because uptime never falls below it.
        NavigationLock.lockedUntil = 0;
    }
}
