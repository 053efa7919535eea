/*
 * Runs one Ludo match: the players kept sorted by color, the board, the current turn and the dice.
 * A turn runs rollDice or rollDoubleDice, then getBestTokenMove to rank every token's move, then
 * moveToken, with the captured token's return path sent through onKill and replayed by
 * moveKilledToken. After that, onPlayerMoved either keeps the turn or hands it on through
 * nextPlayerTurn, which fires onTurnChanged. Dice results come from several biased paths and from
 * PrefsManager settings, above all the spawn value that lets tokens leave base. Drawing and tap
 * hit-testing share token pixel data taken from GameFragment.pixelPositions.
 */
package com.jaldarix.ludooffline.game;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.util.CommonUtils;
import app.game.GameFragment;
import app.ludo.util.ToastHelper;
import app.ludo.util.PrefsManager;
import app.ludo.core.util.TokenBitmapCache;

import com.jaldarix.ludooffline.cardinal.LudoApp;
import com.legends.ludo.king.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Most turn state lives in public fields that callers and these methods both read and write.
 * rolledValue, canRollDice, currentPlayerIndex and diceRollStreak act as the shared state of the
 * running turn.
 */
public class Game {
    /**
     * Only the value 2 changes behaviour in this class: canCutEnemyTokens then refuses captures on
     * fields whose tokens form a joint.
     */
    public final int localGameMode;

    /**
     * Listener installed through setCallBacks. Each call site checks for null first, so the game
     * also runs with no listener.
     */
    public interface GameCallBacks {
        /**
         * Receives the move that walks a captured token back to its base. It is built and sent
         * before the capturing token is placed on the field.
         */
        void onKill(Move move);

        /**
         * Receives the player who now has the turn and the timeOutMove flag as it stood when the
         * turn passed. This method never resets that flag.
         */
        void onTurnChanged(Player currentPlayer, boolean isTimeOut);
    }

    public int gameMode;
    /**
     * Per-face weights built once in the constructor. Later changes to the spawn preferences do
     * not reach this map.
     */
    public HashMap<Integer, Integer> kickStarterDiceProbabilityMap;
    public boolean canRollDice;
    public final ArrayList<Player> players;
    public boolean isForceWinEnable;
    /**
     * Player ids that isPlayerInBg looks up. This class only reads the set.
     */
    public final Set<Integer> playersInBg;
    public Board gameBoard;
    /**
     * Stays -1 until startGame or setCurrentPlayerIndex runs. getCurrentPlayer turns any
     * out-of-range value, including -1, into 0 before using it.
     */
    public int currentPlayerIndex = -1;
    /**
     * setupLocalRules sets mustKill to false. While it is true in an offline game, path walks
     * prefer getNoHomeNextFieldId until the owner's bloodyHands flag is set by a capture.
     */
    public boolean started, mustKill, timeOutMove;
    public GameCallBacks callBacks;
    public int rolledValue;
    public final boolean isMultiplayerGame;
    public final int fieldSize;
    public int playerTurnsCount;
    /**
     * Faces rolled during the current turn, in order; a double-dice roll adds both faces.
     * isConsecutiveOne, isConsecutiveSix and changeRolledValueForAI read it, and nextPlayerTurn
     * clears it.
     */
    public List<Integer> diceRollStreak;
    public boolean canMoveToken;
    public boolean isAnotherRound;
    public int nearToHomeCount;
    public int forcedRollCount;
    public Random random;
    /**
     * The two cut counters grow only while gameMode is 0, split by whether the capturing player is
     * of type AI.
     */
    public int tokenCutCountByAi, tokenCutCountByPlayer, currentRoundPosition;
    public boolean syncing;
    public int timeLeft;
    public boolean isKillerDiceFound;
    /**
     * roboLogic1 rebuilds these two lists on each call. They hold the field ids of non-AI and AI
     * tokens standing on any field type other than SAFE_ZONE, BASE or HOME.
     */
    public List<Integer> playerTokenPositions;
    public List<Integer> opponentsTokenPositions;
    public ArrayList<Integer> doubleDiceRolledValues;
    /**
     * Copy of the last pair. isSpawnRoll clears it after one check, so a pair grants at most one
     * spawn-based extra turn.
     */
    public ArrayList<Integer> doubleDiceRolledValuesClone;
    /**
     * Candidate face that forcedRolls and nearToHome step through cyclically: 1, 2, ..., 6, then
     * back to 1.
     */
    public int newRolledValue;
    /**
     * Holds the rolled face first, then the other faces in rising order. For example, rolledValue
     * 4 gives [4, 1, 2, 3, 5, 6].
     */
    public List<Integer> allDiceRolls;
    public boolean isNearToHome;
    public int noDoubleDiceRolled;

    /**
     * getKickStarterMap reads PrefsManager through LudoApp.appContext, so both must be ready
     * before a Game is built. The board exists before any player, so initGameBoard places no
     * tokens here; addPlayer does that.
     */
    public Game(boolean isMultiplayerGame, int fieldSize, int localGameMode) {
        this.localGameMode = localGameMode;
        this.isMultiplayerGame = isMultiplayerGame;
        this.fieldSize = fieldSize;
        this.players = new ArrayList<>();
        this.playersInBg = new HashSet<>();
        this.kickStarterDiceProbabilityMap = getKickStarterMap();
        this.initGameBoard();
        this.playerTurnsCount = 0;
        this.canRollDice = true;
        diceRollStreak = new ArrayList<>();
        setupLocalRules();
    }

    /**
     * Uses the up-curve range of getRandomDice, which gives the spawn faces extra weight, and
     * locks the dice until canRollDice is set again.
     */
    private void kickStarterDiceRoll() {
        this.rolledValue = getRandomDice(true, getCurrentPlayer());
        canRollDice = false;
    }

    /**
     * Gives the spawn value (always 6 in multiplayer) on a coin flip, or for certain once the
     * player has been stuck for turnsToStuck + duration + 2 turns or more. Otherwise it falls back
     * to an up-curve random roll. Example: with turnsToStuck 3 and duration 2, seven stuck turns
     * make the spawn value certain.
     */
    private void forcedRoll() {
        int resulatantRolledVal;
        int rolledVal = isMultiplayerGame ? 6 : PrefsManager.getInstance().getSpawnValue(LudoApp.appContext);

        int turnsToStuck = PrefsManager.getInstance().getTurnsToStuckKickStarter();
        int durationOfKickStarterModeInTurns = PrefsManager.getInstance().getStuckKickStarterDuration();

        Random random = new Random();

        if (random.nextBoolean() || getCurrentPlayer().getStuckForTurns() >= turnsToStuck + durationOfKickStarterModeInTurns + 2) {
            ToastHelper.getInstance();
            getCurrentPlayer().getName();
            resulatantRolledVal = rolledVal;
        } else {
            resulatantRolledVal = getRandomDice(true, getCurrentPlayer());
        }


        this.rolledValue = resulatantRolledVal;
        canRollDice = false;
    }

    /**
     * Puts every listed player's tokens onto base fields of a fresh board. From the constructor
     * the list is still empty, so the board starts bare.
     */
    private void initGameBoard() {
        this.gameBoard = new Board();
        for (Player player : this.players) {
            for (Token token : player.getTokens()) {
                this.gameBoard.addTokenToBaseField(token);
            }
        }
    }

    public void setCallBacks(GameCallBacks callBacks) {
        this.callBacks = callBacks;
    }

    /**
     * mustKill is always false after this, so the no-home path branches elsewhere stay idle unless
     * a caller sets the public field.
     */
    private void setupLocalRules() {
        mustKill = false;
    }


    public void printTokensPosition() {
    }

