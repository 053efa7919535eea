/*
 * Holds one player's game state: a fixed array of tokens plus counters, flags and a state that
 * other code reads and changes through the public fields or the getters and setters. Both
 * constructors start a player ACTIVE with roundStanding 10. The no-argument constructor and
 * generateNewPlayer create tokens with ids counting from 1, each marked as in base. The token
 * queries walk the shared tokens array and return a new array of the tokens whose base, field or
 * home flag is set, in array order.
 */
package com.jaldarix.ludooffline.game;

import java.util.ArrayList;
import java.util.List;

public class Player {

    public enum PlayerColor {
        RED,
        GREEN,
        YELLOW,
        BLUE
    }

    /**
     * Only ACTIVE counts as active in isActive; every other state, including IDLE, reports false
     * there.
     */
    public enum PlayerState {
        ACTIVE,
        IDLE,
        INACTIVE,
        COMPLETED,
        LEFT
    }

    /**
     * AI has ordinal 0 and NORMAL ordinal 1, which is the mapping getPlayerTypeViaOrdinal follows.
     */
    public enum PlayerType {
        AI,
        NORMAL
    }

    /**
     * The reference is final, but the array's contents are not: the full constructor stores the
     * caller's array itself, getTokens hands out that same array, and getBaseTokens and
     * getHomeTokens also lock on it.
     */
    public final Token[] tokens;
    public final PlayerColor playerColor;
    public final String name;
    public final String imageResource;
    public final PlayerType playerType;
    public boolean gotFirstFourSix;
    public boolean isTokenHome;
    public int missedMoves;
    public int diceRolls;
    public int noDiceRolled;
    public boolean lastMoveWasUnmovable;
    public PlayerState playerState;
    /**
     * Both constructors start this at 10 rather than the int default of 0.
     */
    public int roundStanding;
    public boolean isTurn;
    public boolean isEnemyKill;
    public boolean bloodyHands;
    public int totalDiceRolls;
    public boolean syncing;
    public boolean skipNextTurn;
    public boolean isGameOver;
    public int stuckForTurns;

    /**
     * Builds a fixed AI player in RED named "error" with four tokens, all marked as in base.
     */
    public Player() {
        playerType = PlayerType.AI;
        playerColor = PlayerColor.RED;
        playerState = PlayerState.ACTIVE;
        name = "error";
        imageResource = "default_avtar";
        roundStanding = 10;
        List<Token> list = new ArrayList<>();
        // The counter is increased inside the Token call, not in the loop header, so the ids run 1
        // to 4: on the first pass i is 0, ++i passes 1, and the loop ends after i becomes 4.
        for (int i = 0; i < 4;) {
            Token token = new Token(++i, playerColor);
            token.setBase(true);
            list.add(token);
        }
        Token[] array = new Token[list.size()];
        tokens = list.toArray(array);
    }

    /**
     * Leaves token flags as the caller set them, and the numeric counters and flags other than
     * playerState and roundStanding at their Java defaults.
     */
    public Player(PlayerType playerType, PlayerColor playerColor, Token[] tokens, String name, String imageResource) {
        this.playerType = playerType;
        this.playerColor = playerColor;
        this.tokens = tokens;
        this.name = name;
        this.imageResource = imageResource;
        playerState = PlayerState.ACTIVE;
        roundStanding = 10;
    }

    /**
     * Creates numberOfTokens tokens with ids 1 to numberOfTokens, each marked as in base; zero or
     * a negative count skips the loop and gives a player with an empty token array.
     */
    public static Player generateNewPlayer(int numberOfTokens, PlayerType playerType, PlayerColor playerColor, String name, String imageResource) {
        List<Token> list = new ArrayList<>();
        for (int i = 0; i < numberOfTokens;) {
            Token token = new Token(++i, playerColor);
            token.setBase(true);
            list.add(token);
        }
        Token[] array = new Token[list.size()];
        return new Player(playerType, playerColor, list.toArray(array), name, imageResource);
    }

    /**
     * Ordinal 0 returns AI; every other value, including negative ones, falls to the default
     * branch and returns NORMAL. The order of the labels does not change which one matches.
     */
    public static PlayerType getPlayerTypeViaOrdinal(int n) {
        switch (n) {
            default:
                return PlayerType.NORMAL;
            case 0:
                return PlayerType.AI;
        }
    }

