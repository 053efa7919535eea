/*
 * Lets the player pick a seat color and a player count of two, three or four, then starts a local
 * game against opponents of the type passed in. Count, color and play clicks all go through one
 * shared listener. Count buttons call selectPlayerCount, which stores the count and resets the
 * colors to red through resetSelection and selectColor. Color views call selectColor, which
 * derives the opponents' colors from the human's. The play button turns those colors into Player
 * objects and hands them to the game screen as JSON, and the count and human color survive
 * recreation by being replayed as simulated clicks.
 */
package app.game;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import app.ludo.util.PrefsManager;
import app.ludo.util.SoundManager;

import com.jaldarix.ludooffline.game.Player;
import com.jaldarix.ludooffline.game.Player.PlayerColor;
import com.jaldarix.ludooffline.game.Player.PlayerType;
import com.google.gson.Gson;
import com.legends.ludo.king.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorSelectorFragment extends Fragment {
    /**
     * These are the bundle keys for onSaveInstanceState: the color is stored as its enum ordinal
     * and the count as a plain number.
     */
    private static final String BUNDLE_SELECTED_COLOR_KEY = "playerColor";
    private static final String BUNDLE_PLAYER_COUNT_KEY = "playerCount";

    public Button count1Button;
    public Button count2Button;
    public Button count3Button;
    /**
     * Holds the number of seats, 2 to 4 once the view is set up. It starts at 0, so on a fresh
     * instance the first selectPlayerCount call in onViewCreated takes its two-player branch.
     */
    public int playerCount;
    /**
     * Seat colors in play order: firstColor is the human's and the rest belong to opponents. Seats
     * beyond playerCount stay null after resetSelection.
     */
    public PlayerColor firstColor;
    public PlayerColor secondColor;
    public PlayerColor thirdColor;
    public PlayerColor fourthColor;
    /**
     * Read from the "opponentType" argument. It stays null if that JSON cannot be parsed, and then
     * every builder returns an empty array, so play does nothing.
     */
    public PlayerType opponentType;
    public View redSelector;
    public View greenSelector;
    public View yellowSelector;
    public View blueSelector;
    /**
     * These names are stored in preferences for seats 2 to 4 when the opponents are human.
     */
    public String robotName2;
    public String robotName3;
    public String robotName4;
    /**
     * Avatar ids still free to hand out. pickRandomAvatar removes from this list, and only
     * onViewCreated refills it.
     */
    public List<String> avatarIds;
    public View redTick;
    public View greenTick;
    public View yellowTick;
    public View blueTick;
    public View twoPlayerTick;
    public View threePlayerTick;
    public View fourPlayerTick;
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the four color cases set this. Every other case returns before the tick is
            // drawn after the switch, and clicks are ignored while detached.
            View tick;
            if (getContext() != null) {

                switch (view.getId()) {
                    // Each color case records the color through selectColor, clears the other
                    // three highlights and ticks, and highlights its own view. The tick line after
                    // the switch then marks it.
                    case R.id.redSelectorView_p1:
                        selectColor(PlayerColor.RED);
                        greenSelector.setBackgroundResource(0);
                        blueSelector.setBackgroundResource(0);
                        yellowSelector.setBackgroundResource(0);
                        redSelector.setBackgroundResource(R.drawable.selector_green);
                        greenTick.setBackgroundResource(0);
                        blueTick.setBackgroundResource(0);
                        yellowTick.setBackgroundResource(0);
                        tick = redTick;
                        break;
                    case R.id.greenSelectorView_p1:
                        selectColor(PlayerColor.GREEN);
                        redSelector.setBackgroundResource(0);
                        blueSelector.setBackgroundResource(0);
                        yellowSelector.setBackgroundResource(0);
                        greenSelector.setBackgroundResource(R.drawable.selector_green);
                        redTick.setBackgroundResource(0);
                        blueTick.setBackgroundResource(0);
                        yellowTick.setBackgroundResource(0);
                        tick = greenTick;
                        break;
                    case R.id.yellowSelectorView_p1:
                        selectColor(PlayerColor.YELLOW);
                        greenSelector.setBackgroundResource(0);
                        blueSelector.setBackgroundResource(0);
                        redSelector.setBackgroundResource(0);
                        yellowSelector.setBackgroundResource(R.drawable.selector_green);
                        greenTick.setBackgroundResource(0);
                        blueTick.setBackgroundResource(0);
                        redTick.setBackgroundResource(0);
                        tick = yellowTick;
                        break;
                    case R.id.blueSelectorView_p1:
                        selectColor(PlayerColor.BLUE);
                        greenSelector.setBackgroundResource(0);
                        redSelector.setBackgroundResource(0);
                        yellowSelector.setBackgroundResource(0);
                        blueSelector.setBackgroundResource(R.drawable.selector_green);
                        greenTick.setBackgroundResource(0);
                        redTick.setBackgroundResource(0);
                        yellowTick.setBackgroundResource(0);
                        tick = blueTick;
                        break;
                    // Builds the players for the current count. A count outside 2 to 4, or an
                    // empty array from a builder, leaves the screen as it is.
                    case R.id.play_colorSelector:
                        SoundManager.getInstance().playButtonTap(getContext());
                        try {
                            if (isAdded()) {
                                Player[] playerArr = null;
                                switch (playerCount) {
                                    case 2:
                                        playerArr = buildTwoPlayers();
                                        break;
                                    case 3:
                                        playerArr = buildThreePlayers();
                                        break;
                                    case 4:
                                        playerArr = buildFourPlayers();
                                        break;
                                    default:
                                        break;
                                }
                                if (playerArr != null && playerArr.length > 0) {
                                    JSONObject gameData = new JSONObject();
                                    try {
                                        // The "players" value is a string holding the Gson array,
                                        // not a nested JSON array, so the reader has to parse it a
                                        // second time.
                                        gameData.put("players", new Gson().toJson(playerArr));
                                        gameData.put("localGameMode", 0);
                                        ScreenNavigator.getInstance().navigate(getActivity(), ScreenNavigator.Screen.SCREEN_GAME, true, "game", gameData.toString());
                                        return;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }
                            }
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    // The three count buttons map to 2, 3 and 4 players respectively.
                    case R.id.count1:
                        selectPlayerCount(2);
                        return;
                    case R.id.count2:
                        selectPlayerCount(3);
                        return;
                    case R.id.count3:
                        selectPlayerCount(4);
                        return;
                    default:
                        return;
                }
                tick.setBackgroundResource(R.drawable.tick);
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The arguments are expected to carry a "data" JSON string; only its "opponentType"
        // ordinal is read here.
        String data = getArguments().getString("data");
        try {
            this.opponentType = Player.getPlayerTypeViaOrdinal(new JSONObject(data).getInt("opponentType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.redTick = view.findViewById(R.id.red_tick);
        this.greenTick = view.findViewById(R.id.green_tick);
        this.blueTick = view.findViewById(R.id.blue_tick);
        this.yellowTick = view.findViewById(R.id.yellow_tick);
        this.count1Button = view.findViewById(R.id.count1);
        this.count1Button.setOnClickListener(this.clickListener);
        this.count2Button = view.findViewById(R.id.count2);
        this.count2Button.setOnClickListener(this.clickListener);
        this.count3Button = view.findViewById(R.id.count3);
        this.count3Button.setOnClickListener(this.clickListener);
        this.twoPlayerTick = view.findViewById(R.id.ivTwoPlayerTick);
        this.threePlayerTick = view.findViewById(R.id.ivThreePlayerTick);
        this.fourPlayerTick = view.findViewById(R.id.ivFourPlayerTick);
        view.findViewById(R.id.play_colorSelector).setOnClickListener(this.clickListener);
        this.redSelector = view.findViewById(R.id.redSelectorView_p1);
        this.greenSelector = view.findViewById(R.id.greenSelectorView_p1);
        this.yellowSelector = view.findViewById(R.id.yellowSelectorView_p1);
        this.blueSelector = view.findViewById(R.id.blueSelectorView_p1);
        this.redSelector.setOnClickListener(this.clickListener);
        this.greenSelector.setOnClickListener(this.clickListener);
        this.yellowSelector.setOnClickListener(this.clickListener);
        this.blueSelector.setOnClickListener(this.clickListener);
        // On a fresh instance this ticks two players, sets count 2 and puts the human on red. It
        // must come after the view lookups above, because selectPlayerCount writes to the tick and
        // selector views.
        selectPlayerCount(this.playerCount);
        // All three opponent names start as the same string resource.
        this.robotName2 = getString(R.string.robo);
        this.robotName3 = getString(R.string.robo);
        this.robotName4 = getString(R.string.robo);
        // A fresh start selects red by simulating a click, which runs the listener's red case. A
        // restored state replays the saved count and color the same way and falls back to red for
        // any other ordinal.
        if (bundle == null) {
            if (this.redSelector != null) {
                this.redSelector.callOnClick();
            }
        } else {
            // Missing keys default to 2 players and ordinal 0. If the saved count equals the
            // current one, selectPlayerCount returns at once, and the color click below then sets
            // the colors.
            int savedPlayerCount = bundle.getInt(BUNDLE_PLAYER_COUNT_KEY, 2);
            int savedColor = bundle.getInt(BUNDLE_SELECTED_COLOR_KEY, 0);
            selectPlayerCount(savedPlayerCount);
            if (savedColor == PlayerColor.GREEN.ordinal()) {
                if (this.greenSelector != null) {
                    this.greenSelector.callOnClick();
                }
            } else if (savedColor == PlayerColor.BLUE.ordinal()) {
                if (this.blueSelector != null) {
                    this.blueSelector.callOnClick();
                }
            } else if (savedColor == PlayerColor.YELLOW.ordinal()) {
                if (this.yellowSelector != null) {
                    this.yellowSelector.callOnClick();
                }
            } else if (this.redSelector != null) {
                this.redSelector.callOnClick();
            }
        }
        // Back pops the game, this selector and the multiplayer screen, each including its tagged
        // entry, then opens home if no fragment tagged "home" is found. popBackStack only queues
        // the pops, so the tag lookup runs before they are carried out.
        view.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getInstance().playButtonTap(ColorSelectorFragment.this.getContext());
                if (ColorSelectorFragment.this.getActivity() != null && ColorSelectorFragment.this.isAdded()) {
                    ColorSelectorFragment.this.getActivity().getFragmentManager().popBackStack("game", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    ColorSelectorFragment.this.getActivity().getFragmentManager().popBackStack("colorSelectorScreenComputer", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    ColorSelectorFragment.this.getActivity().getFragmentManager().popBackStack("multiPlayerScreen", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    if (ColorSelectorFragment.this.getActivity().getFragmentManager().findFragmentByTag("home") == null) {
                        ScreenNavigator.getInstance().navigate(ColorSelectorFragment.this.getActivity(), ScreenNavigator.Screen.SCREEN_HOME, true, "home", null);
                    }
                }
            }
        });
        // The six avatar ids are filled after the initial color click, which draws none. Only the
        // play button's builders consume them.
        this.avatarIds = new ArrayList<>();
        this.avatarIds.add("1");
        this.avatarIds.add("2");
        this.avatarIds.add("3");
        this.avatarIds.add("4");
        this.avatarIds.add("5");
        this.avatarIds.add("6");
    }

    /* Any count other than 3 or 4 falls back to two players; the count already chosen changes nothing. */
    public final void selectPlayerCount(int count) {
        switch (count) {
            default:
                if (this.playerCount != 2) {
                    this.twoPlayerTick.setVisibility(View.VISIBLE);
                    this.threePlayerTick.setVisibility(View.INVISIBLE);
                    this.fourPlayerTick.setVisibility(View.INVISIBLE);
                    resetSelection(2);
                    break;
                }
                return;
            case 3:
                if (this.playerCount != 3) {
                    this.twoPlayerTick.setVisibility(View.INVISIBLE);
                    this.threePlayerTick.setVisibility(View.VISIBLE);
                    this.fourPlayerTick.setVisibility(View.INVISIBLE);
                    resetSelection(3);
                    break;
                }
                return;
            case 4:
                if (this.playerCount != 4) {
                    this.twoPlayerTick.setVisibility(View.INVISIBLE);
                    this.threePlayerTick.setVisibility(View.INVISIBLE);
                    this.fourPlayerTick.setVisibility(View.VISIBLE);
                    resetSelection(4);
                    break;
                }
                return;
        }
        // Reached only after a count change. It puts the highlight and tick back on red, matching
        // the red seat that resetSelection just chose.
        this.greenSelector.setBackgroundResource(0);
        this.blueSelector.setBackgroundResource(0);
        this.yellowSelector.setBackgroundResource(0);
        this.redSelector.setBackgroundResource(R.drawable.selector_green);
        this.greenTick.setBackgroundResource(0);
        this.blueTick.setBackgroundResource(0);
        this.yellowTick.setBackgroundResource(0);
        this.redTick.setBackgroundResource(R.drawable.tick);
    }

    /* Assigns the opponents' colors relative to the human player's color. */
    public final void selectColor(PlayerColor playerColor) {
        this.firstColor = playerColor;
        // A null color clears firstColor and leaves the opponents' colors untouched.
        if (this.firstColor != null) {
            // With 2 players the opponent sits two indices ahead: ordinal 3 steps to 0, then to 1,
            // and colorForIndex(1) is GREEN. With 3 or 4 seats, each further seat takes the
            // previous seat's ordinal plus one, wrapped after 3. Other counts change only
            // firstColor.
            switch (this.playerCount) {
                case 2:
                    this.secondColor = colorForIndex(nextColorIndex(nextColorIndex(this.firstColor.ordinal())));
                    return;
                case 3:
                    this.secondColor = colorForIndex(nextColorIndex(this.firstColor.ordinal()));
                    this.thirdColor = colorForIndex(nextColorIndex(this.secondColor.ordinal()));
                    return;
                case 4:
                    this.secondColor = colorForIndex(nextColorIndex(this.firstColor.ordinal()));
                    this.thirdColor = colorForIndex(nextColorIndex(this.secondColor.ordinal()));
                    this.fourthColor = colorForIndex(nextColorIndex(this.thirdColor.ordinal()));
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Steps an index forward around four seats, e.g. 0 gives 1 and 3 gives 0. Any input above 2
     * wraps to 0, so 5 also gives 0.
     */
    public final int nextColorIndex(int index) {
        int next = index + 1;
        if (next > 3) {
            return 0;
        }
        return next;
    }

    /**
     * Maps 1, 2 and 3 to GREEN, YELLOW and BLUE; 0 and every other value give RED.
     */
    public final PlayerColor colorForIndex(int index) {
        switch (index) {
            case 1:
                return PlayerColor.GREEN;
            case 2:
                return PlayerColor.YELLOW;
            case 3:
                return PlayerColor.BLUE;
            default:
                return PlayerColor.RED;
        }
    }

    /**
     * Returns an empty array, never null, when a needed color or the opponent type is missing, and
     * the play handler treats that as nothing to start. The human seat here is NORMAL, with the
     * player name and a random avatar.
     */
    public final Player[] buildTwoPlayers() {
        List<Player> players = new ArrayList<>();
        if (!(this.firstColor == null || this.secondColor == null || this.opponentType == null)) {
            Player firstPlayer = Player.generateNewPlayer(4, PlayerType.NORMAL, this.firstColor, getString(R.string.player), pickRandomAvatar());
            Player secondPlayer = Player.generateNewPlayer(4, this.opponentType, this.secondColor, getPlayerName(), getAiAvatar());
            // With human opponents the robot name is saved as player 2's name. AI opponents store
            // nothing.
            if (this.opponentType.equals(PlayerType.NORMAL)) {
                PrefsManager.getInstance().setP2Name(getContext(), this.robotName2);
            }
            players.add(firstPlayer);
            players.add(secondPlayer);
        }
        return players.toArray(new Player[players.size()]);
    }

    /**
     * Follows the same rules as the two-player build and adds a third seat. AI seats get the fixed
     * avatars robo_avtar1 and robo_avtar2, while human seats draw random ones.
     */
    public final Player[] buildThreePlayers() {
        List<Player> players = new ArrayList<>();
        if (!(this.firstColor == null || this.secondColor == null || this.thirdColor == null || this.opponentType == null)) {
            Player firstPlayer = Player.generateNewPlayer(4, PlayerType.NORMAL, this.firstColor, getString(R.string.player), pickRandomAvatar());
            Player secondPlayer = Player.generateNewPlayer(4, this.opponentType, this.secondColor, getPlayerName(), getAiAvatar());
            Player thirdPlayer = Player.generateNewPlayer(4, this.opponentType, this.thirdColor, getPlayerName(), this.opponentType.equals(PlayerType.AI) ? "robo_avtar2" : pickRandomAvatar());
            if (this.opponentType.equals(PlayerType.NORMAL)) {
                PrefsManager.getInstance().setP2Name(getContext(), this.robotName2);
                PrefsManager prefsManager = PrefsManager.getInstance();
                Context context = getContext();
                // Player 3's name is written straight to the preferences under the key held in the
                // p3_name string resource, and apply saves it asynchronously.
                prefsManager.preferences.edit().putString(context.getString(R.string.p3_name), this.robotName3).apply();
            }
            players.add(firstPlayer);
            players.add(secondPlayer);
            players.add(thirdPlayer);
        }
        return players.toArray(new Player[players.size()]);
    }

    /**
     * Four-seat version. A game against human opponents draws four avatars, so a second build
     * before onViewCreated refills the pool has only two of the six ids left.
     */
    public final Player[] buildFourPlayers() {
        List<Player> players = new ArrayList<>();
        if (!(this.firstColor == null || this.secondColor == null || this.thirdColor == null || this.fourthColor == null || this.opponentType == null)) {
            Player firstPlayer = Player.generateNewPlayer(4, PlayerType.NORMAL, this.firstColor, getString(R.string.player), pickRandomAvatar());
            Player secondPlayer = Player.generateNewPlayer(4, this.opponentType, this.secondColor, getPlayerName(), getAiAvatar());
            Player thirdPlayer = Player.generateNewPlayer(4, this.opponentType, this.thirdColor, getPlayerName(), this.opponentType.equals(PlayerType.AI) ? "robo_avtar2" : pickRandomAvatar());
            Player fourthPlayer = Player.generateNewPlayer(4, this.opponentType, this.fourthColor, getPlayerName(), this.opponentType.equals(PlayerType.AI) ? "robo_avtar3" : pickRandomAvatar());
            if (this.opponentType.equals(PlayerType.NORMAL)) {
                PrefsManager.getInstance().setP2Name(getContext(), this.robotName2);
                PrefsManager prefsManager = PrefsManager.getInstance();
                Context context = getContext();
                prefsManager.preferences.edit().putString(context.getString(R.string.p3_name), this.robotName3).apply();
                prefsManager.preferences.edit().putString(context.getString(R.string.p4_name), this.robotName4).apply();
            }
            players.add(firstPlayer);
            players.add(secondPlayer);
            players.add(thirdPlayer);
            players.add(fourthPlayer);
        }
        return players.toArray(new Player[players.size()]);
    }

    /**
     * Clears all seat colors, so seats past the new count stay null. The count must be set before
     * selectColor, which switches on it to compute the opponents around a red human.
     */
    public final void resetSelection(int count) {
        this.firstColor = null;
        this.secondColor = null;
        this.thirdColor = null;
        this.fourthColor = null;
        this.playerCount = count;
        selectColor(PlayerColor.RED);
    }

    /**
     * Avatar for the second seat: robo_avtar1 for AI, otherwise a random id removed from the pool.
     */
    public final String getAiAvatar() {
        return this.opponentType.equals(PlayerType.AI) ? "robo_avtar1" : pickRandomAvatar();
    }

    /**
     * AI seats are named with the robot string and human opponents with the player string.
     */
    public final String getPlayerName() {
        return getString(this.opponentType.equals(PlayerType.AI) ? R.string.robo : R.string.player);
    }

    /* Takes a random avatar id out of the list so it is not handed out twice. */
    public final String pickRandomAvatar() {
        // Each draw shrinks the pool by one. Once all six ids are used, nextInt throws, because
        // its bound must be positive.
        Random random = new Random();
        int index = random.nextInt(this.avatarIds.size());
        String avatar = this.avatarIds.get(index);
        this.avatarIds.remove(index);
        return avatar;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflates without attaching; the fragment manager adds the returned view to the
        // container.
        return layoutInflater.inflate(R.layout.fragment_color_selector_new1, viewGroup, false);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saves the human color as its ordinal. onViewCreated compares it with the GREEN, BLUE and
        // YELLOW ordinals and treats anything else as red.
        bundle.putInt(BUNDLE_PLAYER_COUNT_KEY, this.playerCount);
        bundle.putInt(BUNDLE_SELECTED_COLOR_KEY, this.firstColor.ordinal());
    }
}
