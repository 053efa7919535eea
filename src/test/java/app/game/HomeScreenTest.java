/*
 * Drives the main activity under Robolectric and checks the home screen by tapping its views, then
 * inspecting the resulting fragments, dialogs, preferences and started intents. Each test starts
 * from reset singletons and restores the JVM default locale afterwards, because picking a language
 * changes it. The helpers launch the activity and advance the main looper's clock so delayed
 * hand-overs run. They also read whichever fragment sits in the screen holder after flushing
 * pending transactions, and build an add/remove dialog whose callbacks are recorded. Tests that
 * relaunch first tear the earlier activity down through the shared controller field.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.AddRemovePlayerDialog;
import app.dialog.LanguageDialog;
import app.dialog.HomeSettingsDialog;
import app.ludo.util.LocaleHelper;
import app.ludo.util.PrefsManager;
import app.ludo.util.SoundManager;

import com.google.gson.Gson;
import com.jaldarix.ludooffline.cardinal.MainActivity;
import com.jaldarix.ludooffline.game.Player;
import com.jaldarix.ludooffline.game.Player.PlayerColor;
import com.jaldarix.ludooffline.game.Player.PlayerType;
import com.legends.ludo.king.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import app.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Every control of the home screen, the language choice and the colour selector, tapped as a user
 * would.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Captured before each test and restored in restoreLocale, so a Hindi pick does not leak into
     * later tests.
     */
    private Locale defaultLocale;
    /**
     * Holds the controller of the latest launch. Tests use it to tear the activity down and, after
     * a recreate, to fetch the new instance.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void resetSingletons() {
        // Clears shared instances such as the sound and preference managers, so state set in one
        // test (music off, a saved game) does not carry over to the next.
        Singletons.reset();
        defaultLocale = Locale.getDefault();
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(defaultLocale);
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward by the given span, running every posted or
        // delayed message that falls inside it, such as animation hand-overs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private MainActivity launch() {
        // setup drives the activity through create, start, resume and visible. The idle after it
        // lets delayed work posted during start-up finish before the test inspects the screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        return controller.get();
    }

    private static Fragment screen(Activity activity) {
        // Pending transactions are flushed first; otherwise a replace started by a click would not
        // yet be visible to findFragmentById.
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.screenHolder);
    }

    private static int iconOf(Dialog dialog, int id) {
        // Reads back which drawable resource an ImageView was given, so toggle states are compared
        // by resource id instead of by pixels.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a home mode button and waits for its press animation to hand over. */
    private static ColorSelectorFragment openSelector(Activity activity, int modeButton) {
        activity.findViewById(modeButton).performClick();
        // The one-second idle covers the press animation before the fragment swap happens.
        idle(1000);
        Fragment selector = screen(activity);
        // Both the computer and the local button lead to a fragment with this same tag, as the
        // local-mode test relies on.
        assertEquals("colorSelectorScreenComputer", selector.getTag());
        return (ColorSelectorFragment) selector;
    }

    @Test
    public void lobbyMusicLoopsWhileHomeIsInFrontAndIsNotMadeWithMusicOff() {
        // Gives every media source a 60-second duration and no preparation delay, so the shadow
        // player can actually start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity activity = launch();
        MediaPlayer music = SoundManager.getInstance().bgMusicPlayer;
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        openSelector(activity, R.id.computer_mode_parent);
        // Opening the selector pauses the lobby music. Going back resumes the very same player
        // instance instead of building a new one.
        assertFalse(music.isPlaying());
        activity.findViewById(R.id.btn_back).performClick();
        screen(activity);
        assertSame(music, SoundManager.getInstance().bgMusicPlayer);
        assertTrue(music.isPlaying());
        // The first activity is torn down fully, so its player is released before the second
        // launch.
        controller.pause().stop().destroy();

        // The preference manager is rebuilt after the reset and music is stored as off before
        // launching. With music off no player object is created, so the field stays null.
        Singletons.reset();
        PrefsManager.getInstance().preferences.edit()
                .putBoolean(activity.getString(R.string.musicState), false).commit();
        launch();
        assertNull(SoundManager.getInstance().bgMusicPlayer);
    }

    @Test
    public void settingsTogglesSoundAndMusicOpensFeedbackShowsVersionAndCloses() {
        MainActivity activity = launch();
        activity.findViewById(R.id.settings_home).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HomeSettingsDialog);
        assertTrue(dialog.isShowing());
        PrefsManager prefs = PrefsManager.getInstance();
        // Both toggles start on, because sound and music are enabled by default in fresh
        // preferences.
        assertEquals(R.drawable.toggle_on, iconOf(dialog, R.id.sound_toggleButton));
        assertEquals(R.drawable.toggle_on, iconOf(dialog, R.id.music_toggleButton));

        // Tapping the row parent rather than the icon flips the stored preference and the icon
        // together. Music is tapped twice to check the toggle works in both directions.
        dialog.findViewById(R.id.soundParent).performClick();
        assertFalse(prefs.isSoundOn(activity));
        assertEquals(R.drawable.toggle_off, iconOf(dialog, R.id.sound_toggleButton));
        dialog.findViewById(R.id.musicParent).performClick();
        assertFalse(prefs.isMusicOn(activity));
        assertEquals(R.drawable.toggle_off, iconOf(dialog, R.id.music_toggleButton));
        dialog.findViewById(R.id.musicParent).performClick();
        assertTrue(prefs.isMusicOn(activity));
        assertEquals(R.drawable.toggle_on, iconOf(dialog, R.id.music_toggleButton));

        TextView version = dialog.findViewById(R.id.tvAppVersion);
        assertTrue(version.getText().toString().contains("1.04"));

        // Feedback dismisses the sheet and then starts a chooser wrapping an ACTION_SEND intent.
        // The chooser is read back from the shadow's queue of started activities.
        dialog.findViewById(R.id.feedbackParent).performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());

        // A fresh sheet is needed because feedback dismissed the previous one.
        activity.findViewById(R.id.settings_home).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close_settings).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsLanguageRowClosesTheSheetAndOpensTheLanguageList() {
        MainActivity activity = launch();
        activity.findViewById(R.id.settings_home).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The language row hands over: the settings sheet is dismissed and the latest dialog
        // becomes the language list.
        sheet.findViewById(R.id.localeSelectorParent).performClick();
        assertFalse(sheet.isShowing());
        Dialog languages = ShadowDialog.getLatestDialog();
        assertTrue(languages instanceof LanguageDialog);
        assertTrue(languages.isShowing());
    }

    @Test
    public void pickingHindiSavesItAndTheRecreatedHomeShowsHindiTexts() {
        MainActivity activity = launch();
        activity.findViewById(R.id.locale).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LanguageDialog);
        ViewGroup rows = dialog.findViewById(R.id.rvLocales);
        // Exactly two rows are shown, with English first and selected as the current language.
        assertEquals(2, rows.getChildCount());
        Button english = (Button) rows.getChildAt(0);
        Button hindi = (Button) rows.getChildAt(1);
        assertEquals("English", english.getText().toString());
        assertEquals("हिन्दी", hindi.getText().toString());
        assertTrue(english.isSelected());

        // Choosing Hindi saves the language, dismisses the list and recreates the activity. The
        // idle lets the recreate run.
        hindi.performClick();
        assertEquals("hi", LocaleHelper.getSavedLocale(activity).getLanguage());
        assertFalse(dialog.isShowing());
        idle(1000);

        // After the recreate the controller holds a new activity instance, and its home texts come
        // from the Hindi resources.
        MainActivity recreated = controller.get();
        assertTrue(recreated != activity);
        screen(recreated);
        // res/values-hi/strings.xml
        assertEquals("कंप्यूटर से खेलें",
                ((TextView) recreated.findViewById(R.id.computer_mode_parent)).getText().toString());
        assertEquals("साथ में खेलें",
                ((TextView) recreated.findViewById(R.id.local_mode_parent)).getText().toString());
        assertEquals("भाषा", ((TextView) recreated.findViewById(R.id.locale)).getText().toString());
    }

    @Test
    public void continueShowsOnlyWithSavedGameAndOpensTheSave() throws Exception {
        // Without the isGameSaved flag, continue is GONE. The activity is then destroyed so the
        // next launch reads the flag afresh.
        assertEquals(View.GONE, launch().findViewById(R.id.continue_game).getVisibility());
        controller.pause().stop().destroy();

        PrefsManager.getInstance().preferences.edit().putBoolean("isGameSaved", true).commit();
        MainActivity activity = launch();
        View continueGame = activity.findViewById(R.id.continue_game);
        assertEquals(View.VISIBLE, continueGame.getVisibility());
        continueGame.performClick();
        Fragment game = screen(activity);
        assertEquals("game", game.getTag());
        // Continue replaces home with the game fragment, whose JSON string argument has
        // fromSavedGame set to true.
        assertTrue(new JSONObject(game.getArguments().getString("data")).getBoolean("fromSavedGame"));
    }

    @Test
    public void computerAndLocalOpenTheSelectorWithTheirOpponentTypeAndBackReturnsHome() {
        MainActivity activity = launch();
        // A button from a layout keeps the theme's button style.
        Button computer = activity.findViewById(R.id.computer_mode_parent);
        assertTrue(computer.isAllCaps());
        assertTrue(computer.getMinHeight() > 0);
        // opponentType records whether the other seats are computer players (AI) or people sharing
        // the device (NORMAL).
        assertEquals(PlayerType.AI, openSelector(activity, R.id.computer_mode_parent).opponentType);
        activity.findViewById(R.id.btn_back).performClick();
        Fragment home = screen(activity);
        assertTrue(home instanceof HomeFragment);
        assertEquals("home", home.getTag());

        assertEquals(PlayerType.NORMAL, openSelector(activity, R.id.local_mode_parent).opponentType);
    }

    @Test
    public void selectorCountsAndColoursGiveTheOpponentsAndPlayOpensTheGame() throws Exception {
        MainActivity activity = launch();
        ColorSelectorFragment selector = openSelector(activity, R.id.computer_mode_parent);
        // The selector opens on the two-player count, with red first and yellow second.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivTwoPlayerTick).getVisibility());
        assertEquals(PlayerColor.RED, selector.firstColor);
        assertEquals(PlayerColor.YELLOW, selector.secondColor);

        // Picking green for player one moves player two to blue, so the pairs seen are red with
        // yellow and green with blue. Only green's tick gets the tick drawable.
        activity.findViewById(R.id.greenSelectorView_p1).performClick();
        assertEquals(PlayerColor.BLUE, selector.secondColor);
        assertEquals(R.drawable.tick,
                shadowOf(activity.findViewById(R.id.green_tick).getBackground()).getCreatedFromResId());
        assertNull(activity.findViewById(R.id.red_tick).getBackground());
        // Tapping the count already chosen keeps the colour shown and the one played.
        activity.findViewById(R.id.count1).performClick();
        assertEquals(PlayerColor.GREEN, selector.firstColor);
        assertNull(activity.findViewById(R.id.red_tick).getBackground());
        assertEquals(R.drawable.tick,
                shadowOf(activity.findViewById(R.id.green_tick).getBackground()).getCreatedFromResId());

        // count3 gives the four-player layout. With four players the order resets to red, green,
        // yellow, blue, even though green had been picked.
        activity.findViewById(R.id.count3).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivFourPlayerTick).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivTwoPlayerTick).getVisibility());
        assertEquals(Arrays.asList(PlayerColor.RED, PlayerColor.GREEN, PlayerColor.YELLOW, PlayerColor.BLUE),
                Arrays.asList(selector.firstColor, selector.secondColor, selector.thirdColor, selector.fourthColor));

        // count2 gives three players, and then yellow is picked for player one.
        activity.findViewById(R.id.count2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivThreePlayerTick).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ivFourPlayerTick).getVisibility());
        activity.findViewById(R.id.yellowSelectorView_p1).performClick();

        // Play opens the game fragment, whose players argument is a Gson array. With three players
        // and yellow picked, the order is yellow, blue, red. In computer mode only the first seat
        // is NORMAL.
        activity.findViewById(R.id.play_colorSelector).performClick();
        Fragment game = screen(activity);
        assertTrue(game instanceof GameFragment);
        assertEquals("game", game.getTag());
        JSONObject data = new JSONObject(game.getArguments().getString("data"));
        Player[] players = new Gson().fromJson(data.getString("players"), Player[].class);
        assertEquals(3, players.length);
        assertEquals(Arrays.asList(PlayerColor.YELLOW, PlayerColor.BLUE, PlayerColor.RED),
                Arrays.asList(players[0].playerColor, players[1].playerColor, players[2].playerColor));
        assertEquals(Arrays.asList(PlayerType.NORMAL, PlayerType.AI, PlayerType.AI),
                Arrays.asList(players[0].playerType, players[1].playerType, players[2].playerType));
    }

    /** Records what the add/remove dialog reports. */
    private static class Picks implements AddRemovePlayerDialog.AddRemoveCallbacks {
        /**
         * Every callback value in arrival order: a colour from an Add row, or the Player from a
         * Remove row.
         */
        final List<Object> picked = new ArrayList<>();

        @Override
        public void onColorSelected(PlayerColor color) {
            picked.add(color);
        }

        @Override
        public void onPlayerSelected(Player player) {
            picked.add(player);
        }

        @Override
        public void onDismissed() {
        }
    }

    /**
     * Rows are matched by their tag rather than by position, because the dialog places colours in
     * its own order. The test fails if no row carries the colour.
     */
    private static View row(Dialog dialog, PlayerColor color) {
        for (int id : new int[] {R.id.view1_parent, R.id.view2_parent, R.id.view3_parent, R.id.view4_parent}) {
            View row = dialog.findViewById(id);
            if (row.getTag() == color) {
                return row;
            }
        }
        throw new AssertionError("no row for " + color);
    }

    /**
     * Pairs the row with its text view by index in the two parallel arrays, so view1_parent goes
     * with add_remove_view1_txt.
     */
    private static String rowText(Dialog dialog, PlayerColor color) {
        int[] rows = {R.id.view1_parent, R.id.view2_parent, R.id.view3_parent, R.id.view4_parent};
        int[] texts = {R.id.add_remove_view1_txt, R.id.add_remove_view2_txt, R.id.add_remove_view3_txt,
                R.id.add_remove_view4_txt};
        View colourRow = row(dialog, color);
        for (int i = 0; i < rows.length; i++) {
            if (dialog.findViewById(rows[i]) == colourRow) {
                return ((TextView) dialog.findViewById(texts[i])).getText().toString();
            }
        }
        throw new AssertionError();
    }

    private static AddRemovePlayerDialog showAddRemove(Activity activity, Picks picks, PlayerColor... colours) {
        List<Player> players = new ArrayList<>();
        for (PlayerColor colour : colours) {
            // Each colour becomes a NORMAL player named after the colour. colours[0] is also
            // passed to the dialog, so at least one colour is required.
            players.add(Player.generateNewPlayer(4, PlayerType.NORMAL, colour, colour.name(), "1"));
        }
        AddRemovePlayerDialog dialog = new AddRemovePlayerDialog(activity, colours[0], players);
        // The listener is set before show so that taps during the test reach picks.
        dialog.listener = picks;
        dialog.show();
        return dialog;
    }

    @Test
    public void addRemoveRowsOfferAddForFreeColoursAndRemoveOnlyAboveTwoPlayers() {
        // A plain Activity is enough, because the dialog is built directly rather than through the
        // home screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Picks picks = new Picks();
        AddRemovePlayerDialog three = showAddRemove(activity, picks, PlayerColor.RED, PlayerColor.GREEN, PlayerColor.YELLOW);
        assertEquals("Add", rowText(three, PlayerColor.BLUE));
        assertEquals("Remove", rowText(three, PlayerColor.RED));
        // Blue is free, so tapping it reports the colour. Green is taken, so tapping it reports
        // the matching Player: the same object held at index 1 of the dialog's list.
        row(three, PlayerColor.BLUE).performClick();
        row(three, PlayerColor.GREEN).performClick();
        assertEquals(PlayerColor.BLUE, picks.picked.get(0));
        assertSame(three.players.get(1), picks.picked.get(1));
        three.dismiss();

        picks.picked.clear();
        AddRemovePlayerDialog two = showAddRemove(activity, picks, PlayerColor.RED, PlayerColor.YELLOW);
        // With only two players the taken rows offer no Remove. Tapping red therefore reports
        // nothing, and only the green Add arrives.
        assertFalse("Remove".equals(rowText(two, PlayerColor.RED)));
        row(two, PlayerColor.RED).performClick();
        row(two, PlayerColor.GREEN).performClick();
        assertEquals(Arrays.asList((Object) PlayerColor.GREEN), picks.picked);
    }
}
