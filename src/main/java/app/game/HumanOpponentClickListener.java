/*
 * Responds to a finished press on the home screen by opening the color selector for human
 * opponents. It passes the NORMAL type's ordinal under "opponentType" in a JSON string, and only
 * acts while the home fragment is resumed, attached and not being removed.
 */
package app.game;

import android.app.Fragment;

import app.ludo.util.SoundManager;

import com.jaldarix.ludooffline.game.Player;

import org.json.JSONException;
import org.json.JSONObject;

public class HumanOpponentClickListener implements HomeFragment.PressCallback {

    public final HomeFragment homeFragment;

    public HumanOpponentClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onFinished() {
        if (this.homeFragment.getContext() != null && this.homeFragment.isResumed()) {
            SoundManager.getInstance().playButtonTap(this.homeFragment.getContext());
            Fragment fragment = this.homeFragment;
            if (fragment.getContext() != null && fragment.isAdded() && !fragment.isRemoving()) {
                JSONObject data = new JSONObject();
                try {
                    data.put("opponentType", Player.PlayerType.NORMAL.ordinal());
                    // Navigation sits inside the try, so a failed put leaves the screen unchanged.
                    ScreenNavigator.getInstance().navigate(fragment.getActivity(), ScreenNavigator.Screen.SCREEN_COLOR_SELECTOR, true, "colorSelectorScreenComputer", data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
