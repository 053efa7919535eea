/*
 * Robolectric tests play Game turns by hand. They add players, stand tokens on chosen fields, set
 * the rolled value directly, and then check ranked moves, kills, turn changes and dice results.
 * The callbacks record each kill move and each new current player's colour, so tests read the
 * order of events from kills and turns. PrefsManager.instance is cleared before and after every
 * test, so a spawn-value or force-win setting from one test does not reach the next. A turn step
 * runs in order: onDiceRolledAction counts the roll, getBestTokenMove ranks the moves, moveToken
 * carries one out and onPlayerMoved closes the turn.
 */
package com.jaldarix.ludooffline.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.ludo.util.PrefsManager;

import com.jaldarix.ludooffline.game.Move.Priority;
import com.jaldarix.ludooffline.game.Player.PlayerColor;
import com.jaldarix.ludooffline.game.Player.PlayerType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private Game game;
    private final List<Move> kills = new ArrayList<>();
    private final List<PlayerColor> turns = new ArrayList<>();

    @Before
    public void setUp() {
        PrefsManager.instance = null;
        game = new Game(false, 10, 0);
        game.setCallBacks(new Game.GameCallBacks() {
            @Override
            public void onKill(Move move) {
                kills.add(move);
            }

            @Override
            public void onTurnChanged(Player currentPlayer, boolean isTimeOut) {
                turns.add(currentPlayer.getPlayerColor());
            }
        });
    }

    @After
    public void tearDown() {
        PrefsManager.instance = null;
    }

    private Player addPlayer(PlayerColor color, PlayerType type) {
        Player player = Player.generateNewPlayer(4, type, color, color.name(), "avatar");
        game.addPlayer(player);
        return player;
    }

    /** Takes the token off its field and stands it on a track or column field. */
    private Token place(Token token, int fieldId, int movedSpaces) {
        // The token must already be on a field, because getFieldWithToken has to find it; it
        // leaves that field first so it never sits on two fields at once.
        game.getGameBoard().getFieldWithToken(token).remove(token);
        game.getFieldWithId(fieldId).addToken(token);
        token.setCurrentPositionIndex(fieldId);
        token.setBase(false);
        token.setField(true);
        // movedSpaces must match the field, because home-column entry and the kill-back path
        // depend on it; for example, green on 50 has moved 37, counting 14..50.
        token.setMovedSpaces(movedSpaces);
        return token;
    }

    private List<Move> movesFor(Player player, int roll) {
        // getBestTokenMove reads rolledValue, so the value is set first and no dice is rolled.
        game.rolledValue = roll;
        return game.getBestTokenMove(player);
    }

    private Move moveOf(Token token, List<Move> moves) {
        for (Move move : moves) {
            // Moves are matched by identity, since tokens of different colours can share an id.
            if (move.getToken() == token) {
                return move;
            }
        }
        throw new AssertionError("no move for token " + token.getId());
    }

    /** One plain turn step: the roll is counted, then the move is over. */
    private void rollAndFinish(int roll) {
        // The roll is counted before rolledValue is overwritten, so onPlayerMoved judges the turn
        // on the given value.
        game.onDiceRolledAction();
        game.rolledValue = roll;
        game.onPlayerMoved();
    }

    @Test
    public void tokenLeavesBaseOnlyOnTheSpawnValue() {
        Player red = addPlayer(PlayerColor.RED, PlayerType.NORMAL);
        // With every token still in base, a 5 gives no movable token.
        for (Move move : movesFor(red, 5)) {
            assertEquals(Priority.UNMOVABLE, move.getPriority());
        }

        Move spawn = movesFor(red, 6).get(0);
        assertEquals(Priority.SPAWN, spawn.getPriority());
        // The spawn starts from red's first base slot, 77, and its path is the single step to
        // start field 1.
        assertEquals(77, spawn.getCurrentBoardFieldId());
        assertEquals(Arrays.asList(1), spawn.getPathToFuture());
        assertTrue(game.moveToken(spawn, red));
        assertTrue(game.getFieldWithId(1).contains(spawn.getToken()));
        assertTrue(game.getFieldWithId(77).isEmpty());
        Token spawned = spawn.getToken();
        // Field 1 is a safe zone, so the spawned token is safe as well as on the track.
        assertTrue(spawned.isField() && spawned.isSafe() && !spawned.isBase());
        assertEquals(1, spawned.getMovedSpaces());

        // With spawn value 5 a 6 no longer opens the base, a 5 does.
        PrefsManager.getInstance().preferences.edit().putInt("preference_spawnValue", 5).commit();
        Token waiting = red.getTokens()[1];
        // Token 0 has already left base, so token 1 is the one still waiting.
        assertEquals(Priority.UNMOVABLE, moveOf(waiting, movesFor(red, 6)).getPriority());
        assertEquals(Priority.SPAWN, moveOf(waiting, movesFor(red, 5)).getPriority());
    }

    @Test
    public void tokenTurnsIntoItsOwnHomeColumnAndMustHitHomeExactly() {
        Player red = addPlayer(PlayerColor.RED, PlayerType.NORMAL);
        Player green = addPlayer(PlayerColor.GREEN, PlayerType.NORMAL);
        game.startGame(0, false);
        Token redToken = place(red.getTokens()[0], 49, 49);
        Token greenToken = place(green.getTokens()[0], 50, 37);

        // Red on 49 with a 4 walks 50 and 51, then turns into its column at 52 and 53. Green
        // passing 51 carries on through 58 to 1.
        assertEquals(Arrays.asList(50, 51, 52, 53), moveOf(redToken, movesFor(red, 4)).getPathToFuture());
        assertEquals(Arrays.asList(51, 58, 1), moveOf(greenToken, movesFor(green, 3)).getPathToFuture());
        // Green on 11, having moved 50, turns at 12 into its column at 59 and 60.
        place(green.getTokens()[1], 11, 50);
        assertEquals(Arrays.asList(12, 59, 60), moveOf(green.getTokens()[1], movesFor(green, 3)).getPathToFuture());

        place(redToken, 53, 53);
        // From 53 a 5 would overshoot 57, so the token cannot move; a 4 lands exactly on home.
        assertEquals(Priority.UNMOVABLE, moveOf(redToken, movesFor(red, 5)).getPriority());
        Move home = moveOf(redToken, movesFor(red, 4));
        assertEquals(Priority.HOME, home.getPriority());
        assertEquals(57, home.getFutureBoardFieldId());

        // The roll is counted before the move, so onPlayerMoved below sees a finished roll.
        game.onDiceRolledAction();
        assertTrue(game.moveToken(home, red));
        assertTrue(redToken.isHome() && !redToken.isField());
        assertEquals(57, redToken.getMovedSpaces());
        assertTrue(game.getFieldWithId(57).contains(redToken));
        // A token reaching home earns another roll, even on a 4.
        game.onPlayerMoved();
        // Red is still the current player and has not finished with only one token home.
        assertTrue(turns.isEmpty());
        assertSame(red, game.getCurrentPlayer());
        assertFalse(red.isGameOver());
    }

    @Test
    public void killSendsTheEnemyBackToBaseExceptOnSafeFields() {
        Player red = addPlayer(PlayerColor.RED, PlayerType.NORMAL);
        Player green = addPlayer(PlayerColor.GREEN, PlayerType.NORMAL);
        game.startGame(0, false);
        // Red on 2 with a 3 lands on 5, a normal field where green stands.
        Token killer = place(red.getTokens()[0], 2, 2);
        // Green walked 14..51, 58, 1..5: 44 spaces.
        Token victim = place(green.getTokens()[0], 5, 44);

        Move move = moveOf(killer, movesFor(red, 3));
        assertEquals(Priority.KILL, move.getPriority());
        game.onDiceRolledAction();
        assertTrue(game.moveToken(move, red));
        assertEquals(1, kills.size());
        Move back = kills.get(0);
        assertSame(victim, back.getToken());
        assertEquals(5, back.getCurrentBoardFieldId());
        // The victim is headed for green's first free base slot, 81.
        assertEquals(81, back.getFutureBoardFieldId());
        List<Integer> path = back.getPathToFuture();
        // The path back retraces all 44 spaces green moved: 43 track fields from 4 down to 14,
        // then slot 81.
        assertEquals(44, path.size());
        assertEquals(Arrays.asList(4, 3, 2, 1, 58, 51), path.subList(0, 6));
        assertEquals(Arrays.asList(15, 14, 81), path.subList(41, 44));
        assertTrue(red.isEnemyKill());

        // moveKilledToken completes the return: the token is back in base with zero moved spaces,
        // and field 5 holds only the killer.
        assertTrue(game.moveKilledToken(back));
        assertTrue(victim.isBase() && !victim.isField());
        assertEquals(0, victim.getMovedSpaces());
        assertEquals(81, victim.getCurrentPositionIndex());
        assertTrue(game.getFieldWithId(81).contains(victim));
        assertEquals(Arrays.asList(killer), game.getFieldWithId(5).tokens);
        // The kill earns another roll.
        game.onPlayerMoved();
        assertTrue(turns.isEmpty());

        // A safe field protects: green on 9, red lands there with a 4.
        Token safeGreen = place(green.getTokens()[1], 9, 48);
        Move toSafe = moveOf(killer, movesFor(red, 4));
        // Landing on safe field 9 is not ranked as a kill; after the move both tokens share the
        // field and no new kill is recorded.
        assertFalse(toSafe.getPriority() == Priority.KILL);
        assertTrue(game.moveToken(toSafe, red));
        assertEquals(1, kills.size());
        assertTrue(game.getFieldWithId(9).contains(safeGreen));
        assertTrue(game.getFieldWithId(9).contains(killer));
    }

    @Test
    public void turnPassesInColourOrderExceptOnTheFirstTwoSixes() {
        // The players are added as blue, red, green, yet red is current after startGame(0, false),
        // so index 0 does not follow the order of adding.
        addPlayer(PlayerColor.BLUE, PlayerType.AI);
        addPlayer(PlayerColor.RED, PlayerType.NORMAL);
        addPlayer(PlayerColor.GREEN, PlayerType.AI);
        game.startGame(0, false);
        assertEquals(PlayerColor.RED, game.getCurrentPlayer().getPlayerColor());

        // A 3 passes the turn from red to green.
        rollAndFinish(3);
        assertEquals(Arrays.asList(PlayerColor.GREEN), turns);
        // Two sixes in a row keep green's turn, so no change is recorded.
        rollAndFinish(6);
        rollAndFinish(6);
        assertEquals(1, turns.size());
        assertEquals(PlayerColor.GREEN, game.getCurrentPlayer().getPlayerColor());
        // A third six passes the turn to blue, whose 2 then passes it to red. Red's roll count
        // starts again at 0.
        rollAndFinish(6);
        rollAndFinish(2);
        assertEquals(Arrays.asList(PlayerColor.GREEN, PlayerColor.BLUE, PlayerColor.RED), turns);
        assertEquals(0, game.getCurrentPlayer().getDiceRolls());

        // A 6 that could not be moved passes the turn too.
        game.getCurrentPlayer().setLastMoveWasUnmovable(true);
        rollAndFinish(6);
        // Red's 6 is marked as unmovable, so the turn goes to green.
        assertEquals(PlayerColor.GREEN, turns.get(3));
    }

    @Test
    public void removedPlayerLeavesTheTurnOrderAndTheBoard() {
        addPlayer(PlayerColor.RED, PlayerType.NORMAL);
        Player green = addPlayer(PlayerColor.GREEN, PlayerType.AI);
        addPlayer(PlayerColor.YELLOW, PlayerType.AI);
        addPlayer(PlayerColor.BLUE, PlayerType.AI);
        // A green token stands out on the track, so removal must clear track fields as well as
        // base slots.
        Token onTrack = place(green.getTokens()[0], 20, 7);

        // The removed player is a new object; green leaves because removal matches by colour, not
        // by reference.
        game.removePlayer(Player.generateNewPlayer(4, PlayerType.AI, PlayerColor.GREEN, "other", "avatar"));
        assertEquals(3, game.getPlayers().size());
        assertNull(game.getPlayer(PlayerColor.GREEN));
        assertNull(game.getGameBoard().getFieldWithToken(onTrack));
        assertNull(game.getGameBoard().getFieldWithToken(green.getTokens()[1]));
        // Yellow moves up to index 1, and with three players left the turn order wraps from index
        // 2 back to 0.
        assertEquals(1, game.getPlayerIndex(PlayerColor.YELLOW));
        assertEquals(3, game.getPlayerIndex(PlayerColor.GREEN));
        assertEquals(2, game.getNextPlayerIndex(1));
        assertEquals(0, game.getNextPlayerIndex(2));
        assertTrue(game.isRunning());
        game.removePlayer(game.getPlayer(PlayerColor.YELLOW));
        game.removePlayer(game.getPlayer(PlayerColor.BLUE));
        // With only red left, the game stops running.
        assertFalse(game.isRunning());
    }

    @Test
    public void bestMovesRankSpawnKillHomeThenNormal() {
        Player red = addPlayer(PlayerColor.RED, PlayerType.AI);
        Player green = addPlayer(PlayerColor.GREEN, PlayerType.NORMAL);
        Token[] t = red.getTokens();
        Token spawner = t[0];
        // With a 6, red on 15 reaches 21 where green stands, which makes the kill. Red on 51
        // reaches 57, which is home. Red on 30 just walks.
        Token killer = place(t[1], 15, 15);
        Token homer = place(t[2], 51, 51);
        Token walker = place(t[3], 30, 30);
        place(green.getTokens()[0], 21, 8);

        List<Move> moves = movesFor(red, 6);
        List<Priority> priorities = new ArrayList<>();
        List<Token> tokens = new ArrayList<>();
        for (Move move : moves) {
            priorities.add(move.getPriority());
            tokens.add(move.getToken());
        }
        // The list holds one move per token, ranked spawn, kill, home, then normal.
        assertEquals(Arrays.asList(Priority.SPAWN, Priority.KILL, Priority.HOME, Priority.NORMAL), priorities);
        assertEquals(Arrays.asList(spawner, killer, homer, walker), tokens);
    }

    @Test
    public void forceWinTurnsTheComputersRollOffTheHumansToken() {
        Player red = addPlayer(PlayerColor.RED, PlayerType.NORMAL);
        Player green = addPlayer(PlayerColor.GREEN, PlayerType.AI);
        place(red.getTokens()[0], 26, 26);
        place(green.getTokens()[0], 20, 7);
        PrefsManager.getInstance().setForceWinStreak(1);
        // The lowest draw: the computer's first roll is a 6, which would take 20 to red's 26.
        game.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
        // Index 1 is the green computer player, whose roll this test checks.
        game.setCurrentPlayerIndex(1);
        game.rollDice();
        // The roll comes out as a 1 instead, so green on 20 cannot reach red's token on 26.
        assertEquals(1, game.getRolledValue());
    }

    @Test
    public void diceStayWithinOneToSix() {
        Player red = addPlayer(PlayerColor.RED, PlayerType.NORMAL);
        addPlayer(PlayerColor.GREEN, PlayerType.AI);
        place(red.getTokens()[0], 20, 20);
        // The force-win streak is tried off and on, with stuck counts from 0 to 8 via i % 9; every
        // roll must stay within 1..6.
        for (int streak : new int[]{0, 1}) {
            PrefsManager.getInstance().setForceWinStreak(streak);
            for (int i = 0; i < 200; i++) {
                game.setCurrentPlayerIndex(i % 2);
                game.getCurrentPlayer().setStuckForTurns(i % 9);
                game.rollDice();
                assertTrue("rolled " + game.getRolledValue(), game.getRolledValue() >= 1 && game.getRolledValue() <= 6);
            }
        }
    }

    @Test
    public void aPlayerWithoutASixGetsOneByTheFourthRoll() {
        addPlayer(PlayerColor.RED, PlayerType.NORMAL);
        addPlayer(PlayerColor.GREEN, PlayerType.AI);
        // The highest draw every time: no lucky 6 in the first three rolls.
        game.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        };
        for (int index = 0; index < 2; index++) {
            game.setCurrentPlayerIndex(index);
            Player player = game.getCurrentPlayer();
            // The streak is cleared for each player, so each starts from an empty history.
            game.diceRollStreak.clear();
            List<Integer> rolls = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                game.rollDice();
                rolls.add(game.getRolledValue());
            }
            // The first three draws show 5 and the fourth roll is a 6, for both the human and the
            // computer player, and the first-four-six flag is then set.
            assertEquals(player.getPlayerType().name(), Arrays.asList(5, 5, 5, 6), rolls);
            assertTrue(player.isGotFirstFourSix());
        }
    }
}
