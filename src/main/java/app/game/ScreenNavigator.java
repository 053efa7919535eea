/*
 * Lazily created singleton that maps screen ids to new fragment instances and swaps them into the
 * screenHolder container. It can also record the change on the back stack under a tag. When data
 * is given, it reaches the fragment as the string argument "data".
 */
package app.game;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.legends.ludo.king.R;

public class ScreenNavigator {
    public static ScreenNavigator instance = null;

    public boolean transactionsEnabled;

    /**
     * A new fragment is built on every call; unknown ids fall back to a new HomeFragment, so a
     * wrong id shows home instead of failing.
     */
    public Fragment getScreen(int screen) {
        switch (screen) {
            case Screen.SCREEN_COLOR_SELECTOR:
                return new ColorSelectorFragment();
            case Screen.SCREEN_HOME:
                return new HomeFragment();
            case Screen.SCREEN_GAME:
                return new GameFragment();
            case Screen.SCREEN_EXIT:
                return new ExitFragment();
            default:
                return new HomeFragment();
        }
    }

    public void navigate(Activity activity, int screen, boolean addToBackStack, final String tag, String data) {
        try {
            Fragment newScreen = getScreen(screen);

            // A null data leaves the fragment without arguments, so its getArguments returns null.
            if (data != null) {
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                newScreen.setArguments(bundle);
            }
            FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();

            if (addToBackStack) {
                fragmentTransaction.addToBackStack(tag);
            }

            // When transactions are disabled, navigation builds the screen and then silently drops
            // it; an exception is only logged.
            if (transactionsEnabled) {
                fragmentTransaction.replace(R.id.screenHolder, newScreen, tag);
                fragmentTransaction.commit();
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

    /**
     * The values are plain constants that getScreen switches on; only their distinctness matters
     * there.
     */
    public interface Screen {
        int SCREEN_HOME = 1;
        int SCREEN_GAME = 3;
        int SCREEN_COLOR_SELECTOR = 26;
        int SCREEN_EXIT = 7;
    }

    /**
     * Tag string for the exit screen, separate from the int id Screen.SCREEN_EXIT that shares its
     * name.
     */
    static final String SCREEN_EXIT = "exitScreen";
}
