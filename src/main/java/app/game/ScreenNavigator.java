package app.game;

import android.os.Bundle;

import b.i.a.a;
import b.i.a.e_2;
import b.i.a.f_2;
import b.i.a.k_2;

import com.legends.ludo.king.R;

/**
 * Single shared navigator that builds screens by id and replaces the content of screenHolder.
 */
public class ScreenNavigator {
    public static ScreenNavigator instance = null;

    public boolean transactionsEnabled;

    public e_2 getScreen(int screen) {
        switch (screen) {
            case Screen.SCREEN_COLOR_SELECTOR:
                return new ColorSelectorFragment();
            case Screen.SCREEN_HOME:
                return new HomeFragment();
            case Screen.SCREEN_GAME:
                return new GameFragment();
            case Screen.SCREEN_EXIT:
                return new ExitFragment();
            // Unknown ids fall back to the home screen.
            default:
                return new HomeFragment();
        }
    }

    public void navigate(f_2 fragmentActivity, int screen, boolean addToBackStack, final String tag, String data) {
        try {
            e_2 newScreen = getScreen(screen);

            // With null data the fragment gets no arguments at all.
            if (data != null) {
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                newScreen.f(bundle);
            }
            k_2 fragmentManager = (k_2) fragmentActivity.d();
            a fragmentTransaction = new a(fragmentManager);

            if (addToBackStack) {
                // Back stack entries are named by tag, so later pops can match them.
                if (!fragmentTransaction.j) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                fragmentTransaction.i = true;
                fragmentTransaction.k = tag;
            }

            // When transactions are disabled, navigation builds the screen and then silently drops
            // it; an exception is only logged.
            if (transactionsEnabled) {
                fragmentTransaction.a(R.id.screenHolder, newScreen, tag, 2);
                fragmentTransaction.b();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ScreenNavigator getInstance() {
        if (instance == null) {
            instance = new ScreenNavigator();
        }
        return instance;
    }

    interface Screen {
        int SCREEN_HOME = 1;
        int SCREEN_GAME = 3;
        int SCREEN_COLOR_SELECTOR = 26;
        int SCREEN_EXIT = 7;
    }

    static final String SCREEN_EXIT = "exitScreen";
}
