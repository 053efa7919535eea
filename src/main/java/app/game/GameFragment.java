/*
 * Runs a local Ludo match on screen. onViewCreated sizes the board, builds or restores a Game,
 * then starts a fade-in whose listener is told whether the game was restored. A turn moves through
 * startTurn, rollDice, continueTurn, processTurn, startTokenMove and walk, finishTokenMove (plus
 * finishKill after a kill), afterMove and endTurn, with gameCallbacks reacting to kills and turn
 * changes. Every delay runs on one main-thread Handler. The flags dialogOpen, movingToken,
 * killerMove, animationRunning, pendingContinue and stopped decide whether a posted step may still
 * act. Field ids become pixels through static tables rebuilt for the board rotation.
 */
package app.game;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.AddRemovePlayerDialog;
import app.dialog.ExitGameDialog;
import app.dialog.GameOverDialog;
import app.dialog.SettingsDialog;
import app.dialog.TwoButtonDialog;
import app.ludo.util.PrefsManager;
import app.ludo.util.SoundManager;
import app.ludo.util.TokenViewIds;
import app.ui.board.BoardView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.google.gson.Gson;
import com.jaldarix.ludooffline.customView.TimerProgress;
import com.jaldarix.ludooffline.game.BoardField;
import com.jaldarix.ludooffline.game.Game;
import com.jaldarix.ludooffline.game.Move;
import com.jaldarix.ludooffline.game.Player;
import com.jaldarix.ludooffline.game.Token;
import com.legends.ludo.king.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game screen: builds a Game from the colour selector's players or from the saved game, seats
 * the players around the board, and runs the turns (dice, token walks, kills, standings) until one
 * player is left.
 */
public class GameFragment extends Fragment {

    /** Field id -> top-left pixel {x, y} of its cell on the rotated board. */
    public static HashMap<Integer, int[]> pixelPositions;
    /** Field id -> {column, row} of its cell on the unrotated 15 x 15 board. */
    public static HashMap<Integer, int[]> boardPositions;

    /**
     * A full turn is 15000 ms; the tick loop takes 250 ms off each tick, so an unpaused turn lasts
     * 60 ticks.
     */
    public static final int TURN_TIME = 15000;
    public static final int TICK = 250;

    public Game game;
    public Player.PlayerColor humanColor;
    public boolean hasHumanColor;
    public boolean computerOpponent;
    public boolean cannotRandomlyMove = true;
    public boolean isSyncing;
    public boolean isTutorial;
    public int ftuUserVariant;
    public boolean keepPositions;
    /**
     * True only between onResume and onPause; while false, afterMove keeps the game-over runnable
     * in pendingGameOver instead of posting it.
     */
    public boolean canShowGameOver;
    /**
     * Set by goHome and onDestroyView. The tick loop, walk steps, endTurn and the computer's
     * delayed move check it and stop; nothing here sets it back.
     */
    public boolean stopped;
    /**
     * True while a dialog opened from this screen is up. It freezes the clock and blocks rolling,
     * continuing, moving and taps until it is cleared and resumePendingTurn runs.
     */
    public boolean dialogOpen;
    /**
     * Set by rollDice and cleared only when continueTurn offers moves or ends the turn. It is
     * saved with the game, so a roll interrupted by a save can be continued after a restore.
     */
    public boolean pendingContinue;
    public boolean animationRunning;
    /**
     * Clockwise degrees as rotationFor gives them: 0, 90, 180 or 270.
     */
    public int boardRotation;
    /**
     * Counts onTurnChanged calls; endTurn compares it before and after onPlayerMoved to learn
     * whether Game already passed the turn.
     */
    public int turnChanges;

    public BoardView boardView;
    public ImageView boardImage;
    public FrameLayout boardLayout;
    public FrameLayout animatingArea;
    public FrameLayout tokenLayout;
    public List<ImageView> tokenViews = new ArrayList<>();
    public int tokenSize;

    /**
     * The move being walked; while set, taps, the computer's move and the clock are all held.
     */
    public Move movingToken;
    public Move movingKilledToken;
    /**
     * The killer's move while its victim walks home; with movingKilledToken it keeps the clock
     * stopped until finishKill clears both.
     */
    public Move killerMove;

    public LottieComposition diceAnimation;
    public ImageView diceView;
    public LottieAnimationView diceLottie;

    public GameOverDialog gameOverDialog;
    /** The game over of a game that ended while this screen was paused; onResume posts it. */
    public GameOverRunnable pendingGameOver;
    public ExitGameDialog exitGameDialog;
    public TwoButtonDialog addPlayerDialog;
    public TwoButtonDialog removePlayerDialog;
    public SettingsDialog settingsDialog;

    /**
     * Runs when the settings dialog closes, lifting the hold and resuming the turn where it
     * stopped.
     */
    public SettingsCallbacks settingsCallbacks = new SettingsCallbacks() {
        @Override
        public void onDialogCancelled() {
            dialogOpen = false;
            resumePendingTurn();
        }
    };

    public View topLeftParent, topRightParent, bottomLeftParent, bottomRightParent;
    public TextView topLeftName, topRightName, bottomLeftName, bottomRightName;
    public TimerProgress topLeftTimer, topRightTimer, bottomLeftTimer, bottomRightTimer;
    public ImageView topLeftTurn, topRightTurn, bottomLeftTurn, bottomRightTurn;
    public ImageView topLeftTrophy, topRightTrophy, bottomLeftTrophy, bottomRightTrophy;

