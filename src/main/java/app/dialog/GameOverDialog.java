/*
 * Fills the game-over dialog from the JSON string in gameData. It shows a won or lost line, then
 * one coloured row per player in the order the array lists them. onCreate reads gameData, so the
 * string must be set before the first show(). Two Lottie assets are loaded by name, each with a
 * listener object that holds this dialog. The home button goes back through the game screen, held
 * in a weak reference, and then dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.GameFragment;
import app.ludo.util.SoundManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.google.gson.Gson;
import com.jaldarix.ludooffline.game.Player;
import com.legends.ludo.king.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the finishing order of a finished game (first is the winner) and whether the player won,
 * with its two celebration animations; its button leads back to the home screen.
 */
public class GameOverDialog extends Dialog {
    public WeakReference<GameFragment> activityRef;
    public String gameData;
    public LottieAnimationView starParticlesAnimation;
    public LottieAnimationView circularBlastAnimation;

    public GameOverDialog(Context context, int theme) {
        super(context, theme);
        // Not cancelable, so the back key does not close it; the home button's handler dismisses
        // it.
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_over);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Only the width is widened to the screen; the height keeps the value the window already
        // had.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        starParticlesAnimation = findViewById(R.id.star_particles);
        circularBlastAnimation = findViewById(R.id.circular_blast);
        TextView result = findViewById(R.id.game_over_result);
        LinearLayout standings = findViewById(R.id.game_over_standings);
        try {
            // A malformed string or a missing key throws JSONException, which is caught below.
            // Whatever was set before the failure stays: without a players key the result text
            // shows but no rows are added.
            JSONObject data = new JSONObject(gameData);
            result.setText(data.getBoolean("isCurrentPlayerWinner") ? R.string.you_won : R.string.you_lost);
            // The players entry is read as text and parsed by Gson into Player objects, not walked
            // through org.json.
            Player[] players = new Gson().fromJson(data.getString("players"), Player[].class);
            for (int place = 0; place < players.length; place++) {
                TextView row = new TextView(getContext());
                // Place is the index plus one, so the third entry gets 3 in the standing_row
                // format. Its colour comes from GameFragment.colorOf, which gives red for any
                // colour other than green, yellow or blue.
                row.setText(getContext().getString(R.string.standing_row, place + 1, players[place].getName()));
                row.setTextColor(getContext().getResources().getColor(GameFragment.colorOf(players[place].getPlayerColor())));
                row.setTextSize(18);
                standings.addView(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both animations load from app assets by file name; each gets its own listener object
        // constructed with this dialog.
        LottieCompositionFactory.fromAsset(getContext(), "star_particles.json", new LoopCompositionListener(this));
        LottieCompositionFactory.fromAsset(getContext(), "circular_blast.json", new PlayOnceCompositionListener(this));

        findViewById(R.id.game_over_home).setOnClickListener(v -> {
            SoundManager.getInstance().playButtonTap(getContext());
            // The reference may never have been set or may already be cleared; in either case the
            // button only plays the tap and dismisses.
            GameFragment gameFragment = activityRef != null ? activityRef.get() : null;
            if (gameFragment != null) {
                gameFragment.goHome();
            }
            dismiss();
        });
    }
}