    /**
     * Holds the lock on the tokens array only while scanning; the result is a fresh array, empty
     * when no token has its base flag set.
     */
    public Token[] getBaseTokens() {
        List<Token> list = new ArrayList<>();
        synchronized (tokens) {
            for (Token token : tokens) {
                if (token.isBase()) {
                    list.add(token);
                }
            }
        }
        return list.toArray(new Token[list.size()]);
    }

    public int getDiceRolls() {
        return diceRolls;
    }

    /**
     * Same filter as getBaseTokens but on the field flag, and it scans without holding the lock on
     * the array.
     */
    public Token[] getFieldTokens() {
        List<Token> list = new ArrayList<>();
        for (Token token : tokens) {
            if (token.isField()) {
                list.add(token);
            }
        }
        return list.toArray(new Token[list.size()]);
    }

    public Token[] getHomeTokens() {
        List<Token> list = new ArrayList<>();
        synchronized (tokens) {
            for (Token token : tokens) {
                if (token.isHome()) {
                    list.add(token);
                }
            }
        }
        return list.toArray(new Token[list.size()]);
    }

    public String getImageResource() {
        return imageResource;
    }

    public int getMissedMoves() {
        return missedMoves;
    }

    public String getName() {
        return name;
    }

    public int getNoDiceRolled() {
        return noDiceRolled;
    }

    public PlayerColor getPlayerColor() {
        return playerColor;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    public int getRoundStanding() {
        return roundStanding;
    }

    public int getStuckForTurns() {
        return stuckForTurns;
    }

    /**
     * Returns the stored array itself, so writes to its elements change this player's tokens.
     */
    public Token[] getTokens() {
        return tokens;
    }

    public int getTotalDiceRolls() {
        return totalDiceRolls;
    }

    /**
     * Uses equals on playerState, so a null set through setPlayerState makes this throw a
     * NullPointerException.
     */
    public boolean isActive() {
        return playerState.equals(PlayerState.ACTIVE);
    }

    public boolean isBloodyHands() {
        return bloodyHands;
    }

    public boolean isEnemyKill() {
        return isEnemyKill;
    }

    public boolean isGameOver() {
        return isGameOver;
    }

    public boolean isGotFirstFourSix() {
        return gotFirstFourSix;
    }

    public boolean isLastMoveWasUnmovable() {
        return lastMoveWasUnmovable;
    }

    public boolean isSkipNextTurn() {
        return skipNextTurn;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public boolean isTokenHome() {
        return isTokenHome;
    }

    public boolean isTurn() {
        return isTurn;
    }

    public void setBloodyHands(boolean bloodyHands) {
        this.bloodyHands = bloodyHands;
    }

    public void setDiceRolls(int diceRolls) {
        this.diceRolls = diceRolls;
    }

    public void setEnemyKill(boolean enemyKill) {
        isEnemyKill = enemyKill;
    }

    public void setGameOver(boolean gameOver) {
        isGameOver = gameOver;
    }

    public void setGotFirstFourSix(boolean gotFirstFourSix) {
        this.gotFirstFourSix = gotFirstFourSix;
    }

    public void setLastMoveWasUnmovable(boolean lastMoveWasUnmovable) {
        this.lastMoveWasUnmovable = lastMoveWasUnmovable;
    }

    public void setMissedMoves(int missedMoves) {
        this.missedMoves = missedMoves;
    }

    public void setNoDiceRolled(int rolls) {
        noDiceRolled = rolls;
    }

    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
    }

    public void setRoundStanding(int roundStanding) {
        this.roundStanding = roundStanding;
    }

    public void setSkipNextTurn(boolean skipNextTurn) {
        this.skipNextTurn = skipNextTurn;
    }

    public void setStuckForTurns(int stuckForTurns) {
        this.stuckForTurns = stuckForTurns;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public void setTokenHome(boolean tokenHome) {
        isTokenHome = tokenHome;
    }

    public void setTotalDiceRolls(int totalDiceRolls) {
        this.totalDiceRolls = totalDiceRolls;
    }

    public void setTurn(boolean turn) {
        isTurn = turn;
    }
}