    /**
     * Every delayed step is posted here, so removeCallbacksAndMessages(null) drops the tick loop,
     * walks and computer moves in one call.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public interface SettingsCallbacks {
        void onDialogCancelled();
    }

    public Game.GameCallBacks gameCallbacks = new Game.GameCallBacks() {
        @Override
        public void onKill(Move move) {
            // The killed token walks home once the killer has landed (finishTokenMove).
            movingKilledToken = move;
            // Expects Game to call onKill while finishTokenMove still holds movingToken, so
            // killerMove gets the killer's move.
            killerMove = movingToken;
            playSound(SoundManager.getInstance().killAlterSound);
        }

        @Override
        public void onTurnChanged(Player currentPlayer, boolean isTimeOut) {
            // Counted before nextTurn so that endTurn, comparing counts, sees that the turn has
            // already been started by nextTurn.
            turnChanges++;
            nextTurn(currentPlayer);
        }
    };

    /**
     * Ticks the turn clock while no dialog or token walk holds the game.
     */
    public final Runnable tickTimer = new Runnable() {
        @Override
        public void run() {
            if (stopped || game == null) {
                return;
            }
            // Time only runs while no dialog is open and neither the token nor a killed token is
            // walking. TurnTimerRunnable still runs on every tick, paused or not.
            if (!dialogOpen && movingToken == null && killerMove == null) {
                // Clamped at zero: with 200 ms left the next tick gives 0, not -50.
                game.setTimeLeft(Math.max(0, game.getTimeLeft() - TICK));
            }
            new TurnTimerRunnable(GameFragment.this).run();
            // Reposts itself every 250 ms until stopTickTimer removes it or stopped ends the loop
            // at the top.
            handler.postDelayed(this, TICK);
        }
    };

    /**
     * Passes board view events to the fragment: a size change queues a refresh task and a touch
     * goes to onBoardTouched.
     */
    public static class GameBoardCallbacks implements BoardView.BoardCallbacks {
        public final GameFragment gameFragment;

        public GameBoardCallbacks(GameFragment gameFragment) {
            this.gameFragment = gameFragment;
        }

        @Override
        public void onSizeChanged() {
            // Posted so the refresh runs after the current size-change call has returned, not
            // inside it.
            gameFragment.handler.post(new GameRefreshTask(this));
        }

        @Override
        public void onDraw() {
            // Tokens are views of their own, placed by drawTokens; the board draws nothing more.
        }

