/*
 * Drives MainActivity under Robolectric with the main looper's clock advanced by hand. setUp
 * clears the static singletons, builds the activity and idles, and startGame clicks through mode,
 * player count and play. playOnce acts only for people and then idles 100 ms, so AI turns and
 * animations advance on the virtual clock between steps. playToGameOver repeats it until a
 * GameOverDialog appears, and killSeen gathers across every step of one test.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.GameOverDialog;
import app.ludo.util.PrefsManager;

import com.jaldarix.ludooffline.cardinal.MainActivity;
import com.jaldarix.ludooffline.game.Player;
import com.jaldarix.ludooffline.game.Token;
import com.legends.ludo.king.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the game screen as people do: from home through the colour selector, tapping the dice and
 * the tokens of the people's colours while the computer plays its own.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /**
     * Kept so tests can pause and resume the activity mid-game.
     */
    ActivityController<MainActivity> controller;
    Activity activity;
    /**
     * Set once any playOnce step sees a token being killed; JUnit builds a fresh test instance per
     * test, so it starts false each time.
     */
    boolean killSeen;

    @Before
    public void setUp() {
        // Must run before the activity is built, or statics from an earlier test, such as a
        // lockedUntil from an older uptime, would carry over.
        Singletons.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Lets the work posted during onCreate, such as AdLaunchTask, run before the test acts.
        idle(500);
    }

    void idle(long millis) {
        // Advances the looper's clock and runs every task due within that window, so delayed posts
        // fire in test time rather than wall time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    GameFragment game() {
        return (GameFragment) activity.getFragmentManager().findFragmentByTag("game");
    }

    GameFragment startGame(int mode, int countButton) {
        activity.findViewById(mode).performClick();
        // Gives the screen opened by the mode button time to appear before its count and play
        // buttons are looked up.
        idle(500);
        activity.findViewById(countButton).performClick();
        activity.findViewById(R.id.play_colorSelector).performClick();
        idle(1000);
        assertTrue(game().game.isStarted());
        return game();
    }

    void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and point, so zero time passes and the view sees a tap;
        // the final 0 is the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** One step of a person's play: roll when it is their roll, else tap their first movable token. */
    void playOnce(GameFragment fragment) {
        Player player = fragment.game.getCurrentPlayer();
        // Only NORMAL players are driven; AI turns and running animations are left to the idle
        // below.
        if (player.getPlayerType() == Player.PlayerType.NORMAL && !fragment.animationRunning) {
            if (fragment.game.canRollDice()) {
                activity.findViewById(R.id.dice).performClick();
            } else if (fragment.game.canMoveToken() && fragment.movingToken == null) {
                for (Token token : player.getTokens()) {
                    if (token.canMove()) {
                        Rect rect = token.getRect();
                        // The token's rect is used directly as board-view coordinates, so its
                        // centre lands on the token.
                        tap(fragment.boardView, rect.exactCenterX(), rect.exactCenterY());
                        break;
                    }
                }
            }
        }
        // Sampled once per step, after the roll or tap has been sent.
        killSeen |= fragment.movingKilledToken != null;
        // Each step is 100 ms, so 40000 steps bound a game at about 4000 virtual seconds.
        idle(100);
    }

    GameOverDialog playToGameOver(GameFragment fragment) {
        // Stops at the first GameOverDialog, or after 40000 steps if a game never ends.
        for (int step = 0; step < 40000 && !(ShadowDialog.getLatestDialog() instanceof GameOverDialog); step++) {
            playOnce(fragment);
        }
        idle(500);
        return (GameOverDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Flattened in player order, then token order, so two arrays match only if every token sits at
     * the same index in the same order.
     */
    int[] positions(GameFragment fragment) {
        List<Integer> positions = new ArrayList<>();
        for (Player player : fragment.game.getPlayers()) {
            for (Token token : player.getTokens()) {
                positions.add(token.getCurrentPositionIndex());
            }
        }
        return positions.stream().mapToInt(Integer::intValue).toArray();
    }

    @Test
    public void computerGameOfTwoRunsToGameOverAndLeadsHome() {
        GameFragment fragment = startGame(R.id.computer_mode_parent, R.id.count1);
        // Mode 0 is computer play; count1 yields two players, as asserted next.
        assertEquals(0, fragment.game.getGameMode());
        assertEquals(2, fragment.game.getPlayers().size());

        GameOverDialog dialog = playToGameOver(fragment);
        assertFalse(fragment.game.isRunning());
        LinearLayout standings = dialog.findViewById(R.id.game_over_standings);
        assertEquals(2, standings.getChildCount());
        Player winner = null;
        for (Player player : fragment.game.getPlayers()) {
            if (player.getRoundStanding() == 1) {
                winner = player;
            }
        }
        // The winner is the player with round standing 1, and the first standings row must end
        // with that name.
        assertTrue(((TextView) standings.getChildAt(0)).getText().toString().endsWith(winner.getName()));
        boolean won = winner.getPlayerColor() == fragment.humanColor;
        assertEquals(activity.getString(won ? R.string.you_won : R.string.you_lost),
                ((TextView) dialog.findViewById(R.id.game_over_result)).getText().toString());
        assertNotNull(dialog.starParticlesAnimation.getComposition());
        assertNotNull(dialog.circularBlastAnimation.getComposition());
        // After one finished game the stored streak reads 2, and the win count grows only when the
        // human's colour won.
        assertEquals(2, PrefsManager.getInstance().getForceWinStreak());
        assertEquals(won ? 1 : 0, PrefsManager.getInstance().getForceWinCount());

        dialog.findViewById(R.id.game_over_home).performClick();
        idle(500);
        assertNull(game());
        // A finished game leaves nothing to continue, so the home screen hides that button.
        assertEquals(View.GONE, activity.findViewById(R.id.continue_game).getVisibility());
    }

    @Test
    public void gameThatEndsWhilePausedShowsItsGameOverOnceOnResume() {
        GameFragment fragment = startGame(R.id.computer_mode_parent, R.id.count1);
        int streak = PrefsManager.getInstance().getForceWinStreak();
        controller.pause();
        // playOnce keeps driving the game while the activity is paused, until the game stops
        // running.
        for (int step = 0; step < 40000 && fragment.game.isRunning(); step++) {
            playOnce(fragment);
        }
        idle(500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof GameOverDialog);

        controller.resume();
        idle(500);
        assertTrue(fragment.gameOverDialog.isShowing());
        // Counts every GameOverDialog ever shown, so a second show on resume would fail here.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GameOverDialog).count());
        // The streak grows by exactly one from its value when this game started.
        assertEquals(streak + 1, PrefsManager.getInstance().getForceWinStreak());
    }

    @Test
    public void playersCanLeaveAndJoinAComputerGameOfFourThatRunsToGameOver() {
        GameFragment fragment = startGame(R.id.computer_mode_parent, R.id.count3);
        // The player at index 2 of four; R.id.yellow_1 going GONE is asserted as that player's
        // view once they leave.
        Player leaving = fragment.game.getPlayers().get(2);

        activity.findViewById(R.id.game_players).performClick();
        idle(100);
        View row = rowOf(leaving.getPlayerColor());
        row.performClick();
        idle(100);
        // Confirms leaving; the same row and button are used again below to join.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_exitDialog).performClick();
        idle(100);
        assertEquals(3, fragment.game.getPlayers().size());
        assertNull(fragment.game.getPlayer(leaving.getPlayerColor()));
        assertEquals(View.GONE, activity.findViewById(R.id.yellow_1).getVisibility());

        activity.findViewById(R.id.game_players).performClick();
        idle(100);
        rowOf(leaving.getPlayerColor()).performClick();
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_exitDialog).performClick();
        idle(100);
        Player joined = fragment.game.getPlayer(leaving.getPlayerColor());
        assertEquals(Player.PlayerType.AI, joined.getPlayerType());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yellow_1).getVisibility());
        // The join flow must clear dialogOpen, or play would stay held.
        assertFalse(fragment.dialogOpen);

        boolean joinedPlayed = false;
        // No step cap: loops until the re-joined AI has rolled at least once, proving it is given
        // turns.
        while (!joinedPlayed) {
            playOnce(fragment);
            joinedPlayed = joined.getTotalDiceRolls() > 0;
        }
        GameOverDialog dialog = playToGameOver(fragment);
        // killSeen covers both the loop above and the run to game over.
        assertTrue(killSeen);
        assertEquals(4, ((LinearLayout) dialog.findViewById(R.id.game_over_standings)).getChildCount());
    }

    View rowOf(Player.PlayerColor color) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.view1_parent, R.id.view2_parent, R.id.view3_parent, R.id.view4_parent}) {
            // Rows are tagged with their PlayerColor, and identity comparison holds because each
            // enum constant is a single instance.
            if (dialog.findViewById(id).getTag() == color) {
                return dialog.findViewById(id);
            }
        }
        // A colour shown in no row fails the test, naming that colour.
        throw new AssertionError(color);
    }

    @Test
    public void peopleOnOneDeviceTakeTurns() {
        GameFragment fragment = startGame(R.id.local_mode_parent, R.id.count1);
        assertEquals(1, fragment.game.getGameMode());
        Player first = fragment.game.getCurrentPlayer();
        activity.findViewById(R.id.dice).performClick();
        idle(1000);
        // Drawable instances differ per load, so their constant states are compared to match the
        // face for the rolled value.
        assertEquals(activity.getDrawable(fragment.diceFaceResource()).getConstantState(),
                activity.findViewById(R.id.dice).getBackground().getConstantState());
        List<Player.PlayerColor> onTurn = new ArrayList<>();
        onTurn.add(first.getPlayerColor());
        for (int step = 0; step < 400; step++) {
            playOnce(fragment);
            Player.PlayerColor color = fragment.game.getCurrentPlayer().getPlayerColor();
            // Records only changes of player, so repeated turns of one player collapse into one
            // entry.
            if (onTurn.get(onTurn.size() - 1) != color) {
                onTurn.add(color);
            }
        }
        assertTrue(onTurn.size() > 3);
        for (int i = 2; i < onTurn.size(); i++) {
            // From index 2 on each entry equals the one two back, e.g. A, B, A, B, A, so exactly
            // two people alternate.
            assertEquals(onTurn.get(i % 2), onTurn.get(i));
        }
    }

    @Test
    public void savedGameResumesWhereItWasAndPlaysToTheEnd() {
        GameFragment fragment = startGame(R.id.computer_mode_parent, R.id.count1);
        // Saved in the pause after a roll that moves nothing, before the turn passes.
        for (int step = 0; step < 300 || !fragment.game.getCurrentPlayer().isLastMoveWasUnmovable() || fragment.game.canRollDice(); step++) {
            playOnce(fragment);
        }
        activity.findViewById(R.id.game_back).performClick();
        idle(100);
        // Positions and the player on turn are captured before answering the exit dialog, while
        // the game is still live.
        int[] saved = positions(fragment);
        Player.PlayerColor onTurn = fragment.game.getCurrentPlayer().getPlayerColor();
        // Answering no leaves the game, and the assertions below require that it was saved.
        ShadowDialog.getLatestDialog().findViewById(R.id.no_exitDialog).performClick();
        idle(500);
        assertNull(game());
        assertTrue(PrefsManager.getInstance().isGameSaved());

        View resume = activity.findViewById(R.id.continue_game);
        assertEquals(View.VISIBLE, resume.getVisibility());
        resume.performClick();
        idle(1000);
        GameFragment resumed = game();
        // A new fragment instance proves the game was rebuilt from the save, not kept in memory.
        assertNotEquals(fragment, resumed);
        assertEquals(onTurn, resumed.game.getCurrentPlayer().getPlayerColor());
        // Compared as strings so a mismatch prints both arrays.
        assertEquals(java.util.Arrays.toString(saved), java.util.Arrays.toString(positions(resumed)));

        assertNotNull(playToGameOver(resumed));
        // Finishing the resumed game clears the saved game.
        assertFalse(PrefsManager.getInstance().isGameSaved());
    }

    @Test
    public void gameSettingsStoreTheSeekBarPositionAndPauseTheGame() {
        GameFragment fragment = startGame(R.id.computer_mode_parent, R.id.count1);
        activity.findViewById(R.id.game_settings).performClick();
        idle(100);
        assertTrue(fragment.dialogOpen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar seekBar = dialog.findViewById(R.id.sound_seekBar);
        // A tap at 90% of the width moves the thumb there, which is asserted to give a progress
        // above 80.
        tap(seekBar, seekBar.getWidth() * 0.9f, seekBar.getHeight() / 2f);
        idle(100);
        assertTrue(seekBar.getProgress() > 80);
        // Default -1 makes a missing key fail rather than match.
        assertEquals(seekBar.getProgress(), PrefsManager.getInstance().preferences.getInt("seekBarValue", -1));

        dialog.findViewById(R.id.close_settings).performClick();
        idle(100);
        // Closing settings clears dialogOpen, so the game is no longer held.
        assertFalse(fragment.dialogOpen);
    }
}