    /**
     * Locks on the list so the add and the re-sort happen as one step. Because of the sort, a
     * player's index follows color order, not join order. An index stored earlier, such as
     * currentPlayerIndex, may therefore point at a different player after a mid-game add.
     */
    public void addPlayer(Player player) {
        synchronized (this.players) {
            this.players.add(player);
            for (Token token : player.getTokens()) {
                this.gameBoard.addTokenToBaseField(token);
            }
            Collections.sort(this.players, new Comparator<Player>() {
                @Override
                public int compare(Player p1, Player p2) {
                    // Ascending by PlayerColor ordinal, the same order as Integer.compare on the
                    // two ordinals.
                    return p1.getPlayerColor().ordinal() < p2.getPlayerColor().ordinal() ? -1 : p1.getPlayerColor().ordinal() > p2.getPlayerColor().ordinal() ? 1 : 0;
                }
            });
        }
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public boolean canMoveToken() {
        return this.canMoveToken;
    }

    public void setCanMoveToken(boolean canMoveToken) {
        this.canMoveToken = canMoveToken;
    }


    public boolean canRollDice() {
        return this.canRollDice;
    }


    public void setCanRollDice(boolean rollDice) {
        this.canRollDice = rollDice;
    }


    public boolean getAnotherRound() {
        return isAnotherRound;
    }

    public void setAnotherRound(boolean isAnotherRound) {
        this.isAnotherRound = isAnotherRound;
    }

    public Board getGameBoard() {
        return gameBoard;
    }

    public int getGameMode() {
        return this.gameMode;
    }


    /**
     * Returns true only when the token was found on its current field and placed on the target. An
     * UNMOVABLE move, or a token missing from its field, leaves the board unchanged. Even then,
     * the dice-roll decrement at the end still runs.
     */
    public boolean moveToken(Move selectedMove, Player currentPlayer) {
        boolean status = false;
        if (selectedMove != null && currentPlayer != null) {
            BoardField currentPositionBoardField = this.gameBoard.getFieldWithId(selectedMove.getCurrentBoardFieldId());
            BoardField futurePositionBoardField = this.gameBoard.getFieldWithId(selectedMove.getFutureBoardFieldId());
            if (!selectedMove.getPriority().equals(Move.Priority.UNMOVABLE)) {
                // The capture check runs before the mover is placed, so the target holds only the
                // old occupants. All four conditions must hold: the target is occupied, is not
                // SAFE_ZONE, allows cutting under localGameMode, and holds another color.
                if (!futurePositionBoardField.isEmpty()
                        && !futurePositionBoardField.getBoardFieldType().equals(BoardField.BoardFieldType.SAFE_ZONE)
                        && canCutEnemyTokens(futurePositionBoardField)
                        && futurePositionBoardField.hasEnemyTokens(selectedMove.getToken().getColor())) {

                    // Only one enemy token is taken per move, the one getEnemyToken returns.
                    // Others of that color stay on the field.
                    Token enemy = futurePositionBoardField.getEnemyToken(currentPlayer.getPlayerColor());
                    if (enemy != null) {
                        // This builds the path and reports it but does not move the victim;
                        // moveKilledToken does that, using the same Move.
                        Move killedMove = setKilledTokenMovePath(enemy);
                        if (callBacks != null) {
                            callBacks.onKill(killedMove);
                        }
                        // getToken returns the Token object held in the players list, so the
                        // hasKill flag lands on the instance that drawing and move evaluation
                        // read.
                        getToken(selectedMove.getToken().getColor(), selectedMove.getToken().getId()).setHasKill(true);
                        currentPlayer.setEnemyKill(true);
                        currentPlayer.setBloodyHands(true);
                        if (getGameMode() == 0) {
                            if (currentPlayer.getPlayerType().equals(Player.PlayerType.AI)) {
                                tokenCutCountByAi++;
                            } else {
                                tokenCutCountByPlayer++;
                            }

                        }

                    }
                }
                // remove hands back the token taken off the field. null means it was not there,
                // and the move is skipped.
                Token token = currentPositionBoardField.remove(selectedMove.getToken());
                if (token != null) {
                    // The token is looked up again by color and id, so flags and the new index are
                    // set on the players-list instance before it joins the target field.
                    Token currentPlayerToken = getToken(token.getColor(), token.getId());
                    futurePositionBoardField.addToken(currentPlayerToken);
                    if (futurePositionBoardField.getBoardFieldType().equals(BoardField.BoardFieldType.HOME)) {
                        currentPlayerToken.setHome(true);
                        currentPlayerToken.setField(false);
                        currentPlayerToken.setBase(false);
                        currentPlayerToken.setSafe(false);
                        // Progress grows by the single-die rolledValue field, not by the value
                        // stored in the Move.
                        currentPlayerToken.setMovedSpaces(currentPlayerToken.getMovedSpaces() + rolledValue);
                        currentPlayer.setTokenHome(true);
                        // The game ends for this player when the home count reaches 4 in
                        // multiplayer, or the configured token count offline.
                        if (isMultiplayerGame ? currentPlayer.getHomeTokens().length == 4 : currentPlayer.getHomeTokens().length == PrefsManager.getInstance().getTokenCount(LudoApp.appContext)) {
                            currentPlayer.setGameOver(true);
                        }

                    } else if (futurePositionBoardField.getBoardFieldType().equals(BoardField.BoardFieldType.SAFE_ZONE)) {
                        currentPlayerToken.setHome(false);
                        currentPlayerToken.setField(true);
                        currentPlayerToken.setBase(false);
                        currentPlayerToken.setSafe(true);
                        // A spawn takes exactly one step from base to the start field, so progress
                        // is set to 1 rather than grown by the roll.
                        if (currentPositionBoardField.getBoardFieldType().equals(BoardField.BoardFieldType.BASE)) {
                            currentPlayerToken.setMovedSpaces(1);
                        } else {
                            currentPlayerToken.setMovedSpaces(currentPlayerToken.getMovedSpaces() + rolledValue);
                        }

                    } else if (futurePositionBoardField.getBoardFieldType().equals(BoardField.BoardFieldType.NORMAL)) {
                        currentPlayerToken.setHome(false);
                        currentPlayerToken.setField(true);
                        currentPlayerToken.setBase(false);
                        currentPlayerToken.setSafe(false);
                        currentPlayerToken.setMovedSpaces(currentPlayerToken.getMovedSpaces() + rolledValue);
                    }
                    currentPlayerToken.setCurrentPositionIndex(futurePositionBoardField.getId());
                    status = true;
                }
            }
            // Decrement the dice roll count after a kill or a token reaching home
            if (currentPlayer.isEnemyKill() || currentPlayer.isTokenHome()) {
                currentPlayer.setDiceRolls(currentPlayer.getDiceRolls() - 1);
            }
        }
        return status;
    }

    /**
     * Decides whether the current player keeps the turn. The turn is kept when the last move was
     * movable, the player is ACTIVE, and one check passes. A spawn roll passes with fewer than 3
     * counted rolls and no triple-cut streak; a kill or a token home passes when its preference is
     * on (both default true). A kept turn clears both flags and fires no callback. Example: spawn
     * value 6 and a 6 on the second roll gives diceRolls 2, so the turn is kept.
     */
    public void onPlayerMoved() {
        if (getCurrentPlayer() != null) {
            if (!getCurrentPlayer().isLastMoveWasUnmovable()
                    && getCurrentPlayer().getPlayerState() == Player.PlayerState.ACTIVE) {
                // isSpawnRoll is tested first and clears the double-dice copy each time it runs,
                // so reordering these checks changes when that copy is used up. The limit of 3
                // pairs with onDiceRolledAction, which counts each roll.
                if (isSpawnRoll() && getCurrentPlayer().getDiceRolls() < 3 && !isConsecutiveCutRoll()) {
                    getCurrentPlayer().setEnemyKill(false);
                    getCurrentPlayer().setTokenHome(false);
                    return;
                }
                if (getCurrentPlayer().isEnemyKill()
                        && PrefsManager.getInstance().preferences.getBoolean(LudoApp.appContext.getString(R.string.preference_getTurnOnKill), true)) {
                    getCurrentPlayer().setEnemyKill(false);
                    getCurrentPlayer().setTokenHome(false);
                    return;
                }
                if (getCurrentPlayer().isTokenHome()
                        && PrefsManager.getInstance().preferences.getBoolean(LudoApp.appContext.getString(R.string.preference_getTurnOnHome), true)) {
                    getCurrentPlayer().setEnemyKill(false);
                    getCurrentPlayer().setTokenHome(false);
                    return;
                }
            }
            // Also reached when the player is not ACTIVE or the last move was UNMOVABLE, whatever
            // was rolled.
            nextPlayerTurn();
        }
    }

    /**
     * Wraps from the last index to 0, so with 4 players index 3 passes to 0. The new player starts
     * with diceRolls 0, an empty streak and the unmovable flag cleared, all before the listener
     * hears of the change.
     */
    private void nextPlayerTurn() {
        currentPlayerIndex = currentPlayerIndex + 1;
        if (currentPlayerIndex >= players.size()) {
            currentPlayerIndex = 0;
        }
        diceRollStreak.clear();
        getCurrentPlayer().setLastMoveWasUnmovable(false);
        getCurrentPlayer().setDiceRolls(0);
        if (callBacks != null) {
            callBacks.onTurnChanged(players.get(currentPlayerIndex), timeOutMove);
        }
    }

    // Whether the last roll (single or double dice) grants another turn
    private boolean isSpawnRoll() {
        // With a two-face copy present, either face can count, and the copy is then cleared so the
        // next call falls back to rolledValue. The second spawn value is 1 when the spawn value is
        // 6, otherwise 6. Example: spawn 6, pair [1, 3] and the second-spawn preference on gives
        // true.
        boolean spawnRoll = true;
        if (doubleDiceRolledValuesClone != null && doubleDiceRolledValuesClone.size() == 2) {
            if (!doubleDiceRolledValuesClone.contains(PrefsManager.getInstance().getSpawnValue(LudoApp.appContext))) {
                if (!PrefsManager.getInstance().preferences.getBoolean(LudoApp.appContext.getString(R.string.preference_useSecondSpawnParentForTurn), false)
                        || !doubleDiceRolledValuesClone.contains(PrefsManager.getInstance().getSpawnValue(LudoApp.appContext) == 6 ? 1 : 6)) {
                    spawnRoll = false;
                }
            }
            doubleDiceRolledValuesClone.clear();
            return spawnRoll;
        }
        if (rolledValue != PrefsManager.getInstance().getSpawnValue(LudoApp.appContext)) {
            if (!PrefsManager.getInstance().preferences.getBoolean(LudoApp.appContext.getString(R.string.preference_useSecondSpawnParentForTurn), false)
                    || rolledValue != (PrefsManager.getInstance().getSpawnValue(LudoApp.appContext) == 6 ? 1 : 6)) {
                spawnRoll = false;
            }
        }
        return spawnRoll;
    }

    /**
     * True when the preference is on and the streak ends with three or more spawn faces.
     * onPlayerMoved then refuses the spawn extra turn, so for example a third 6 in a row passes
     * the turn.
     */
    private boolean isConsecutiveCutRoll() {
        return PrefsManager.getInstance().preferences.getBoolean(LudoApp.appContext.getString(R.string.preference_consecutiveMainSpawnParentRollCutsCoin), false)
                && (PrefsManager.getInstance().getSpawnValue(LudoApp.appContext) == 6 ? isConsecutiveSix() : isConsecutiveOne());
    }

    /**
     * True while at least one NORMAL player is still ACTIVE; the two branches count the same way.
     * It walks a shallow clone, so list changes during the loop do not disturb it.
     */
    public boolean isVsComputerGameRunning() {
        ArrayList<Player> clone = (ArrayList<Player>) this.players.clone();
        if (isMultiplayerGame) {
            int aliveCount = 0;
            for (Player player : clone) {
                if (player.getPlayerType().equals(Player.PlayerType.NORMAL) && player.getPlayerState().equals(Player.PlayerState.ACTIVE)) {
                    aliveCount++;
                }
            }
            return aliveCount > 0;

        } else {
            int aliveCount = 0;
            for (Player player : clone) {
                if (player.getPlayerType().equals(Player.PlayerType.NORMAL) && player.getPlayerState().equals(Player.PlayerState.ACTIVE)) {
                    aliveCount++;
                }
            }
            return aliveCount > 0;
        }

    }

    public List<Player> getPlayers() {
        return this.players;
    }

    /**
     * The match counts as running while two or more players are ACTIVE. null entries are skipped.
     */
    public boolean isRunning() {
        ArrayList<Player> clone = (ArrayList<Player>) this.players.clone();
        int aliveCount = 0;
        for (Player player : clone) {
            if (player != null && player.getPlayerState().equals(Player.PlayerState.ACTIVE)) {
                aliveCount++;
            }
        }
        return aliveCount > 1;
    }

    /**
     * With shuffleDirection true the argument is ignored: a valid existing index is kept,
     * otherwise 0 is used. Either way the starting player's roll count and unmovable flag are
     * reset.
     */
    public void startGame(int currentPlayerIndex, boolean shuffleDirection) {
        this.started = true;
        if (shuffleDirection) {
            if (!(this.currentPlayerIndex >= 0 && this.currentPlayerIndex < this.players.size())) {
                this.currentPlayerIndex = 0;
            }
        } else {
            this.currentPlayerIndex = currentPlayerIndex;
        }
        if (getCurrentPlayer() != null) {
            getCurrentPlayer().setDiceRolls(0);
            getCurrentPlayer().setLastMoveWasUnmovable(false);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Assumes at least one player: with an empty list the index becomes 0 and players.get throws.
     * The clamp writes back into currentPlayerIndex, so reading the player also fixes the stored
     * index.
     */
    public Player getCurrentPlayer() {
        if (!(currentPlayerIndex >= 0 && currentPlayerIndex < players.size())) {
            currentPlayerIndex = 0;
        }
        return players.get(currentPlayerIndex);
    }

    public void onRoundPositionTaken() {
        currentRoundPosition = currentRoundPosition + 1;
    }

    public Player getPlayerByIndex(int index) {
        return players.get(index);
    }

    /**
     * Matches by color, and the last match wins. Its tokens leave the board before the list entry
     * goes. A listed player must have that color, because the index found goes straight to remove.
     * currentPlayerIndex is not adjusted here.
     */
    public void removePlayer(Player player) {
        Player toBeRemovedPlayer = null;
        for (Player p : players) {
            if (player.getPlayerColor().equals(p.getPlayerColor())) {
                toBeRemovedPlayer = p;
            }
        }
        this.gameBoard.removePlayerTokenFromBoard(player.getPlayerColor());
        int index = this.players.indexOf(toBeRemovedPlayer);

        synchronized (this.players) {
            this.players.remove(index);
        }
    }

    private void reEvaluateTurn(int playerIndex) {
        if (playerIndex == currentPlayerIndex) {
            currentPlayerIndex = currentPlayerIndex + 1;
            if (currentPlayerIndex >= players.size()) {
                currentPlayerIndex = 0;
            }
        } else if (playerIndex < currentPlayerIndex) {
            currentPlayerIndex = currentPlayerIndex - 1;
        }
    }

    /**
     * Counts a roll only while the player still has tokens outside home. onPlayerMoved compares
     * this count against 3, and moveToken lowers it after a kill or an arrival.
     */
    public void onDiceRolledAction() {
        Player currentPlayer = getCurrentPlayer();
        if (currentPlayer != null && currentPlayer.getHomeTokens().length < PrefsManager.getInstance().getTokenCount(LudoApp.appContext)) {
            currentPlayer.setDiceRolls(currentPlayer.getDiceRolls() + 1);
        }
    }

    /**
     * Looks at up to six fields beyond the field this roll would land on. It returns true if any
     * holds a cuttable enemy token off SAFE_ZONE. The landing field itself is not tested, and the
     * scan stops early when the path ends (-1). Example: a roll of 3 landing on field X scans the
     * six fields after X along this color's path.
     */
    public boolean canAlmostCut(int rolledValue, Token token) {
        boolean status = false;
        int destinationFieldId = getPossibleNextFieldIdForRolledValue(rolledValue, token);
        if (destinationFieldId > -1) {
            BoardField possibleDestinationField = this.gameBoard.getFieldWithId(destinationFieldId);
            for (int index = 0; index < 6; index++) {
                if (possibleDestinationField != null) {
                    int nextId = -1;
                    if (isMultiplayerGame) {
                        nextId = possibleDestinationField.getNextFieldId(token.getColor());
                    } else {
                        int fieldId = possibleDestinationField.getNextFieldId(token.getColor());
                        // Offline with mustKill set and no capture yet, the scan follows the
                        // no-home branch when one exists, the same choice path walking makes, so
                        // this look-ahead matches the real route.
                        if (mustKill && !getPlayer(token.getColor()).isBloodyHands()) {
                            nextId = possibleDestinationField.getNoHomeNextFieldId(token.getColor());
                            if (nextId <= -1) {
                                nextId = fieldId;
                            }
                        } else {
                            nextId = fieldId;
                        }
                    }
                    if (nextId > -1) {
                        possibleDestinationField = this.gameBoard.getFieldWithId(nextId);
                        if (possibleDestinationField.hasEnemyTokens(token.getColor())
                                && canCutEnemyTokens(possibleDestinationField)
                                && !possibleDestinationField.getBoardFieldType().equals(BoardField.BoardFieldType.SAFE_ZONE)) {
                            status = true;
                            break;
                        }
                    } else {
                        possibleDestinationField = null;
                    }
                } else {
                    break;
                }
            }
        }
        return status;
    }

    /**
     * From the landing field, walks up to five attacking-previous fields backwards. It returns
     * true as soon as one holds an enemy token. A SAFE_ZONE landing, or a roll whose path ends
     * early (no field), never counts as dangerous.
     */
    private boolean isDangerousMove(int rolledValue, Token token) {
        boolean status = false;
        int destinationFieldId = getPossibleNextFieldIdForRolledValue(rolledValue, token);
        BoardField possibleDestinationField = this.gameBoard.getFieldWithId(destinationFieldId);
        if (possibleDestinationField != null
                && !possibleDestinationField.getBoardFieldType().equals(BoardField.BoardFieldType.SAFE_ZONE)) {
            for (int index = 5; index > 0; index--) {
                if (possibleDestinationField != null) {
                    int previousId = possibleDestinationField.getAttackingPreviousFieldId(token.getColor());
                    if (previousId > -1) {
                        possibleDestinationField = this.gameBoard.getFieldWithId(previousId);
                        if (possibleDestinationField.hasEnemyTokens(token.getColor())) {
                            status = true;
                            break;
                        }
                    } else {
                        possibleDestinationField = null;
                    }
                } else {
                    break;
                }
            }
        }
        return status;
    }

    /**
     * Tests the token's current field, not a landing field, by walking six attacking-previous
     * fields back. It returns false if any holds an enemy token; a SAFE_ZONE field returns true at
     * once.
     */
    public boolean isSafe(Token token) {
        boolean status = true;
        BoardField possibleDestinationField = this.gameBoard.getFieldWithId(token.getCurrentPositionIndex());
        if (!possibleDestinationField.getBoardFieldType().equals(BoardField.BoardFieldType.SAFE_ZONE)) {
            for (int index = 6; index > 0; index--) {
                if (possibleDestinationField != null) {
                    int previousId = possibleDestinationField.getAttackingPreviousFieldId(token.getColor());
                    if (previousId > -1) {
                        possibleDestinationField = this.gameBoard.getFieldWithId(previousId);
                        if (possibleDestinationField.hasEnemyTokens(token.getColor())) {
                            status = false;
                            break;
                        }
                    } else {
                        possibleDestinationField = null;
                    }
                } else {
                    break;
                }
            }
        }
        return status;
    }

    /**
     * A token counts as strong after more than 15 moved spaces; for example 16 is strong and 15 is
     * not.
     */
    private boolean isStrong(Token token) {
        boolean strong = false;
        if (token.getMovedSpaces() > 15) {
            strong = true;
        }
        return strong;
    }

    /**
     * Reads players directly, without the clamping in getCurrentPlayer, so currentPlayerIndex must
     * already be in range.
     */
    public Token[] canTokenMove(int rolledValue) {
        return this.gameBoard.canTokenMove(this.players.get(getCurrentPlayerIndex()), rolledValue);
    }


    /**
     * Walks rolledValue steps and returns the last field id reached. It returns -1 when the path
     * ends before the steps run out, and also for a roll of 0. Offline with mustKill set and no
     * capture yet, each step takes the no-home branch when it exists.
     */
    private int getPossibleNextFieldIdForRolledValue(int rolledValue, Token token) {

        int destinationFieldId = -1;
        BoardField boardField = this.gameBoard.getFieldWithId(token.getCurrentPositionIndex());
        int rollValue = rolledValue;
        while (rollValue > 0 && boardField != null) {
            if (isMultiplayerGame) {
                destinationFieldId = boardField.getNextFieldId(token.getColor());
            } else {
                destinationFieldId = boardField.getNextFieldId(token.getColor());
                if (mustKill && !getPlayer(token.getColor()).isBloodyHands()) {
                    int fieldId = boardField.getNoHomeNextFieldId(token.getColor());
                    if (fieldId > -1) {
                        destinationFieldId = fieldId;
                    }
                }
            }
            if (destinationFieldId > -1) {
                boardField = this.gameBoard.getFieldWithId(destinationFieldId);
            } else {
                boardField = null;
            }
            rollValue--;
        }
        return destinationFieldId;
    }


    /**
     * Builds a move and ranks it. A base token can leave only on the spawn value (6 in
     * multiplayer), or the second spawn value when enabled, or after three of the second spawn
     * value in a row when that preference is on; leaving takes exactly one step. A field token
     * walks rolledValue steps, and if the path ends early the move is UNMOVABLE. The ranking
     * checks go from KILL down to NORMAL, and the first match wins.
     */
    private Move getTokenFutureDestination(Token token, int rolledValue) {
        Move move = new Move();
        move.setToken(token);
        move.setRolledValueForMove(rolledValue);

        Move.Priority priority;
        // A base token either spawns or returns early as UNMOVABLE. No risk or capture ranking
        // applies to a spawn.
        if (token.isBase()) {
            BoardField boardField;
            if (isMultiplayerGame) {
                if (rolledValue == 6) {
                    boardField = this.gameBoard.getBaseFieldWithToken(token);
                    if (boardField != null) {
                        priority = Move.Priority.SPAWN;
                    } else {
                        priority = Move.Priority.UNMOVABLE;
                        move.setPriority(priority);
                        return move;
                    }
                } else {
                    priority = Move.Priority.UNMOVABLE;
                    move.setPriority(priority);
                    return move;
                }
            } else if (rolledValue == PrefsManager.getInstance().getSpawnValue(LudoApp.appContext)
                    || PrefsManager.getInstance().useSecondSpawnParent(LudoApp.appContext) && (rolledValue == (PrefsManager.getInstance().getSpawnValue(LudoApp.appContext) == 6 ? 1 : 6))
                    || PrefsManager.getInstance().preferences.getBoolean(LudoApp.appContext.getString(R.string.preference_consecutiveSecondSpawnParentSpawnsToken), false)
                    && (PrefsManager.getInstance().getSpawnValue(LudoApp.appContext) == 6 ? isConsecutiveOne() : isConsecutiveSix())) {
                boardField = this.gameBoard.getBaseFieldWithToken(token);
                if (boardField != null) {
                    priority = Move.Priority.SPAWN;
                } else {
                    priority = Move.Priority.UNMOVABLE;
                    move.setPriority(priority);
                    return move;
                }
            } else {
                priority = Move.Priority.UNMOVABLE;
                move.setPriority(priority);
                return move;
            }
            BoardField futurePositionField;
            // A spawn always takes one step from the token's base field, so the path holds exactly
            // one id whatever the roll.
            int destinationFieldId = boardField.getNextFieldId(token.getColor());
            futurePositionField = this.gameBoard.getFieldWithId(destinationFieldId);
            move.setCurrentBoardFieldId(boardField.getId());
            move.setFutureBoardFieldId(futurePositionField.getId());
            move.addToPath(destinationFieldId);
        } else if (token.isField()) {
            BoardField field = this.gameBoard.getFieldWithToken(token);
            if (field != null) {
                int step = 1;
                int destination = 0;
                BoardField boardField = field;
                // Each step appends its field to the path, so the Move carries every field passed
                // for animation. If a step returns -1, boardField becomes null and the move
                // becomes UNMOVABLE below.
                while (step <= rolledValue && boardField != null) {
                    if (isMultiplayerGame) {
                        destination = boardField.getNextFieldId(token.getColor());
                    } else {
                        int fieldId = boardField.getNextFieldId(token.getColor());
                        if (mustKill && !getPlayer(token.getColor()).isBloodyHands()) {
                            destination = boardField.getNoHomeNextFieldId(token.getColor());
                            if (destination > -1) {
                                if (fieldId != destination) {
                                    // When the no-home branch differs from the normal next field,
                                    // the token is flagged for another round. This flag is set on
                                    // the token itself during evaluation, before any move is
                                    // chosen.
                                    token.setAnotherRound(true);
                                }
                            } else {
                                destination = fieldId;
                            }
                        } else {
                            destination = fieldId;
                        }
                    }
                    if (destination > -1) {
                        boardField = this.gameBoard.getFieldWithId(destination);
                        move.addToPath(destination);
                    } else {
                        boardField = null;
                    }
                    step++;
                }
                if (boardField != null) {
                    move.setCurrentBoardFieldId(field.getId());
                    move.setFutureBoardFieldId(boardField.getId());
                    // The first matching rule wins, so a move that both captures and reaches home
                    // ranks KILL. ESCAPE tests isSafe on the current field. The later rules test
                    // canAlmostCut and isDangerousMove on the landing field.
                    if (boardField.hasEnemyTokens(token.getColor())
                            && canCutEnemyTokens(boardField)
                            && !boardField.getBoardFieldType().equals(BoardField.BoardFieldType.SAFE_ZONE)) {
                        priority = Move.Priority.KILL;
                    } else if (boardField.getBoardFieldType().equals(BoardField.BoardFieldType.HOME)) {
                        priority = Move.Priority.HOME;
                    } else if (boardField.getBoardFieldType().equals(BoardField.BoardFieldType.SAFE_ZONE) && isStrong(token)) {
                        // A token past 15 moved spaces that lands on SAFE_ZONE ranks UNDERGROUND
                        // before any risk check. A weaker token landing there drops to the
                        // EARLY_STEALTH test further down.
                        priority = Move.Priority.UNDERGROUND;
                    } else if (!isSafe(token)) {
                        priority = Move.Priority.ESCAPE;
                    } else if (canAlmostCut(rolledValue, token) && !isDangerousMove(rolledValue, token)) {
                        priority = Move.Priority.STEALTH_CHASE;
                    } else if (boardField.getBoardFieldType().equals(BoardField.BoardFieldType.SAFE_ZONE)) {
                        priority = Move.Priority.EARLY_STEALTH;
                    } else if (canAlmostCut(rolledValue, token) && isDangerousMove(rolledValue, token)) {
                        priority = Move.Priority.EXPENDABLE;
                    } else if (isSafe(token) && isDangerousMove(rolledValue, token)) {
                        priority = Move.Priority.HIGH_RISK;
                    } else {
                        priority = Move.Priority.NORMAL;
                    }
                } else {
                    priority = Move.Priority.UNMOVABLE;
                }

            } else {
                priority = Move.Priority.UNMOVABLE;
            }
        } else {
            priority = Move.Priority.UNMOVABLE;
        }
        move.setPriority(priority);
        return move;
    }

    public BoardField getFieldWithId(int id) {
        return this.gameBoard.getFieldWithId(id);
    }

    /**
     * Walks backwards up to movedSpaces steps from the token's field, adding each field to the
     * path. A previous id of -10 marks the step into base, so the base field id is added. Any
     * other negative id ends the walk. Example: movedSpaces 3 gives at most three path entries.
     * The token itself is not touched.
     */
    private Move setKilledTokenMovePath(Token token) {
        Move move = new Move();
        move.setToken(token);
        move.setCurrentBoardFieldId(token.getCurrentPositionIndex());
        move.setFutureBoardFieldId(getKilledTokenBaseId(token));
        move.setPriority(Move.Priority.NORMAL);
        BoardField boardField = this.gameBoard.getFieldWithId(token.getCurrentPositionIndex());
        int step = token.getMovedSpaces();
        int destination = 0;
        while (step > 0 && boardField != null) {
            destination = boardField.getPreviousFieldId(token.getColor());
            if (destination > -1) {
                boardField = this.gameBoard.getFieldWithId(destination);
                move.addToPath(destination);
            } else if (destination == -10) {
                boardField = this.gameBoard.getFieldWithId(move.getFutureBoardFieldId());
                move.addToPath(move.getFutureBoardFieldId());
            } else {
                boardField = null;
            }
            step--;
        }

        return move;
    }

    private int getKilledTokenBaseId(Token token) {
        return this.gameBoard.getTokenBaseFieldId(token);
    }

    /**
     * Outside localGameMode 2 every occupied non-SAFE_ZONE field can be cut.
     */
    private boolean canCutEnemyTokens(BoardField boardField) {
        if (localGameMode == 2) {
            return !boardField.tokensMakesJoint();
        } else {
            return true;
        }
    }

    /**
     * Returns the players-list instance for the color and id, or null. The break leaves only the
     * token loop, so the remaining players are still scanned.
     */
    public Token getToken(Player.PlayerColor playerColor, int tokenId) {
        Token foundToken = null;
        for (Player player : players) {
            if (player.getPlayerColor().equals(playerColor)) {
                for (Token token : player.getTokens()) {
                    if (token.getId() == tokenId) {
                        foundToken = token;
                        break;
                    }
                }
            }
        }
        return foundToken;
    }

    /**
     * First player with the color, or null when none is listed.
     */
    public Player getPlayer(Player.PlayerColor playerColor) {
        for (Player player : players) {
            if (player.getPlayerColor().equals(playerColor)) {
                return player;
            }
        }
        return null;
    }

    public void setCurrentPlayerIndex(int index) {
        this.currentPlayerIndex = index;
    }

    public int getCurrentPlayerIndex() {
        return currentPlayerIndex;
    }

    public int getTimeLeft() {
        return this.timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    /**
     * Draws every token at a size and offset set by how many share its field. Fields are ordered
     * by render level for the given angle, from higher to lower, so lower-level fields are drawn
     * last and appear on top. Each token's Rect is stored for getTokenFieldIdByPosition to
     * hit-test taps.
     */
    public void onDraw(Context context, Canvas canvas, Paint paint, float rotatedAngle, int screenOrientation) {


        ArrayList<BoardField> allBoardFields = new ArrayList<>();
        for (Player player : players) {
            Token[] tokens = player.getTokens();
            for (Token token : tokens) {
                BoardField boardField = this.gameBoard.getFieldWithId(token.getCurrentPositionIndex());
                if (boardField != null) {
                    allBoardFields.add(boardField);
                }
            }
        }
        Collections.sort(allBoardFields, new Comparator<BoardField>() {
            @Override
            public int compare(BoardField p1, BoardField p2) {
                return p1.getRenderLevel((int) rotatedAngle) > p2.getRenderLevel((int) rotatedAngle) ? -1 : p1.getRenderLevel((int) rotatedAngle) < p2.getRenderLevel((int) rotatedAngle) ? 1 : 0;
            }
        });
        for (BoardField boardField : allBoardFields) {
            for (int index = 0; index < boardField.tokenSize(); index++) {
                Token token1 = boardField.getToken(index);
                Token token = null;
                if (token1 != null) {
                    token = getToken(token1.getColor(), token1.getId());
                }
                if (token != null && GameFragment.pixelPositions != null && !GameFragment.pixelPositions.isEmpty()) {
                    Bitmap bitmap = null;
                    if (context != null) {
                        bitmap = TokenBitmapCache.getInstance().getBitmap(context, token.getColor());
                    }
                    if (bitmap != null) {
                        int[] topLRPixelPositionPair = GameFragment.pixelPositions.get(token.getCurrentPositionIndex());
                        if (topLRPixelPositionPair != null) {
                            // A coordinate of 0 is taken to mean not yet placed, so the field's
                            // top-left pixel is copied in. Tokens already holding coordinates keep
                            // them.
                            if (token.getCurrentX() == 0 || token.getCurrentY() == 0) {
                                token.setCurrentX(topLRPixelPositionPair[0]);
                                token.setCurrentY(topLRPixelPositionPair[1]);
                            }
                        }
                        // A token counts as sharing its field when its stored pixel point lies
                        // inside that field's square. When it does not and the field holds more
                        // than one token, the layout counts one token fewer.
                        boolean doesTokensMakeJoint = isInsideBoardField(boardField.getId(), rotatedAngle, token.getCurrentX(), token.getCurrentY());
                        int totalTokens = doesTokensMakeJoint || boardField.tokenSize() <= 1 ? boardField.tokenSize() : boardField.tokenSize() - 1;
                        // Example: fieldSize 60 with three tokens sharing gives padding 60 / 4 =
                        // 15 and x offsets 15, 30 and 45. Tokens that cannot move shrink to 120 /
                        // 4 = 30 wide. In portrait that gives 30 * 73 / 47 = 46 high.
                        int padding = doesTokensMakeJoint ? fieldSize / (totalTokens + 1) : fieldSize / 2;
                        int xOffset = padding;
                        if (doesTokensMakeJoint) {
                            xOffset = xOffset + padding * index;
                        }
                        int modifiedBmpWidth;
                        if (doesTokensMakeJoint && !token.canMove() && totalTokens > 1) {
                            int sharedPieceSize = fieldSize * 2;
                            modifiedBmpWidth = sharedPieceSize / (totalTokens + 1);
                        } else {
                            modifiedBmpWidth = bitmap.getWidth();
                        }
                        int modifiedBmpHeight;
                        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            modifiedBmpHeight = modifiedBmpWidth * 73 / 47;
                        } else {
                            modifiedBmpHeight = modifiedBmpWidth * 44 / 39;
                        }
                        int left = token.getCurrentX() + xOffset;
                        int top = token.getCurrentY() + fieldSize / 2;
                        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            top = CommonUtils.scaleAndOffset(modifiedBmpHeight, 9, 73, top - modifiedBmpHeight);
                        } else {
                            top -= (modifiedBmpHeight / 2);
                        }
                        left = left - modifiedBmpWidth / 2;
                        token.setRect(new Rect(left, top, left + modifiedBmpWidth, top + modifiedBmpHeight));
                        canvas.drawBitmap(bitmap, null, token.getRect(), paint);
                    }
                }
            }
        }
    }

    /**
     * The first four rolls of a player who has not yet had a first six (AI and NORMAL are handled
     * alike) go through forcedSix, and the fourth is forced to 6. Later rolls use a forced roll, a
     * kick-starter roll or a normal roll, in that order of checks. getNoDiceRolled is raised
     * first, so the first roll counts as 1.
     */
    public void rollDice() {
        Player currentPlayer = getCurrentPlayer();
        if (currentPlayer != null) {
            currentPlayer.setNoDiceRolled(currentPlayer.getNoDiceRolled() + 1);
        }
        if (currentPlayer != null && currentPlayer.getPlayerType().equals(Player.PlayerType.AI) && !currentPlayer.isGotFirstFourSix() && currentPlayer.getNoDiceRolled() <= 4) {
            forcedSix();
            if (this.rolledValue != 6) {
                if (currentPlayer.getNoDiceRolled() == 4) {
                    this.rolledValue = 6;
                    currentPlayer.setGotFirstFourSix(true);
                }
            } else {
                currentPlayer.setGotFirstFourSix(true);
            }
            if (this.rolledValue == 6) {
                currentPlayer.setStuckForTurns(0);
            }
        } else if (currentPlayer != null && currentPlayer.getPlayerType().equals(Player.PlayerType.NORMAL) && !currentPlayer.isGotFirstFourSix() && currentPlayer.getNoDiceRolled() <= 4) {
            forcedSix();
            if (this.rolledValue != 6) {
                if (currentPlayer.getNoDiceRolled() == 4) {
                    this.rolledValue = 6;
                    currentPlayer.setGotFirstFourSix(true);
                }
            } else {
                currentPlayer.setGotFirstFourSix(true);
            }
            if (this.rolledValue == 6) {
                currentPlayer.setStuckForTurns(0);
            }
        } else if (shouldDoForcedRoll()) {
            forcedRoll();
        } else if (shouldDoKickStarterRoll()) {
            kickStarterDiceRoll();
        } else {
            normalDiceRoll();
        }

        // The adjustments run before the roll is added to the streak. So changeRolledValueForAI
        // compares against the previous face, and the streak records the final value.
        getCurrentPlayer().setTotalDiceRolls(getCurrentPlayer().getTotalDiceRolls() + 1);
        changeRolledValueForAI();
        changeRolledValueForForceWin();
        diceRollStreak.add(rolledValue);
    }

    private void normalDiceRoll() {
        this.rolledValue = getRandomDice(false, getCurrentPlayer());
        canRollDice = false;
    }

    /**
     * True once stuck turns reach turnsToStuck + duration, for NORMAL players or any player in
     * multiplayer. Example: with 3 and 2, five stuck turns switch to forcedRoll.
     */
    private boolean shouldDoForcedRoll() {
        Player currentPlayer = getCurrentPlayer();
        int turnsToStuck = PrefsManager.getInstance().getTurnsToStuckKickStarter();
        int durationOfKickStarterModeInTurns = PrefsManager.getInstance().getStuckKickStarterDuration();
        return ((currentPlayer.getStuckForTurns() > (turnsToStuck + durationOfKickStarterModeInTurns - 1)) && (currentPlayer.getPlayerType().equals(Player.PlayerType.NORMAL) || isMultiplayerGame));
    }


    /**
     * NORMAL players always qualify for the first part of the test; AI players only on a coin flip
     * or in multiplayer. They must then either have every token in base or home with stuck turns
     * from turnsToStuck to turnsToStuck + duration - 1, or have made fewer total rolls than the
     * initial count (default 5). Example: with 3 and 2, stuck turns 3 and 4 qualify.
     */
    private boolean shouldDoKickStarterRoll() {

        Player player = getCurrentPlayer();
        int noOfTokens = isMultiplayerGame ? 4 : PrefsManager.getInstance().getTokenCount(LudoApp.appContext);
        int initialKickStartTurns = PrefsManager.getInstance().preferences.getInt("preference_initialKickStartTurnCount", 5);
        int turnsToStuck = PrefsManager.getInstance().getTurnsToStuckKickStarter();
        int durationOfKickStarterModeInTurns = PrefsManager.getInstance().getStuckKickStarterDuration();
        return player != null && (player.getPlayerType().equals(Player.PlayerType.NORMAL) ? true : new Random().nextBoolean() || isMultiplayerGame)
                && ((player.getHomeTokens().length + player.getBaseTokens().length) == noOfTokens
                && (player.getStuckForTurns() > turnsToStuck - 1 && player.getStuckForTurns() < (turnsToStuck + durationOfKickStarterModeInTurns))
                || player.getTotalDiceRolls() < initialKickStartTurns);
    }

    /**
     * Seeds a new Random from the clock on each call. It draws a slot number and maps bands of 100
     * slots to faces; faces that let tokens spawn reset the player's stuck counter. Without the
     * second spawn value, the top band is the spawn face. That gives 100 of 600 slots normally and
     * 200 of 700 with upCurve, about 29 percent.
     */
    private int getRandomDice(boolean upCurve, Player player) {
        int spawnParent = PrefsManager.getInstance().getSpawnValue(LudoApp.appContext);
        boolean useSecondSpawnParent = PrefsManager.getInstance().useSecondSpawnParent(LudoApp.appContext);
        int rnage = useSecondSpawnParent ? upCurve ? 900 : 600 : upCurve ? 700 : 600;
        Random random = new Random(System.currentTimeMillis());
        int val = random.nextInt(rnage);
        if (!useSecondSpawnParent) {
            if (spawnParent == 6) {
                if (val < 100) {
                    val = 1;
                } else if (val >= 100 && val < 200) {
                    val = 2;
                } else if (val >= 200 && val < 300) {
                    val = 3;
                } else if (val >= 300 && val < 400) {
                    val = 4;
                } else if (val >= 400 && val < 500) {
                    val = 5;
                } else {
                    player.setStuckForTurns(0);
                    val = 6;
                }
            } else {
                if (val < 100) {
                    val = 6;
                } else if (val >= 100 && val < 200) {
                    val = 2;
                } else if (val >= 200 && val < 300) {
                    val = 3;
                } else if (val >= 300 && val < 400) {
                    val = 4;
                } else if (val >= 400 && val < 500) {
                    val = 5;
                } else {
                    player.setStuckForTurns(0);
                    val = 1;
                }
            }
        } else {
            // With the second spawn value enabled, both 1 and 6 reset the stuck counter. The
            // up-curve draw uses 900 slots and gives 1 and 6 more weight; the normal draw gives
            // each face 100 of 600 slots.
            if (upCurve) {
                if (val < 200) {
                    val = 1;
                    player.setStuckForTurns(0);
                } else if (val >= 200 && val < 300) {
                    val = 2;
                } else if (val >= 300 && val < 400) {
                    val = 3;
                } else if (val >= 400 && val < 500) {
                    val = 4;
                } else if (val >= 600 && val < 700) {
                    val = 5;
                } else {
                    val = 6;
                    player.setStuckForTurns(0);
                }
            } else {
                if (val < 100) {
                    val = 1;
                    player.setStuckForTurns(0);
                } else if (val >= 100 && val < 200) {
                    val = 2;
                } else if (val >= 200 && val < 300) {
                    val = 3;
                } else if (val >= 300 && val < 400) {
                    val = 4;
                } else if (val >= 400 && val < 500) {
                    val = 5;
                } else {
                    val = 6;
                    player.setStuckForTurns(0);
                }

            }
        }
        return val;
    }

    /**
     * Gives weight 200 to the spawn face, and to the second spawn face when that preference is on,
     * and 100 to the rest. Example: spawn 6 with the second spawn on gives 1 and 6 weight 200 and
     * faces 2 to 5 weight 100, 800 in total.
     */
    private HashMap<Integer, Integer> getKickStarterMap() {
        HashMap<Integer, Integer> map = new HashMap<>();
        for (int i = 1; i < 7; i++) {
            int spawnParent = PrefsManager.getInstance().getSpawnValue(LudoApp.appContext);
            int probability;
            if (i == spawnParent) {
                probability = 200;
            } else {
                if (PrefsManager.getInstance().useSecondSpawnParent(LudoApp.appContext) && i == (spawnParent == 6 ? 1 : 6)) {
                    probability = 200;
                } else {
                    probability = 100;
                }
            }
            map.put(i, probability);

        }
        return map;
    }

    /**
     * Sums every weight in the map; the 800 example above totals the same way.
     */
    private int getTotalWeight(HashMap<Integer, Integer> map) {
        int weight = 0;
        for (int key : map.keySet()) {
            weight += map.get(key);
        }
        return weight;
    }

    public boolean isPlayerInBg(int playerId) {
        return this.playersInBg.contains(playerId);
    }

    /**
     * Uniform face from 1 to 6, drawn from the shared random field created on first use.
     */
    private int getRandomVal() {
        if (random == null) {
            random = new Random();
        }
        int min = 1;
        int max = 6;
        int randomNum = random.nextInt((max - min) + 1) + min;
        return randomNum;
    }

    /**
     * nextInt(100) <= 70 covers 71 of the 100 values, so the result is 6 with a 71 percent chance,
     * otherwise 1 to 5 uniformly.
     */
    private void forcedSix() {
        if (random == null) {
            random = new Random();
        }
        int oppurtinity = random.nextInt(100);
        if (oppurtinity <= 70) {
            this.rolledValue = 6;
        } else {
            this.rolledValue = getRandomValLessthanSix();
        }
        canRollDice = false;
    }

    /**
     * For AI players only. When the previous face in the streak was 6 and this roll is 5 or 6, a
     * coin flip may replace it with 1 to 4, which makes back-to-back high rolls rarer.
     */
    private void changeRolledValueForAI() {
        if (getCurrentPlayer().getPlayerType().equals(Player.PlayerType.AI)) {
            if (diceRollStreak != null && diceRollStreak.size() > 0) {
                if (diceRollStreak.get(diceRollStreak.size() - 1) == 6 && rolledValue > 4) {
                    Random random1 = new Random();
                    if (random1.nextBoolean()) {
                        rolledValue = random1.nextInt(4) + 1;
                    }
                }
            }
        }
    }

    /**
     * Clears isForceWinEnable on every roll before deciding. Under roboLogic 1, only streak values
     * 1, 3, 5, 7, 8 and 10 can trigger, each capped by the stored force-win count. Example: streak
     * 5 with count 3 triggers, while count 4 does not. roboLogic 2 always triggers.
     */
    private void changeRolledValueForForceWin() {

        isForceWinEnable = false;
        if (PrefsManager.getInstance().getRoboLogic() == 1 && (PrefsManager.getInstance().getForceWinStreak() > 0 && PrefsManager.getInstance().getForceWinStreak() <= 10)) {
            int forceWinStreak = PrefsManager.getInstance().getForceWinStreak();
            switch (forceWinStreak) {
                case 1:
                    enableForceWin();
                    break;
                case 3:
                    if (PrefsManager.getInstance().getForceWinCount() < 2) {
                        enableForceWin();
                    }
                    break;
                case 5:
                    if (PrefsManager.getInstance().getForceWinCount() < 4) {
                        enableForceWin();
                    }
                    break;
                case 7:
                    if (PrefsManager.getInstance().getForceWinCount() < 6) {
                        enableForceWin();
                    }
                    break;
                case 8:
                    if (PrefsManager.getInstance().getForceWinCount() < 7) {
                        enableForceWin();
                    }
                    break;
                case 10:
                    if (PrefsManager.getInstance().getForceWinCount() < 7) {
                        enableForceWin();
                    }
                    break;
                default:
                    break;
            }
        } else if (PrefsManager.getInstance().getRoboLogic() == 2) {
            enableForceWin();
        }
    }

    /**
     * Branches on roboLogic again. Called from logic 1 it reshapes the roll through roboLogic1;
     * from logic 2 it only raises isForceWinEnable.
     */
    private void enableForceWin() {
        if (PrefsManager.getInstance().getRoboLogic() == 0) {
            roboLogic0();
        } else if (PrefsManager.getInstance().getRoboLogic() == 1) {
            roboLogic1();
        } else if (PrefsManager.getInstance().getRoboLogic() == 2) {
            roboLogic2();
        }
    }

    private void roboLogic0() {

    }

    private void roboLogic2() {
        isForceWinEnable = true;
    }

    /**
     * Snapshots the token positions, then searches faces starting from the current roll. An AI
     * player's roll always ends as newRolledValue. Example: rolledValue 4, where only 4 would land
     * an AI token on a human-token field, ends as 5. For other players, when no capturing face was
     * found, nearToHome looks for a face that brings a token home.
     */
    private void roboLogic1() {
        playerTokenPositions = new ArrayList<>();
        opponentsTokenPositions = new ArrayList<>();
        for (Player player : getPlayers()) {
            boolean isOpponent = player.getPlayerType().equals(Player.PlayerType.AI);
            Token[] tokens = player.getTokens();
            if (!isOpponent) {

                for (Token token : tokens) {


                    if (gameBoard.getFieldWithToken(token).getBoardFieldType() != BoardField.BoardFieldType.SAFE_ZONE &&
                            gameBoard.getFieldWithToken(token).getBoardFieldType() != BoardField.BoardFieldType.BASE
                            && gameBoard.getFieldWithToken(token).getBoardFieldType() != BoardField.BoardFieldType.HOME) {

                        playerTokenPositions.add(gameBoard.getFieldWithToken(token).getId());

                    }
                }
            } else {
                for (Token token : tokens) {


                    if (gameBoard.getFieldWithToken(token).getBoardFieldType() != BoardField.BoardFieldType.SAFE_ZONE &&
                            gameBoard.getFieldWithToken(token).getBoardFieldType() != BoardField.BoardFieldType.BASE
                            && gameBoard.getFieldWithToken(token).getBoardFieldType() != BoardField.BoardFieldType.HOME) {

                        opponentsTokenPositions.add(gameBoard.getFieldWithToken(token).getId());

                    }
                }
            }


        }


        forcedRollCount = 0;
        nearToHomeCount = 0;
        isKillerDiceFound = false;
        isNearToHome = false;
        newRolledValue = rolledValue;
        allDiceRolls = new ArrayList<>();
        // The rolled face is put at index 0 and the loop skips it, so each face 1 to 6 appears
        // exactly once.
        allDiceRolls.add(0, rolledValue);
        for (int i = 1; i <= 6; i++) {
            if (i != rolledValue) {
                allDiceRolls.add(i);
            }
        }
        forcedRolls();


        if (getCurrentPlayer().getPlayerType().equals(Player.PlayerType.AI)) {
            if (rolledValue == newRolledValue) {
                return;

            }

            rolledValue = newRolledValue;

        } else if (!isKillerDiceFound) {

            nearToHome();


        } else {
            if (rolledValue == newRolledValue) {
                nearToHome();
                return;

            }
            rolledValue = newRolledValue;

        }


    }

    /**
     * Recursive search that stops once forcedRollCount passes 5, after seven passes at most. The
     * AI branch steps the candidate away from faces that would land its tokens on
     * playerTokenPositions. The other branch steps until a field token would land on an AI-token
     * field.
     */
    private void forcedRolls() {
        if (getCurrentPlayer().getPlayerType().equals(Player.PlayerType.AI)) {
            for (Token token : getCurrentPlayer().getTokens()) {
                if (playerTokenPositions != null && playerTokenPositions.contains(getPossibleNextFieldIdForRolledValue(newRolledValue, token))) {
                    if (allDiceRolls.contains(newRolledValue)) {
                        allDiceRolls.remove(new Integer(newRolledValue));

                    }
                    if (newRolledValue == 6) {
                        newRolledValue = 1;
                    } else {
                        newRolledValue = newRolledValue + 1;
                    }
                }
            }
            if (forcedRollCount <= 5) {
                forcedRollCount++;
                forcedRolls();
                return;
            }
            if (allDiceRolls.size() > 0) {
                newRolledValue = allDiceRolls.get(0);
                rolledValue = newRolledValue;
            }
            return;

        }


        for (Token token : getCurrentPlayer().getTokens()) {

            if (!token.isHome() && !token.isBase()) {
                if (opponentsTokenPositions != null && opponentsTokenPositions.contains(getPossibleNextFieldIdForRolledValue(newRolledValue, token))) {
                    isKillerDiceFound = true;
                    break;
                }
            }

        }


        // When no capturing face exists, six steps bring the candidate back to the starting face,
        // so rolledValue stays as rolled. Example: 4, 5, 6, 1, 2, 3, then 4 again.
        if (isKillerDiceFound || forcedRollCount > 5) {
            rolledValue = newRolledValue;
            return;
        }
        if (newRolledValue == 6) {
            newRolledValue = 1;
        } else {
            newRolledValue = newRolledValue + 1;
        }
        forcedRollCount++;
        forcedRolls();

    }

    /**
     * Tests each token with the current candidate. A miss moves the candidate on before the next
     * token is tested; a HOME landing sets rolledValue and stops further passes. At most seven
     * passes run, after which the roll is left as it was.
     */
    private void nearToHome() {

        for (Token token : getCurrentPlayer().getTokens()) {


            int nextFieldId = getPossibleNextFieldIdForRolledValue(newRolledValue, token);

            BoardField boardField = gameBoard.getFieldWithId(nextFieldId);

            if (boardField != null) {
                if (boardField.getBoardFieldType() == BoardField.BoardFieldType.HOME) {
                    rolledValue = newRolledValue;
                    isNearToHome = true;
                } else if (newRolledValue == 6) {
                    newRolledValue = 1;
                } else {
                    newRolledValue = newRolledValue + 1;
                }
            } else if (newRolledValue == 6) {
                newRolledValue = 1;
            } else {
                newRolledValue = newRolledValue + 1;
            }


        }
        if (!isNearToHome && nearToHomeCount <= 5) {
            nearToHomeCount++;
            nearToHome();
            return;

        }
    }

    /**
     * Uniform face from 1 to 5 from the shared random field, used wherever a 6 must be excluded.
     */
    private int getRandomValLessthanSix() {
        if (random == null) {
            random = new Random();
        }
        int min = 1;
        int max = 5;
        int randomNum = random.nextInt((max - min) + 1) + min;
        return randomNum;
    }

    /**
     * Hands out slot numbers per key within one map. For example, three calls with key 7 return 0,
     * 1 and 2. resetFieldTokens uses it to place the tokens on a field one after another.
     */
    private int getChildAtField(Map<Integer, Integer> map, int key) {
        int index;
        if (map.isEmpty()) {
            index = 0;
        } else {
            index = 0;
            for (int coin : map.keySet()) {
                if (coin == key) {
                    index = map.get(coin) + 1;
                }
            }
        }
        map.put(key, index);
        return index;
    }

    /**
     * The square runs from the field's top-left pixel to fieldSize beyond it, edges included.
     * Example: top-left (100, 200) with fieldSize 50 covers x 100 to 150 and y 200 to 250. This
     * form returns false when no pixel map is loaded.
     */
    private boolean isInsideBoardField(int currentFieldId, int p, int q) {
        if (GameFragment.pixelPositions == null || GameFragment.pixelPositions.isEmpty()) {
            return false;
        }
        int[] temp1 = GameFragment.pixelPositions.get(currentFieldId);
        return p >= temp1[0] && p <= temp1[0] + fieldSize && q >= temp1[1] && q <= temp1[1] + fieldSize;
    }

    /**
     * Same square test with rotatedAngle unused. Unlike the private form, the map must already
     * hold the field id.
     */
    public boolean isInsideBoardField(int currentFieldId, float rotatedAngle, int p, int q) {
        int[] temp1 = GameFragment.pixelPositions.get(currentFieldId);
        return p >= temp1[0] && p <= temp1[0] + fieldSize && q >= temp1[1] && q <= temp1[1] + fieldSize;
    }

    /**
     * Hit-tests the rects that onDraw stored, in the player's token order, and returns the first
     * hit's field id. It returns -1 when nothing matches or no rect has been drawn yet.
     */
    public int getTokenFieldIdByPosition(float x, float y, Player player) {
        if (player != null) {
            if (player.getTokens().length > 0) {
                for (Token token : player.getTokens()) {
                    Rect rect = token.getRect();
                    if (rect != null) {
                        if (rect.contains((int) x, (int) y)) {
                            return token.getCurrentPositionIndex();
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Counts the 1s at the end of the streak; any other value starts the count again. Needs three
     * or more.
     */
    public boolean isConsecutiveOne() {
        int consecutiveCount = 0;
        for (int val : diceRollStreak) {
            if (val == 1) {
                consecutiveCount++;
            } else {
                consecutiveCount = 0;
            }
        }
        return consecutiveCount > 2;

    }

    /**
     * Like isConsecutiveOne, for 6s: [6, 2, 6, 6] returns false, [2, 6, 6, 6] true.
     */
    public boolean isConsecutiveSix() {
        int consecutiveCount = 0;
        for (int val : diceRollStreak) {
            if (val == 6) {
                consecutiveCount++;
            } else {
                consecutiveCount = 0;
            }
        }
        return consecutiveCount > 2;

    }

    /**
     * If a 6 was already rolled this turn, both dice are 1 to 5. Otherwise, with logic true the
     * second die stays 6 unless the first is 6, so a first die of 3 gives [3, 6]. With logic false
     * the second die is uniform, or 1 to 5 after a first 6. Neither branch gives [6, 6], and
     * rolledValue is left as it was.
     */
    public void rollDoubleDice(boolean logic) {
        if (doubleDiceRolledValues == null) {
            doubleDiceRolledValues = new ArrayList<>();
        }
        doubleDiceRolledValues.clear();
        int spawnVal = 6;
        int spawnVal2 = 6;
        if (diceRollStreak != null && diceRollStreak.contains(6)) {
            spawnVal = getRandomValLessthanSix();
            spawnVal2 = getRandomValLessthanSix();

        } else {


            if (logic) {

                spawnVal = getRandomVal();
                if (spawnVal == 6) {
                    spawnVal2 = getRandomValLessthanSix();
                }


            } else {
                spawnVal = getRandomVal();
                if (spawnVal != 6) {
                    spawnVal2 = getRandomVal();
                } else {
                    spawnVal2 = getRandomValLessthanSix();
                }
            }
        }
        doubleDiceRolledValues.add(spawnVal);
        doubleDiceRolledValues.add(spawnVal2);
        canRollDice = false;

        getCurrentPlayer().setTotalDiceRolls(getCurrentPlayer().getTotalDiceRolls() + 1);
        diceRollStreak.add(doubleDiceRolledValues.get(0));
        diceRollStreak.add(doubleDiceRolledValues.get(1));
        // The copy lets isSpawnRoll check this pair once after moves have run, while the original
        // list keeps driving evaluatePossibleMoves.
        doubleDiceRolledValuesClone = (ArrayList<Integer>) doubleDiceRolledValues.clone();
        noDoubleDiceRolled++;
    }

    /**
     * Same bookkeeping as the other overload, with both faces supplied by the caller and no limits
     * applied.
     */
    public void rollDoubleDice(int spawnVal, int spawnVal2) {
        if (doubleDiceRolledValues == null) {
            doubleDiceRolledValues = new ArrayList<>();
        }
        doubleDiceRolledValues.clear();
        doubleDiceRolledValues.add(spawnVal);
        doubleDiceRolledValues.add(spawnVal2);
        canRollDice = false;

        getCurrentPlayer().setTotalDiceRolls(getCurrentPlayer().getTotalDiceRolls() + 1);
        diceRollStreak.add(doubleDiceRolledValues.get(0));
        diceRollStreak.add(doubleDiceRolledValues.get(1));
        doubleDiceRolledValuesClone = (ArrayList<Integer>) doubleDiceRolledValues.clone();
        noDoubleDiceRolled++;
    }

    /**
     * Only the main list is cleared, not the copy. After this, isDoubleDiceRolledValueExist is
     * false, so moves are ranked with rolledValue.
     */
    public void resetDoubleDice() {
        if (getDoubleDiceRolledValues() != null) {
            getDoubleDiceRolledValues().clear();
        }
    }

    public int getPlayerTurnsCount() {
        return playerTurnsCount;
    }

    public boolean isTimeOutMove() {
        return timeOutMove;
    }

    public void setTimeOutMove(boolean timeOutMove) {
        this.timeOutMove = timeOutMove;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public void resetDice() {
        this.rolledValue = 0;
        resetDoubleDice();
    }

    public void setPlayerTurnsCount(int playerTurnsCount) {
        this.playerTurnsCount = playerTurnsCount;
    }

    public int getLocalGameMode() {
        return localGameMode;
    }

    public int getTokenCutCountByAi() {
        return tokenCutCountByAi;
    }

    public void setTokenCutCountByAi(int tokenCutCountByAi) {
        this.tokenCutCountByAi = tokenCutCountByAi;
    }

    public int getTokenCutCountByPlayer() {
        return tokenCutCountByPlayer;
    }

    public void setTokenCutCountByPlayer(int tokenCutCountByPlayer) {
        this.tokenCutCountByPlayer = tokenCutCountByPlayer;
    }

    /**
     * Needs at least one token already home; it uses that token's field and does nothing
     * otherwise. Every token, including ones already there, is moved onto that field, with no
     * flags changed. Pixel positions are then snapped again.
     */
    public void sendPlayersTokensToHome(Player player) {
        Token[] homeTokens = player.getHomeTokens();
        int homeTokenFieldId = -1;
        if (homeTokens != null && homeTokens.length > 0) {
            homeTokenFieldId = homeTokens[0].getCurrentPositionIndex();
        }
        if (homeTokenFieldId > -1) {
            Token[] tokens = player.getTokens();
            for (Token token : tokens) {
                BoardField boardField = gameBoard.getFieldWithId(token.getCurrentPositionIndex());
                boardField.remove(token);
                token.setCurrentPositionIndex(homeTokenFieldId);
                gameBoard.getFieldWithId(homeTokenFieldId).addToken(token);
            }
            resetTokensPosition();
        }

    }

    /**
     * Snaps every token to the top-left pixel of its field, overwriting any coordinates set
     * mid-animation. Fields missing from the map are skipped.
     */
    public void resetTokensPosition() {
        if (players != null && GameFragment.pixelPositions != null) {
            for (Player player : players) {
                for (Token token : player.getTokens()) {
                    int[] topLRPixelPositionPair = GameFragment.pixelPositions.get(token.getCurrentPositionIndex());
                    if (topLRPixelPositionPair != null) {
                        token.setCurrentX(topLRPixelPositionPair[0]);
                        token.setCurrentY(topLRPixelPositionPair[1]);
                    }
                }
            }
        }
    }

    public int getCurrentRoundPosition() {
        return currentRoundPosition;
    }

    public void setCurrentRoundPosition(int currentRoundPosition) {
        this.currentRoundPosition = currentRoundPosition;
    }

    /**
     * Uses the same layout as onDraw, in portrait only, for the tokens on one field. Bounds and
     * draw level are stored on each token instead of being drawn. Slot numbers come from
     * getChildAtField in player-color order and then token order.
     */
    public void resetFieldTokens(Context context, int fieldId, float rotatedAngle) {
        Map<Integer, Integer> tokensForFieldsMap = new HashMap<>();
        List<Player> players = getPlayers();
        for (Player player : players) {
            Token[] tokens = player.getTokens();
            for (Token token : tokens) {
                if (fieldId == token.getCurrentPositionIndex()) {

                    BoardField boardField = gameBoard.getFieldWithId(token.getCurrentPositionIndex());
                    if (GameFragment.pixelPositions != null && !GameFragment.pixelPositions.isEmpty()) {
                        Bitmap bitmap = null;
                        if (context != null) {
                            bitmap = TokenBitmapCache.getInstance().getBitmap(context, token.getColor());
                        }
                        if (bitmap != null) {
                            int[] topLRPixelPositionPair = GameFragment.pixelPositions.get(token.getCurrentPositionIndex());
                            if (token.getCurrentX() == 0 || token.getCurrentY() == 0) {
                                token.setCurrentX(topLRPixelPositionPair[0]);
                                token.setCurrentY(topLRPixelPositionPair[1]);
                            }
                            boolean doesTokensMakeJoint = isInsideBoardField(boardField.getId(), token.getCurrentX(), token.getCurrentY());
                            int totalTokens = doesTokensMakeJoint || boardField.tokenSize() <= 1 ? boardField.tokenSize() : boardField.tokenSize() - 1;
                            int padding = doesTokensMakeJoint ? fieldSize / (totalTokens + 1) : fieldSize / 2;
                            int xOffset = padding;
                            if (doesTokensMakeJoint) {
                                xOffset = xOffset + padding * getChildAtField(tokensForFieldsMap, boardField.getId());
                            }
                            int modifiedBmpWidth;
                            if (doesTokensMakeJoint && !token.canMove() && totalTokens > 1) {
                                int sharedPieceSize = fieldSize * 2;
                                modifiedBmpWidth = sharedPieceSize / (totalTokens + 1);
                            } else {
                                modifiedBmpWidth = bitmap.getWidth();
                            }
                            int modifiedBmpHeight = modifiedBmpWidth * 73 / 47;
                            int left = token.getCurrentX() + xOffset;
                            int top = token.getCurrentY() + fieldSize / 2;
                            top = CommonUtils.scaleAndOffset(modifiedBmpHeight, 9, 73, top - modifiedBmpHeight);
                            left = left - modifiedBmpWidth / 2;
                            token.setLeft(left);
                            token.setTop(top);
                            token.setRight(left + modifiedBmpWidth);
                            token.setBottom(top + modifiedBmpHeight);
                            token.setDrawLevel(boardField.getRenderLevel((int) rotatedAngle));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns every move, UNMOVABLE ones included, with the best first. With double dice each
     * token gets one move per face, so 4 tokens give 8 entries.
     */
    public List<Move> getBestTokenMove(Player player) {
        List<Move> possibleDestinations = this.evaluatePossibleMoves(player);
        return sortDestinationsByPriority(possibleDestinations);
    }

    /**
     * Sorts the given list in place and returns it, with tokens that have moved further placed
     * first.
     */
    public List<Move> sortDestinationsByMovedSpaces(List<Move> possibleMoves) {
        Collections.sort(possibleMoves, new Comparator<Move>() {
            @Override
            public int compare(Move leftMove, Move rightMove) {
                int status = 1;
                BoardField boardField = gameBoard.getFieldWithId(leftMove.getFutureBoardFieldId());

                if ((boardField != null) && (gameBoard.getFieldWithId(rightMove.getFutureBoardFieldId()) != null)) {
                    if (leftMove.getToken().getMovedSpaces() > rightMove.getToken().getMovedSpaces()) {
                        status = -1;
                    } else if (leftMove.getToken().getMovedSpaces() >= rightMove.getToken().getMovedSpaces()) {
                        status = 0;
                    } else {
                        status = 1;
                    }
                }
                return status;
            }
        });
        return possibleMoves;
    }

    /**
     * Sorts in place. Different priorities go by ordinal, with lower ordinals first. Equal
     * priorities put the token with more moved spaces first, but only when both target fields
     * exist; otherwise the two count as equal.
     */
    private List<Move> sortDestinationsByPriority(List<Move> possibleMoves) {
        Collections.sort(possibleMoves, new Comparator<Move>() {
            @Override
            public int compare(Move leftMove, Move rightMove) {
                int status = 0;
                if (leftMove.getPriority().equals(rightMove.getPriority())) {
                    BoardField boardField = gameBoard.getFieldWithId(leftMove.getFutureBoardFieldId());
                    if (boardField != null) {
                        boardField = gameBoard.getFieldWithId(rightMove.getFutureBoardFieldId());
                        if (boardField != null) {
                            if (leftMove.getToken().getMovedSpaces() > rightMove.getToken().getMovedSpaces()) {
                                status = -1;
                            } else if (leftMove.getToken().getMovedSpaces() >= rightMove.getToken().getMovedSpaces()) {
                                status = 0;
                            } else {
                                status = 1;
                            }
                        }
                    }
                } else {
                    if (leftMove.getPriority().ordinal() < rightMove.getPriority().ordinal()) {
                        status = -1;
                    } else if (leftMove.getPriority().ordinal() <= rightMove.getPriority().ordinal()) {
                        status = 0;
                    } else {
                        status = 1;
                    }

                }
                return status;
            }
        });
        return possibleMoves;
    }

    /**
     * Either uses both double-dice faces, when a pair is present, or the single rolledValue.
     */
    private List<Move> evaluatePossibleMoves(Player player) {
        List<Move> possibleMoves = new ArrayList<>();
        if (isDoubleDiceRolledValueExist()) {

            for (int rolledValue : getDoubleDiceRolledValues()
            ) {

                for (Token token : player.getTokens()) {
                    Move move = getTokenFutureDestination(token, rolledValue);
                    possibleMoves.add(move);
                }
            }
        } else {
            for (Token token : player.getTokens()) {
                Move move = getTokenFutureDestination(token, rolledValue);
                possibleMoves.add(move);
            }
        }
        return possibleMoves;
    }

    public boolean isDoubleDiceRolledValueExist() {
        if (getDoubleDiceRolledValues() != null && (getDoubleDiceRolledValues().size() > 0)) {
            return true;
        } else {
            return false;
        }
    }

    public List<Integer> getDoubleDiceRolledValues() {
        return doubleDiceRolledValues;
    }


    public int getRolledValue() {
        return rolledValue;
    }

    /**
     * Picks the player's most advanced token off base and home, keeping the first one on a tie. It
     * returns that token's path back to base, or null when every token is in base or home. The
     * board is not changed.
     */
    public Move getKillerMove(Player player) {
        Move killerMove = null;
        Token killerToken = null;

        for (Token token : player.getTokens()) {
            if (!token.isBase() && !token.isHome()) {
                if (killerToken == null) {
                    killerToken = token;
                } else {
                    if (token.getMovedSpaces() > killerToken.getMovedSpaces()) {
                        killerToken = token;
                    }
                }
            }
        }

        if (killerToken != null) {
            killerMove = setKilledTokenMovePath(killerToken);

        }
        return killerMove;
    }

    /**
     * Wraps the same way as nextPlayerTurn, for example 3 to 0 with four players, but changes no
     * state.
     */
    public int getNextPlayerIndex(int currentPlayerIndex) {
        int nextPlayerIndex = currentPlayerIndex + 1;
        if (nextPlayerIndex >= players.size()) {
            nextPlayerIndex = 0;
        }
        return nextPlayerIndex;
    }

    /**
     * Returns the token to base with progress 0 and hasKill cleared, placing the players-list
     * instance on the base field. The result is false only for a null move; it is true even when
     * the token was not found on its field.
     */
    public boolean moveKilledToken(Move move) {
        boolean killedMoveStatus = true;
        if (move != null) {
            BoardField currentBoardField = this.gameBoard.getFieldWithId(move.getCurrentBoardFieldId());
            BoardField futureBoardField = this.gameBoard.getFieldWithId(move.getFutureBoardFieldId());
            Token token = currentBoardField.remove(move.getToken());
            if (token != null) {
                token = getToken(token.getColor(), token.getId());
            }
            if (token != null) {
                token.setHome(false);
                token.setField(false);
                token.setBase(true);
                token.setSafe(false);
                token.setMovedSpaces(0);
                token.setHasKill(false);
                token.setCurrentPositionIndex(futureBoardField.getId());
                futureBoardField.addToken(token);
            }
        } else {
            killedMoveStatus = false;
        }
        return killedMoveStatus;
    }

    /**
     * Returns the list index of the color. When none matches it returns players.size(), for
     * example 4 with four players, which is not a valid index.
     */
    public int getPlayerIndex(Player.PlayerColor killerPlayerColor) {
        int index = 0;
        for (Player player : getPlayers()) {
            if (player.getPlayerColor().equals(killerPlayerColor)) {
                return index;
            }
            index++;
        }
        return index;
    }
}