        @Override
        public void onTouchListener(float clickedPointX, float clickedPointY) {
            gameFragment.onBoardTouched(clickedPointX, clickedPointY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindViews(view);

        // The board is a square of 15 x 15 fields that fits the screen's width and two thirds of
        // its height.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Example: a 1080 x 1920 screen gives min(1080, 1280) / 15 = 72 px per field, which makes
        // a 1080 px board.
        tokenSize = Math.min(metrics.widthPixels, metrics.heightPixels * 2 / 3) / 15;
        ViewGroup.LayoutParams params = boardLayout.getLayoutParams();
        params.width = tokenSize * 15;
        params.height = tokenSize * 15;
        boardLayout.setLayoutParams(params);

        boardView = new BoardView(getContext());
        boardView.setCallBacks(new GameBoardCallbacks(this));
        boardView.setVisibility(View.INVISIBLE);
        // Inserted at child index 1, so the layout must already hold at least one child; the board
        // view stacks above the first child and below the rest.
        boardLayout.addView(boardView, 1, new FrameLayout.LayoutParams(params.width, params.height));

        boolean fromSavedGame = false;
        try {
            // A parse failure leaves game null, and the check below returns before the rotation,
            // dice asset or fade are set up.
            JSONObject data = new JSONObject(getArguments().getString("data"));
            fromSavedGame = data.optBoolean("fromSavedGame", false);
            if (fromSavedGame) {
                restoreGame();
            } else {
                Player[] players = new Gson().fromJson(data.getString("players"), Player[].class);
                setupGame(players, data.optInt("localGameMode", 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (game == null) {
            return;
        }
        // Only the field is set here; the board image and pixel table change when
        // rotateBoardStatic runs.
        boardRotation = rotationFor(humanColor);
        // While diceAnimation is still null, rollDice posts the face swap with no delay and no
        // animation.
        LottieCompositionFactory.fromAsset(getContext(), "dice_roll.json", new ResultListener(this));

        Animation opening = new AlphaAnimation(0f, 1f);
        opening.setDuration(300);
        opening.setAnimationListener(new GameStartAnimationListener(this, fromSavedGame));
        boardLayout.startAnimation(opening);
    }

    public final void bindViews(View view) {
        boardLayout = view.findViewById(R.id.board_layout);
        boardImage = view.findViewById(R.id.board_image);
        tokenLayout = view.findViewById(R.id.token_layout);
        animatingArea = view.findViewById(R.id.animating_area);
        diceView = view.findViewById(R.id.dice);
        diceLottie = view.findViewById(R.id.dice_animation);
        topLeftParent = view.findViewById(R.id.top_left_parent);
        topRightParent = view.findViewById(R.id.top_right_parent);
        bottomLeftParent = view.findViewById(R.id.bottom_left_parent);
        bottomRightParent = view.findViewById(R.id.bottom_right_parent);
        topLeftName = view.findViewById(R.id.top_left_name);
        topRightName = view.findViewById(R.id.top_right_name);
        bottomLeftName = view.findViewById(R.id.bottom_left_name);
        bottomRightName = view.findViewById(R.id.bottom_right_name);
        topLeftTimer = view.findViewById(R.id.top_left_timer);
        topRightTimer = view.findViewById(R.id.top_right_timer);
        bottomLeftTimer = view.findViewById(R.id.bottom_left_timer);
        bottomRightTimer = view.findViewById(R.id.bottom_right_timer);
        topLeftTurn = view.findViewById(R.id.top_left_turn);
        topRightTurn = view.findViewById(R.id.top_right_turn);
        bottomLeftTurn = view.findViewById(R.id.bottom_left_turn);
        bottomRightTurn = view.findViewById(R.id.bottom_right_turn);
        topLeftTrophy = view.findViewById(R.id.top_left_trophy);
        topRightTrophy = view.findViewById(R.id.top_right_trophy);
        bottomLeftTrophy = view.findViewById(R.id.bottom_left_trophy);
        bottomRightTrophy = view.findViewById(R.id.bottom_right_trophy);

        diceView.setOnClickListener(v -> {
            // The dice only answers taps on a person's turn and not while a token animation runs;
            // rollDice checks the dialog and roll flags itself.
            if (game != null && game.isStarted() && !animationRunning
                    && game.getCurrentPlayer().getPlayerType().equals(Player.PlayerType.NORMAL)) {
                rollDice();
            }
        });
        view.findViewById(R.id.game_back).setOnClickListener(v -> showExitGameDialog());
        view.findViewById(R.id.game_settings).setOnClickListener(v -> showSettingsDialog());
        view.findViewById(R.id.game_players).setOnClickListener(v -> showAddRemovePlayerDialog());
    }

    /**
     * A computer opponent makes a game of mode 0 with the first player as the human; players who
     * are all people make mode 1.
     */
    public final void setupGame(Player[] players, int localGameMode) {
        game = new Game(false, tokenSize, localGameMode);
        computerOpponent = false;
        for (Player player : players) {
            // computerOpponent ends up true as soon as any player is AI, which sets mode 0.
            computerOpponent |= player.getPlayerType().equals(Player.PlayerType.AI);
            game.addPlayer(player);
        }
        game.setGameMode(computerOpponent ? 0 : 1);
        // With only people, no seat counts as the human's, so nextTurn sends the opponent alert on
        // every turn.
        hasHumanColor = computerOpponent;
        // players must not be empty; an empty array throws here when the first player is read.
        humanColor = players[0].getPlayerColor();
    }

    /**
     * Rebuilds the game that saveGame wrote: players with their tokens on their fields, the player
     * on turn and the step the turn was at.
     */
    public final void restoreGame() throws JSONException {
        SharedPreferences preferences = PrefsManager.getInstance().preferences;
        // With no saved game the default {} has no players key, so getString throws JSONException.
        // onViewCreated catches it and game stays null.
        JSONObject state = new JSONObject(preferences.getString("game", "{}"));
        Gson gson = new Gson();
        Player[] players = gson.fromJson(state.getString("players"), Player[].class);
        // Every token's saved field is copied first. After addPlayer, each token is taken off the
        // field its index then names and put on the saved one, and the index is set back.
        int[][] positions = new int[players.length][];
        for (int i = 0; i < players.length; i++) {
            positions[i] = new int[players[i].getTokens().length];
            for (int j = 0; j < positions[i].length; j++) {
                positions[i][j] = players[i].getTokens()[j].getCurrentPositionIndex();
            }
        }
        game = new Game(false, tokenSize, state.getInt("localGameMode"));
        for (int i = 0; i < players.length; i++) {
            game.addPlayer(players[i]);
            for (int j = 0; j < positions[i].length; j++) {
                Token token = players[i].getTokens()[j];
                game.getFieldWithId(token.getCurrentPositionIndex()).remove(token);
                game.getFieldWithId(positions[i][j]).addToken(token);
                token.setCurrentPositionIndex(positions[i][j]);
            }
        }
        game.setGameMode(state.getInt("gameMode"));
        computerOpponent = game.getGameMode() == 0;
        hasHumanColor = computerOpponent;
        humanColor = Player.PlayerColor.valueOf(state.getString("humanColor"));
        game.rolledValue = state.getInt("rolledValue");
        game.setCanRollDice(state.getBoolean("canRollDice"));
        game.setCanMoveToken(state.getBoolean("canMoveToken"));
        game.setCurrentRoundPosition(state.getInt("roundPosition"));
        // Marked started directly; startGame is not called for a restored game.
        game.started = true;
        // The player on turn is stored apart from the JSON state, with RED as the default colour
        // when the key is missing.
        game.setCurrentPlayerIndex(game.getPlayerIndex(Player.PlayerColor.valueOf(preferences.getString("currentPlayerColor", "RED"))));
        // A restored turn always gets a full 15000 ms clock, since no remaining time is saved.
        game.setTimeLeft(TURN_TIME);
        movingToken = savedMove(gson, preferences, "movingToken");
        killerMove = savedMove(gson, preferences, "killerMove");
        movingKilledToken = savedMove(gson, preferences, "movingKilledToken");
        // A roll saved before it was continued leaves pendingContinue true with canRollDice false,
        // which is the case resumePendingTurn sends to continueTurn.
        pendingContinue = preferences.getBoolean("isDiceAnimating", false);
    }

    /** A saved move gets the game's own token back, so moving it moves the token on the board. */
    public final Move savedMove(Gson gson, SharedPreferences preferences, String key) {
        // A missing key gives null, and Gson returns null for null input. A move saved while null
        // was written as "null", which also reads back as null.
        Move move = gson.fromJson(preferences.getString(key, null), Move.class);
        if (move != null) {
            // Matched by colour and id, because the deserialized token is a separate object from
            // the one on the board.
            move.setToken(game.getToken(move.getToken().getColor(), move.getToken().getId()));
        }
        return move;
    }

    /**
     * Writes the game under the keys that PrefsManager.clearGameState removes.
     */
    public final void saveGame() {
        // Only a game that has started is written; otherwise the earlier save, if any, stays.
        if (game == null || !game.isStarted()) {
            return;
        }
        try {
            Gson gson = new Gson();
            for (Player player : game.getPlayers()) {
                for (Token token : player.getTokens()) {
                    // Token bounds are cleared on the live tokens so they are not written; the
                    // next drawTokens sets them again.
                    token.setRect(null);
                }
            }
            JSONObject state = new JSONObject();
            state.put("players", gson.toJson(game.getPlayers()));
            state.put("localGameMode", game.getLocalGameMode());
            state.put("gameMode", game.getGameMode());
            state.put("humanColor", humanColor.name());
            state.put("rolledValue", game.getRolledValue());
            state.put("canRollDice", game.canRollDice());
            state.put("canMoveToken", game.canMoveToken());
            state.put("roundPosition", game.getCurrentRoundPosition());
            // The player on turn, the three moves and isDiceAnimating go under keys of their own
            // beside the game JSON, and isGameSaved is set to true.
            PrefsManager.getInstance().preferences.edit()
                    .putString("game", state.toString())
                    .putString("currentPlayerColor", game.getCurrentPlayer().getPlayerColor().name())
                    .putString("movingToken", gson.toJson(movingToken))
                    .putString("killerMove", gson.toJson(killerMove))
                    .putString("movingKilledToken", gson.toJson(movingKilledToken))
                    .putBoolean("isDiceAnimating", pendingContinue)
                    .putBoolean("isGameSaved", true)
                    .apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The rotation that brings the colour's base to the bottom-left seat. */
    public static int rotationFor(Player.PlayerColor color) {
        // Example: ordinal 0 gives 4 % 4 * 90 = 0, ordinal 1 gives 270 and ordinal 3 gives 90. The
        // % 4 keeps ordinal 0 at 0 rather than 360.
        return (4 - color.ordinal()) % 4 * 90;
    }

    /**
     * Turns the board by the rotation (clockwise) and lays out every field's pixel position for it.
     */
    public static void rotateBoardStatic(GameFragment gameFragment, int rotation) {
        gameFragment.boardRotation = rotation;
        gameFragment.boardImage.setRotation(rotation);
        // The unrotated cell table is built once into the static field; only the pixel table is
        // rebuilt for each rotation.
        if (boardPositions == null) {
            boardPositions = boardCells();
        }
        pixelPositions = new HashMap<>();
        int size = gameFragment.tokenSize;
        for (Integer id : boardPositions.keySet()) {
            int[] cell = boardPositions.get(id);
            int column = cell[0];
            int row = cell[1];
            // Each quarter turn maps (column, row) to (14 - row, column). Example: cell (6, 13)
            // turned 90 degrees becomes (1, 6).
            for (int turn = 0; turn < rotation / 90; turn++) {
                int previousRow = row;
                row = column;
                column = 14 - previousRow;
            }
            // Pixels are the cell times tokenSize, so tokenSize must be set first. At 72 px the
            // cell (1, 6) lands at (72, 432).
            pixelPositions.put(id, new int[]{column * size, row * size});
        }
    }

    /**
     * The cells of the 92 fields with red's base at the bottom left: the 52 track fields run
     * clockwise from red's start (1) to 51, then 58; each colour's home column ends in the centre;
     * each base holds four cells in its corner.
     */
    public static HashMap<Integer, int[]> boardCells() {
        HashMap<Integer, int[]> cells = new HashMap<>();
        int[][] track = new int[52][];
        int index = 0;
        // The segments give 5 + 6 + 1 + 6 + 6 + 1 + 6 + 6 + 1 + 6 + 6 + 1 + 1 = 52 cells, filling
        // track indexes 0 to 51.
        for (int row = 13; row >= 9; row--) track[index++] = new int[]{6, row};
        for (int column = 5; column >= 0; column--) track[index++] = new int[]{column, 8};
        track[index++] = new int[]{0, 7};
        for (int column = 0; column <= 5; column++) track[index++] = new int[]{column, 6};
        for (int row = 5; row >= 0; row--) track[index++] = new int[]{6, row};
        track[index++] = new int[]{7, 0};
        for (int row = 0; row <= 5; row++) track[index++] = new int[]{8, row};
        for (int column = 9; column <= 14; column++) track[index++] = new int[]{column, 6};
        track[index++] = new int[]{14, 7};
        for (int column = 14; column >= 9; column--) track[index++] = new int[]{column, 8};
        for (int row = 9; row <= 14; row++) track[index++] = new int[]{8, row};
        track[index++] = new int[]{7, 14};
        track[index] = new int[]{6, 14};
        for (int id = 1; id <= 51; id++) cells.put(id, track[id - 1]);
        // Ids 52 to 57 are used by the bottom home column, so the last track cell (6, 14) takes id
        // 58.
        cells.put(58, track[51]);
        for (int step = 0; step < 6; step++) {
            // Example: step 0 puts 52 at (7, 13) and step 5 puts 57 at (7, 8); the other three
            // columns follow the same pattern from their own side.
            cells.put(52 + step, new int[]{7, 13 - step});
            cells.put(59 + step, new int[]{1 + step, 7});
            cells.put(65 + step, new int[]{7, 1 + step});
            cells.put(71 + step, new int[]{13 - step, 7});
        }
        int[][] baseCorners = {{0, 9}, {0, 0}, {9, 0}, {9, 9}};
        for (int color = 0; color < 4; color++) {
            for (int slot = 0; slot < 4; slot++) {
                // slot % 2 picks the column and slot / 2 the row, 3 cells apart. For colour 0 at
                // corner (0, 9), ids 77 to 80 get (1, 10), (4, 10), (1, 13) and (4, 13).
                cells.put(77 + color * 4 + slot, new int[]{baseCorners[color][0] + 1 + slot % 2 * 3, baseCorners[color][1] + 1 + slot / 2 * 3});
            }
        }
        return cells;
    }

    /** Seats in clockwise order: bottom-left, top-left, top-right, bottom-right. */
    public final int seatOf(Player player) {
        // Example: ordinal 1 at rotation 270 gives (1 + 3) % 4 = 0, the bottom-left seat, as
        // rotationFor intends for the human.
        return (player.getPlayerColor().ordinal() + boardRotation / 90) % 4;
    }

    public final void showPlayerNames(Player player) {
        View[] parents = {bottomLeftParent, topLeftParent, topRightParent, bottomRightParent};
        TextView[] names = {bottomLeftName, topLeftName, topRightName, bottomRightName};
        int seat = seatOf(player);
        // Only seats of players passed here become visible; checkBoardRotation hides all four
        // first when the seats change.
        parents[seat].setVisibility(View.VISIBLE);
        names[seat].setText(player.getName());
        names[seat].setTextColor(getContext().getResources().getColor(colorOf(player.getPlayerColor())));
    }

    public static int colorOf(Player.PlayerColor color) {
        switch (color) {
            case GREEN:
                return R.color.colorGreen;
            case YELLOW:
                return R.color.colorYellow;
            case BLUE:
                return R.color.colorBlue;
            // RED and any colour not listed fall to red.
            default:
                return R.color.colorRed;
        }
    }

    public final void showPlayerTurnIndicator(Player player) {
        ImageView[] indicators = {bottomLeftTurn, topLeftTurn, topRightTurn, bottomRightTurn};
        for (ImageView indicator : indicators) {
            // All four indicators are hidden first so only the current player's seat shows one.
            indicator.setVisibility(View.INVISIBLE);
        }
        indicators[seatOf(player)].setVisibility(View.VISIBLE);
    }

    public final void showPlayerTrophy(Player player) {
        ImageView[] trophies = {bottomLeftTrophy, topLeftTrophy, topRightTrophy, bottomRightTrophy};
        trophies[seatOf(player)].setVisibility(View.VISIBLE);
    }

    /**
     * Shows the token views of the colours in the game, hides the others, and places them.
     */
    public final void createTokenViews() {
        tokenViews.clear();
        // Rows of TokenViewIds are indexed by colour ordinal; a colour with no player gets null,
        // and its views are set to GONE and left out of tokenViews.
        for (int color = 0; color < TokenViewIds.tokenIds.length; color++) {
            Player player = game.getPlayer(Player.PlayerColor.values()[color]);
            for (int id = 0; id < TokenViewIds.tokenIds[color].length; id++) {
                ImageView tokenView = tokenLayout.findViewById(TokenViewIds.tokenIds[color][id]);
                tokenView.setVisibility(player != null ? View.VISIBLE : View.GONE);
                if (player != null) {
                    tokenViews.add(tokenView);
                }
            }
        }
        drawTokens(getContext(), boardRotation, tokenLayout);
    }

    public final void drawTokens(Context context, int rotation, int size) {
        // Stores the new field size before redrawing into the fragment's own token layout.
        tokenSize = size;
        drawTokens(context, rotation, tokenLayout);
    }

    /**
     * Places each token view on its field as Game lays the field's tokens out; the bounds also
     * serve to find a tapped token.
     */
    public final void drawTokens(Context context, int rotation, FrameLayout layout) {
        // Nothing is drawn until the pixel table exists, which happens once rotateBoardStatic has
        // run.
        if (game == null || pixelPositions == null || context == null) {
            return;
        }
        game.resetTokensPosition();
        HashSet<Integer> fields = new HashSet<>();
        for (Player player : game.getPlayers()) {
            for (Token token : player.getTokens()) {
                // Each occupied field is laid out once: four tokens on one field reset it once,
                // not four times.
                if (fields.add(token.getCurrentPositionIndex())) {
                    game.resetFieldTokens(context, token.getCurrentPositionIndex(), rotation);
                }
            }
        }
        for (Player player : game.getPlayers()) {
            for (Token token : player.getTokens()) {
                ImageView tokenView = layout.findViewById(TokenViewIds.tokenIds[token.getColor().ordinal()][token.getId() - 1]);
                // The field reset has written each token's bounds into left, top, right and
                // bottom; the view takes them as size and margins.
                Rect rect = new Rect(token.left, token.top, token.right, token.bottom);
                token.setRect(rect);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
                params.leftMargin = rect.left;
                params.topMargin = rect.top;
                tokenView.setLayoutParams(params);
                tokenView.setVisibility(View.VISIBLE);
                // A token that may move now stands out a little.
                float scale = token.canMove() && game.canMoveToken() ? 1.2f : 1f;
                tokenView.setScaleX(scale);
                tokenView.setScaleY(scale);
            }
        }
    }

    /**
     * Brings the human's colour (or, once it has left, the first player's) to the bottom left.
     */
    public final void checkBoardRotation() {
        // Covers a human colour whose player has left the game; the first remaining player then
        // takes the bottom-left seat.
        if (game.getPlayer(humanColor) == null) {
            humanColor = game.getPlayers().get(0).getPlayerColor();
        }
        int rotation = rotationFor(humanColor);
        // Seats, names and the turn marker are redrawn only when the rotation changes; the tokens
        // are redrawn in every case.
        if (rotation != boardRotation) {
            rotateBoardStatic(this, rotation);
            for (View parent : new View[]{bottomLeftParent, topLeftParent, topRightParent, bottomRightParent}) {
                parent.setVisibility(View.INVISIBLE);
            }
            for (Player player : game.getPlayers()) {
                showPlayerNames(player);
            }
            showPlayerTurnIndicator(game.getCurrentPlayer());
        }
        drawTokens(getContext(), boardRotation, tokenLayout);
    }

    public final void clearTokenAnimations() {
        for (int x = 0; x < animatingArea.getChildCount(); x++) {
            animatingArea.getChildAt(x).clearAnimation();
        }
        animatingArea.removeAllViews();
    }

    public final void playSound(int sound) {
        // Every effect obeys the stored sound switch that the settings dialog flips.
        if (PrefsManager.getInstance().isSoundOn(getContext())) {
            SoundManager.getInstance().playSound(sound, 0);
        }
    }

    /**
     * The turn starts: the clock restarts, and the computer rolls by itself (startTickTimer).
     */
    public final void startTurn(Player player) {
        game.setCanRollDice(true);
        game.setCanMoveToken(false);
        game.setTimeLeft(TURN_TIME);
        // Every token's canMove is cleared so none is drawn enlarged until processTurn marks them
        // again.
        for (Token token : player.getTokens()) {
            token.setCanMove(false);
        }
        showPlayerTurnIndicator(player);
        startTickTimer();
    }

    public final void rollDice() {
        if (dialogOpen || !game.canRollDice()) {
            return;
        }
        // Game performs the roll; canRollDice then turns false so a second tap or auto roll is
        // refused.
        game.onDiceRolledAction();
        game.rollDice();
        game.setCanRollDice(false);
        // Stays true until continueTurn has handled this roll, even across a save.
        pendingContinue = true;
        playSound(SoundManager.getInstance().diceRollSound);
        long duration = 0;
        if (diceAnimation != null) {
            // With a loaded composition the animation plays and the face swap waits for its
            // duration; without one the swap is posted with zero delay.
            new CompositionListener(this, diceLottie, diceView).onResult(diceAnimation);
            duration = diceAnimation.getDuration();
        }
        handler.postDelayed(new AnimationSwapRunnable(this, new View[]{diceView}, new LottieAnimationView[]{diceLottie}), duration);
    }

    public final int diceFaceResource() {
        int[] faces = {R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3, R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6};
        // Clamped into 1 to 6, so a value of 0 shows face 1 instead of indexing outside the array.
        return faces[Math.max(1, Math.min(6, game.getRolledValue())) - 1];
    }

    /**
     * The dice has settled: the moves for it are offered, or the turn passes when none is possible.
     * The continue stays pending until then, so a game saved in between picks it up on resume.
     */
    public final void continueTurn() {
        if (dialogOpen) {
            return;
        }
        Player player = game.getCurrentPlayer();
        // With no movable token the player is flagged and the turn ends after 500 ms;
        // pendingContinue stays true during the wait.
        if (movableMoves(player).isEmpty()) {
            player.setLastMoveWasUnmovable(true);
            handler.postDelayed(() -> {
                // The turn may have changed during the delay, as through a removal or restore, so
                // only the same player's turn is ended.
                if (game.getCurrentPlayer() == player) {
                    pendingContinue = false;
                    endTurn(player, false);
                }
            }, 500);
            return;
        }
        pendingContinue = false;
        game.setCanMoveToken(true);
        processTurn();
    }

    public final List<Move> movableMoves(Player player) {
        List<Move> moves = new ArrayList<>();
        // UNMOVABLE entries are dropped; the computer plays the first entry that remains.
        for (Move move : game.getBestTokenMove(player)) {
            if (!move.getPriority().equals(Move.Priority.UNMOVABLE)) {
                moves.add(move);
            }
        }
        return moves;
    }

    /**
     * Marks the tokens that can move; the computer takes the best move, a person taps a token.
     */
    public final void processTurn() {
        if (movingToken != null || dialogOpen) {
            return;
        }
        Player player = game.getCurrentPlayer();
        List<Move> moves = movableMoves(player);
        for (Token token : player.getTokens()) {
            boolean canMove = false;
            for (Move move : moves) {
                // A token can move when any remaining move refers to that same token object.
                canMove |= move.getToken() == token;
            }
            token.setCanMove(canMove);
        }
        drawTokens(getContext(), boardRotation, tokenLayout);
        if (player.getPlayerType().equals(Player.PlayerType.AI) && !moves.isEmpty()) {
            // The computer waits 400 ms and then rechecks every hold, since a dialog, stop or
            // other move may have started in between.
            handler.postDelayed(() -> {
                if (game.canMoveToken() && movingToken == null && !dialogOpen && !stopped) {
                    startTokenMove(moves.get(0));
                }
            }, 400);
        }
    }

    public final void onBoardTouched(float x, float y) {
        if (game == null || !game.canMoveToken() || movingToken != null || dialogOpen) {
            return;
        }
        Player player = game.getCurrentPlayer();
        if (!player.getPlayerType().equals(Player.PlayerType.NORMAL)) {
            return;
        }
        // The tap becomes the field of one of the player's tokens. The first movable move starting
        // on that field is taken, and a tap anywhere else does nothing.
        int fieldId = game.getTokenFieldIdByPosition(x, y, player);
        for (Move move : movableMoves(player)) {
            if (move.getCurrentBoardFieldId() == fieldId) {
                startTokenMove(move);
                return;
            }
        }
    }

    /**
     * The token walks its path field by field in the animating area, then lands.
     */
    public final void startTokenMove(Move move) {
        game.setCanMoveToken(false);
        movingToken = move;
        animationRunning = true;
        for (Token token : game.getCurrentPlayer().getTokens()) {
            token.setCanMove(false);
        }
        walk(move, this::finishTokenMove);
    }

    public final void walk(Move move, Runnable onArrival) {
        Token token = move.getToken();
        ImageView tokenView = tokenLayout.findViewById(TokenViewIds.tokenIds[token.getColor().ordinal()][token.getId() - 1]);
        FrameLayout holder = new FrameLayout(getContext());
        ImageView walker = new ImageView(getContext());
        walker.setImageDrawable(tokenView.getDrawable());
        // The walker takes the token view's laid-out size, or tokenSize while the view has no size
        // yet.
        holder.addView(walker, new FrameLayout.LayoutParams(tokenView.getWidth() > 0 ? tokenView.getWidth() : tokenSize, tokenView.getHeight() > 0 ? tokenView.getHeight() : tokenSize));
        animatingArea.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The board view is hidden while the copy walks and shown again on arrival.
        tokenView.setVisibility(View.INVISIBLE);
        // The path is copied, so the steps read a fixed list of field ids.
        List<Integer> path = new ArrayList<>(move.getPathToFuture());
        Runnable step = new Runnable() {
            int index = 0;

            @Override
            public void run() {
                // A stop or detach ends the walk at once without running onArrival.
                if (stopped || getContext() == null) {
                    return;
                }
                if (index >= path.size()) {
                    animatingArea.removeView(holder);
                    tokenView.setVisibility(View.VISIBLE);
                    onArrival.run();
                    return;
                }
                int[] position = pixelPositions.get(path.get(index++));
                // The walker is centred across the cell with its bottom at the cell's middle. A 72
                // px cell and 60 px walker give x + 6 and y + 36 - 60 = y - 24.
                holder.setTranslationX(position[0] + (tokenSize - walker.getLayoutParams().width) / 2f);
                holder.setTranslationY(position[1] + tokenSize / 2f - walker.getLayoutParams().height);
                playSound(SoundManager.getInstance().tokenMoveSound);
                // 150 ms per field: with a six-field path, arrival runs 900 ms after the first
                // step.
                handler.postDelayed(this, 150);
            }
        };
        step.run();
    }

    /**
     * The walking token lands: Game moves it (reporting a kill through onKill), then a killed
     * token walks back to its base before the turn goes on.
     */
    public final void finishTokenMove() {
        Move move = movingToken;
        if (move == null) {
            return;
        }
        Player player = game.getCurrentPlayer();
        // Game may call onKill from here, which sets movingKilledToken and killerMove while
        // movingToken still names this move.
        game.moveToken(move, player);
        BoardField field = game.getFieldWithId(move.getFutureBoardFieldId());
        // The landing field picks the sound: home, safe zone, or none for any other field.
        if (field.getBoardFieldType().equals(BoardField.BoardFieldType.HOME)) {
            playSound(SoundManager.getInstance().tokenHomeSound);
        } else if (field.getBoardFieldType().equals(BoardField.BoardFieldType.SAFE_ZONE)) {
            playSound(SoundManager.getInstance().safeCellSound);
        }
        // Cleared before the redraw; the clock stays held after a kill because killerMove is still
        // set.
        movingToken = null;
        drawTokens(getContext(), boardRotation, tokenLayout);
        // After a kill the victim walks back first, so afterMove, and with it the next turn, waits
        // for that walk.
        if (movingKilledToken != null) {
            walk(movingKilledToken, this::finishKill);
        } else {
            afterMove(player);
        }
    }

    public final void finishKill() {
        if (movingKilledToken == null) {
            return;
        }
        // Game places the killed token only after its walk. Both kill fields are then cleared, so
        // the clock may run again.
        game.moveKilledToken(movingKilledToken);
        movingKilledToken = null;
        killerMove = null;
        drawTokens(getContext(), boardRotation, tokenLayout);
        afterMove(game.getCurrentPlayer());
    }

    /**
     * A player with all tokens home takes the next round position; the game ends when one player
     * is left, else Game decides who rolls next.
     */
    public final void afterMove(Player player) {
        animationRunning = false;
        // The ACTIVE check ranks a player only once. A finisher takes the current round position
        // before onRoundPositionTaken is called.
        if (player.isGameOver() && player.getPlayerState().equals(Player.PlayerState.ACTIVE)) {
            player.setPlayerState(Player.PlayerState.COMPLETED);
            player.setRoundStanding(game.getCurrentRoundPosition());
            game.onRoundPositionTaken();
            showPlayerTrophy(player);
        }
        // When Game reports the game is no longer running, each still-active player takes the
        // current round position. The copy is then sorted into standings and the clock stops.
        if (!game.isRunning()) {
            List<Player> standings = new ArrayList<>(game.getPlayers());
            for (Player left : standings) {
                if (left.getPlayerState().equals(Player.PlayerState.ACTIVE)) {
                    left.setRoundStanding(game.getCurrentRoundPosition());
                }
            }
            Collections.sort(standings, new StandingComparator(this));
            stopTickTimer();
            pendingGameOver = new GameOverRunnable(this, standings);
            // Shown now if the screen is resumed; otherwise it waits in pendingGameOver until
            // onResume posts it.
            if (canShowGameOver) {
                handler.post(pendingGameOver);
                pendingGameOver = null;
            }
            return;
        }
        endTurn(player, false);
    }

    /**
     * Ends the player's move: Game keeps the turn with the player (another roll) or passes it on
     * through onTurnChanged. A null player hands play to the current player.
     */
    public final void endTurn(Player player, boolean timedOut) {
        if (stopped) {
            return;
        }
        // startSortedGame passes null to start the first turn without calling onPlayerMoved.
        if (player == null) {
            startTurn(game.getCurrentPlayer());
            return;
        }
        game.setCanMoveToken(false);
        game.setTimeOutMove(timedOut);
        // If onPlayerMoved passed the turn, onTurnChanged has already raised turnChanges and
        // nextTurn has started the new turn. An unchanged count means the same player goes again,
        // so startTurn runs here. Without this comparison a passed turn would be started twice.
        int changes = turnChanges;
        game.onPlayerMoved();
        if (changes == turnChanges) {
            startTurn(game.getCurrentPlayer());
        }
    }

    public final void nextTurn(Player player) {
        // A player who is no longer active is passed over by calling onPlayerMoved again instead
        // of starting a turn.
        if (!player.getPlayerState().equals(Player.PlayerState.ACTIVE)) {
            game.onPlayerMoved();
            return;
        }
        handler.post(new NextTurnRunnable(this));
        // Every turn but the human's gets the alert, either a shake or a sound as the preference
        // says. With no human colour, every turn gets it.
        if (!player.getPlayerColor().equals(humanColor) || !hasHumanColor) {
            handler.post(PrefsManager.getInstance().isShakeDevice() ? new OpponentTurnAlertRunnable(this) : new OpponentTurnSoundRunnable(this));
        }
        startTurn(player);
    }

    /**
     * Picks up the turn where a dialog paused it.
     */
    public final void resumePendingTurn() {
        // Nothing resumes while a dialog, a walk or a move animation still holds the game.
        if (dialogOpen || game == null || !game.isStarted() || movingToken != null || animationRunning) {
            return;
        }
        // An unfinished roll is continued first, then offered moves are shown again, then a roll
        // that is still due restarts the clock.
        if (pendingContinue && !game.canRollDice()) {
            continueTurn();
        } else if (game.canMoveToken()) {
            processTurn();
        } else if (game.canRollDice()) {
            startTickTimer();
        }
    }

    public final void startSortedGame() {
        game.startGame(game.getPlayerIndex(humanColor), keepPositions);
        game.resetTokensPosition();
        animationRunning = false;
        boardView.setVisibility(View.VISIBLE);
        createTokenViews();
        // endTurn with null starts the current player's first turn after the token views are
        // placed.
        endTurn(null, false);
    }

    /**
     * Restarts the turn clock; on a computer's turn it also lets the computer roll.
     */
    public final void startTickTimer() {
        // Removed first so repeated calls never run two tick loops. AutoRollRunnable is posted on
        // its own and is not removed by stopTickTimer.
        stopTickTimer();
        handler.postDelayed(tickTimer, TICK);
        handler.postDelayed(new AutoRollRunnable(this), 800);
    }

    public final void stopTickTimer() {
        handler.removeCallbacks(tickTimer);
    }

    public final void updateBottomLeftTimer() {
        // The progress is the remaining time in milliseconds, from 15000 down to 0.
        bottomLeftTimer.setProgress(game.getTimeLeft());
    }

    public final void updateTopLeftTimer() {
        topLeftTimer.setProgress(game.getTimeLeft());
    }

    public final void updateTopRightTimer() {
        topRightTimer.setProgress(game.getTimeLeft());
    }

    public final void updateBottomRightTimer() {
        bottomRightTimer.setProgress(game.getTimeLeft());
    }

    public final void vibrate() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    public final void prepareGameOver() {
        stopTickTimer();
        // Drops every posted step, including walks, computer moves and auto rolls, so nothing
        // touches the board once the game is over.
        handler.removeCallbacksAndMessages(null);
        clearTokenAnimations();
        dismissAddPlayerDialog();
        dismissRemovePlayerDialog();
    }

    public final void showAddRemovePlayerDialog() {
        if (game == null || !game.isStarted() || getContext() == null) {
            return;
        }
        AddRemovePlayerDialog dialog = new AddRemovePlayerDialog(getContext(), humanColor, game.getPlayers());
        dialog.listener = new PlayerPickListener(this, dialog);
        // Holds the clock and every move until dialogOpen is cleared again.
        dialogOpen = true;
        dialog.show();
    }

    public final void showAddPlayerDialog(Player.PlayerColor color) {
        // Any earlier add confirmation is closed first, which also clears the hold before the new
        // one sets it.
        dismissAddPlayerDialog();
        addPlayerDialog = showConfirmation(R.string.add_player, R.string.add_player_message,
                new AddPlayerListener(this, color), new AddPlayerCancelListener(this));
    }

    public final void dismissAddPlayerDialog() {
        if (addPlayerDialog != null) {
            closeConfirmation(addPlayerDialog);
            addPlayerDialog = null;
        }
    }

    public final void showRemovePlayerDialog(Player player) {
        dismissRemovePlayerDialog();
        removePlayerDialog = showConfirmation(R.string.remove_player, R.string.remove_player_message,
                new PlayerRemovalListener(this, player), new RemovePlayerCancelListener(this));
    }

    public final void dismissRemovePlayerDialog() {
        if (removePlayerDialog != null) {
            closeConfirmation(removePlayerDialog);
            removePlayerDialog = null;
        }
    }

    /** A yes/no dialog that holds the game while it is open. */
    public final TwoButtonDialog showConfirmation(int title, int message, TwoButtonDialog.ButtonListener listener, DialogInterface.OnCancelListener cancelListener) {
        TwoButtonDialog dialog = new TwoButtonDialog(getContext());
        dialog.title = getString(title);
        dialog.message = getString(message);
        dialog.callback = listener;
        // Back or outside taps reach the cancel listener rather than the button listener.
        dialog.setOnCancelListener(cancelListener);
        dialogOpen = true;
        dialog.show();
        return dialog;
    }

    public final void closeConfirmation(TwoButtonDialog dialog) {
        dialog.dismiss();
        dialogOpen = false;
        // Closing lifts the hold and resumes the turn at whatever step it had reached.
        resumePendingTurn();
    }

    public final void showSettingsDialog() {
        if (getContext() == null) {
            return;
        }
        settingsDialog = new SettingsDialog(getContext());
        settingsDialog.settingsCallback = new ScreenDialogListener(this, settingsDialog);
        settingsDialog.seekBarListener = new SoundSeekBarListener(this);
        // A dismiss listener also fires on cancel, so dialogOpen is cleared and the turn resumes
        // however the dialog closes.
        settingsDialog.setOnDismissListener(dialog -> settingsCallbacks.onDialogCancelled());
        dialogOpen = true;
        settingsDialog.show();
    }

    public final void showExitGameDialog() {
        if (getContext() == null) {
            return;
        }
        exitGameDialog = new ExitGameDialog(getContext(), getActivity());
        exitGameDialog.listener = new ExitGameDialog.ExitListener() {
            @Override
            public void onExit() {
                goHome();
            }

            @Override
            public void onSave() {
                // The game is written before leaving so it can be rebuilt by restoreGame later.
                saveGame();
                goHome();
            }
        };
        // Cancelling is handled by a separate listener that holds this fragment.
        exitGameDialog.setOnCancelListener(new ExitGameCancelListener(this));
        dialogOpen = true;
        exitGameDialog.show();
    }

    /**
     * Leaves the game (and the colour selector under it) for the home screen.
     */
    public final void goHome() {
        // stopped halts the tick loop, walk steps and turn changes before the screens are popped.
        stopped = true;
        if (exitGameDialog != null && exitGameDialog.isShowing()) {
            exitGameDialog.dismiss();
        }
        if (getActivity() != null && isAdded()) {
            // Both back-stack entries are popped inclusively; home is opened only if no fragment
            // tagged home remains.
            getActivity().getFragmentManager().popBackStack("game", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getActivity().getFragmentManager().popBackStack("colorSelectorScreenComputer", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            if (getActivity().getFragmentManager().findFragmentByTag("home") == null) {
                ScreenNavigator.getInstance().navigate(getActivity(), ScreenNavigator.Screen.SCREEN_HOME, true, "home", null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A game that ended while paused is shown now that the screen is visible.
        canShowGameOver = true;
        if (pendingGameOver != null) {
            handler.post(pendingGameOver);
            pendingGameOver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, a game over waits in pendingGameOver.
        canShowGameOver = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks stopped and drops all posted steps so none runs against the destroyed views.
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        dismissAddPlayerDialog();
        dismissRemovePlayerDialog();
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
    }
}
