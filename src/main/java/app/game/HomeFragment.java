/*
 * Home screen that wires its buttons to navigation and dialogs and keeps background music tied to
 * the fragment's lifecycle. Music starts in onResume and is paused in onPause, onStop and
 * onDestroy. The continue link appears only when a game is saved, and it opens the game screen
 * with data marking it as loaded from the save. The two mode panels play a brief press animation,
 * then run the AI or human opponent callback when it ends. Each dialog is dismissed and nulled
 * before a new one is made, and again on destroy.
 */
package app.game;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.LanguageDialog;
import app.dialog.HomeSettingsDialog;
import app.ludo.util.PrefsManager;
import app.ludo.util.SoundManager;

import com.legends.ludo.king.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    public ImageView settingsButton;
    public Button localeButton;
    public ImageView backButton;
    public View localModeParent;
    public View computerModeParent;
    public TextView continueGameText;

    /**
     * At most one of each dialog is kept; the dismiss helpers null these fields so the next show
     * starts fresh.
     */
    public HomeSettingsDialog settingsDialog;
    public LanguageDialog languageDialog;

    @Override
    public void onResume() {
        super.onResume();
        SoundManager.getInstance().playBgMusic(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        SoundManager.getInstance().pauseBgMusic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        settingsButton = view.findViewById(R.id.settings_home);
        settingsButton.setOnClickListener(homeClickListener);

        localeButton = view.findViewById(R.id.locale);

        backButton = view.findViewById(R.id.ivBackButton);

        continueGameText = view.findViewById(R.id.continue_game);

        localeButton.setOnClickListener(v -> showLanguageDialog());
        continueGameText.setOnClickListener(v -> {
            // The game screen receives {"fromSavedGame":true} as its data argument and is added to
            // the back stack under the tag "game".
            JSONObject gameData = new JSONObject();
            try {
                gameData.put("fromSavedGame", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ScreenNavigator.getInstance().navigate(getActivity(), ScreenNavigator.Screen.SCREEN_GAME, true, "game", gameData.toString());
        });
        backButton.setOnClickListener(homeClickListener);
        // Visibility is decided once, when the view is built, from whether a game is saved.
        continueGameText.setVisibility(PrefsManager.getInstance().isGameSaved() ? View.VISIBLE : View.GONE);

        localModeParent = view.findViewById(R.id.local_mode_parent);
        computerModeParent = view.findViewById(R.id.computer_mode_parent);

        // Each panel's opponent callback runs only when its press animation ends, so the
        // navigation follows the visual press.
        computerModeParent.setOnClickListener(v -> playPressAnimation(computerModeParent, new AiOpponentClickListener(this)));
        localModeParent.setOnClickListener(v -> playPressAnimation(localModeParent, new HumanOpponentClickListener(this)));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SoundManager.getInstance().pauseBgMusic();
        dismissLanguageDialog();
        dismissSettingsDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundManager.getInstance().pauseBgMusic();
    }

    public View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ids other than back and settings hit default and return before the tap sound; both
            // handled ids end with the sound.
            if (getContext() != null) {
                switch (view.getId()) {
                    case R.id.ivBackButton:
                        if (getContext() == null) {
                            return;
                        }

                        showExitScreen();
                        break;
                    case R.id.settings_home:
                        if (getContext() == null) {
                            return;
                        }
                        try {
                            if (getContext() != null && isAdded()) {
                                // Any open settings dialog is dismissed first, so only one
                                // instance exists. Its cancel listener routes back to
                                // dismissSettingsDialog to clear the field.
                                dismissSettingsDialog();

                                settingsDialog = new HomeSettingsDialog(getContext());

                                settingsDialog.settingsCallback = new HomeDialogCallback(HomeFragment.this);
                                settingsDialog.setOnCancelListener(new HomeDialogCancelListener(HomeFragment.this));

                                settingsDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        return;
                }

                SoundManager.getInstance().playButtonTap(getContext());
            }
        }
    };

    /**
     * Dismisses only if showing, then nulls the field in either case. With a null field the call
     * does nothing, so repeated calls are harmless.
     */
    public final void dismissLanguageDialog() {
        if (languageDialog != null) {
            if (languageDialog.isShowing()) {
                languageDialog.dismiss();
            }
            languageDialog = null;
        }
    }

    public final void dismissSettingsDialog() {
        if (settingsDialog != null) {
            if (settingsDialog.isShowing()) {
                settingsDialog.dismiss();
            }
            settingsDialog = null;
        }
    }

    public void showExitScreen() {
        // Skipped when detached or being removed, so a tap during teardown does not push a new
        // screen.
        if (getContext() == null || !isAdded() || isRemoving()) {
            return;
        }

        // The exit screen is pushed onto the back stack under its tag, so ExitFragment's
        // popBackStack returns to this screen.
        ScreenNavigator.getInstance().navigate(getActivity(), ScreenNavigator.Screen.SCREEN_EXIT, true, ScreenNavigator.SCREEN_EXIT, null);
    }

    public final void showLanguageDialog() {
        if (getContext() == null) {
            return;
        }

        // The previous language dialog is closed first so two never stack.
        dismissLanguageDialog();

        languageDialog = new LanguageDialog(getContext(), R.style.SlidingDialog);
        languageDialog.show();
    }

    public interface PressCallback {
        void onFinished();
    }

    /**
     * Scales the view to 80% around its centre and back, then calls the callback when the
     * animation ends. The callback is skipped if the fragment lost its context in the meantime.
     */
    public final void playPressAnimation(View revealedView, PressCallback callback) {
        ScaleAnimation anim = new ScaleAnimation(
                1f,
                0.8f,
                1f,
                0.8f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // With a 10 ms duration and one reverse repeat, the whole press takes about 20 ms.
        anim.setDuration(10);
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (getContext() == null) {
                    return;
                }

                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        revealedView.startAnimation(anim);
    }
}
