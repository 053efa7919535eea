/*
 * JUnit tests check the fixed layout of a Board of 92 fields. They cover each colour's forward
 * walk from its base through the shared track into its own column, the backward links, the field
 * types, how base slots fill and how tokens are looked up on a field. The helper track builds the
 * expected shared-track ids; field 58 sits between 51 and 1 for every colour except red. COLORS,
 * START, TURN and COLUMN are parallel arrays indexed by the same colour number. place puts a token
 * on a field and sets its position, so the field and the token agree.
 */
package com.jaldarix.ludooffline.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaldarix.ludooffline.game.BoardField.BoardFieldType;
import com.jaldarix.ludooffline.game.Player.PlayerColor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class BoardTest {
    /**
     * JUnit creates a new test instance for each test, so every test gets a fresh board.
     */
    private final Board board = new Board();

    /**
     * Both ends are inclusive, so range(52, 57) gives six ids.
     */
    private static List<Integer> range(int from, int to) {
        List<Integer> ids = new ArrayList<>();
        for (int id = from; id <= to; id++) {
            ids.add(id);
        }
        return ids;
    }

    /** The shared track a colour walks from its start field to its turn field. */
    private static List<Integer> track(int start, int turn) {
        // Red starts on 1 and turns off at 51, so its track is just 1..51. Green wraps: 14..51,
        // then 58, then 1..12, which is 38 + 1 + 12 = 51 fields, the same count as red's.
        List<Integer> ids = range(start, 51);
        if (start != 1) {
            ids.add(58);
            ids.addAll(range(1, turn));
        }
        return ids;
    }

    private static final PlayerColor[] COLORS = {PlayerColor.RED, PlayerColor.GREEN, PlayerColor.YELLOW, PlayerColor.BLUE};
    /**
     * The index is the colour number that getPlayerBaseIds takes. For example, red starts on 1,
     * turns off at 51 and enters its column at 52.
     */
    private static final int[] START = {1, 14, 27, 40};
    private static final int[] TURN = {51, 12, 25, 38};
    private static final int[] COLUMN = {52, 59, 65, 71};

    private void place(Token token, int fieldId) {
        board.getFieldWithId(fieldId).addToken(token);
        token.setCurrentPositionIndex(fieldId);
    }

    @Test
    public void eachColourWalksFromItsBaseIntoItsOwnHomeColumn() {
        // For green the expected walk is 51 track fields plus column 59..64, giving the 57 steps
        // checked below.
        for (int c = 0; c < 4; c++) {
            List<Integer> expected = track(START[c], TURN[c]);
            expected.addAll(range(COLUMN[c], COLUMN[c] + 5));

            // Every base slot of a colour must lead straight to that colour's start field.
            for (int baseId : board.getPlayerBaseIds(c)) {
                assertEquals(START[c], board.getFieldWithId(baseId).getNextFieldId(COLORS[c]));
            }
            List<Integer> walked = new ArrayList<>();
            // The walk follows next links until one returns -1, which the field after the last one
            // gives.
            for (int id = START[c]; id != -1; id = board.getFieldWithId(id).getNextFieldId(COLORS[c])) {
                walked.add(id);
            }
            assertEquals(COLORS[c].name(), expected, walked);
            assertEquals(57, walked.size());
            // Index 56 is the 57th and final field, which must be typed HOME, for red field 57.
            int last = walked.get(56);
            assertEquals(BoardFieldType.HOME, board.getFieldWithId(last).getBoardFieldType());
            // Another colour's base leads nowhere for this colour.
            int otherBase = board.getPlayerBaseIds((c + 1) % 4)[0];
            assertEquals(-1, board.getFieldWithId(otherBase).getNextFieldId(COLORS[c]));
        }
    }

    @Test
    public void previousLinksLeadBackToTheStartField() {
        for (int c = 0; c < 4; c++) {
            List<Integer> expected = track(START[c], TURN[c]);
            Collections.reverse(expected);
            List<Integer> walked = new ArrayList<>();
            // The walk starts at the turn field and goes back; the loop stops on the first id that
            // is not positive.
            int id = TURN[c];
            while (id > 0) {
                walked.add(id);
                id = board.getFieldWithId(id).getPreviousFieldId(COLORS[c]);
            }
            assertEquals(COLORS[c].name(), expected, walked);
            // The start field returns -10 as its own colour's previous id, and that value is what
            // ends the loop.
            assertEquals(-10, id);
        }
    }

    @Test
    public void sharedTrackLinksIgnoreTheHomeColumnsAndStartFields() {
        // Where a colour turns off (or starts), the majority of colours follows the shared track.
        assertEquals(52, board.getFieldWithId(51).getNextFieldId(PlayerColor.RED));
        // From 51, red's plain next link enters its column at 52, while the no-home link keeps it
        // on the shared track at 58.
        assertEquals(58, board.getFieldWithId(51).getNoHomeNextFieldId(PlayerColor.RED));
        assertEquals(59, board.getFieldWithId(12).getNextFieldId(PlayerColor.GREEN));
        assertEquals(13, board.getFieldWithId(12).getNoHomeNextFieldId(PlayerColor.GREEN));
        assertEquals(-10, board.getFieldWithId(1).getPreviousFieldId(PlayerColor.RED));
        // Going back from a start field, the own-colour link ends with -10, but the attacking link
        // keeps walking the shared track: 58 before red's 1 and 39 before blue's 40.
        assertEquals(58, board.getFieldWithId(1).getAttackingPreviousFieldId(PlayerColor.RED));
        assertEquals(-10, board.getFieldWithId(40).getPreviousFieldId(PlayerColor.BLUE));
        assertEquals(39, board.getFieldWithId(40).getAttackingPreviousFieldId(PlayerColor.BLUE));
    }

    @Test
    public void fieldTypes() {
        List<Integer> safe = Arrays.asList(1, 9, 14, 22, 27, 35, 40, 48);
        List<Integer> home = Arrays.asList(57, 64, 70, 76);
        // fields is read directly. The ids run 1..92, and 77..92 are the sixteen base slots.
        assertEquals(92, board.fields.size());
        for (int id = 1; id <= 92; id++) {
            BoardFieldType expected = id >= 77 ? BoardFieldType.BASE
                    : safe.contains(id) ? BoardFieldType.SAFE_ZONE
                    : home.contains(id) ? BoardFieldType.HOME
                    : BoardFieldType.NORMAL;
            assertEquals("field " + id, expected, board.getFieldWithId(id).getBoardFieldType());
            assertEquals(id, board.getFieldWithId(id).getId());
        }
        // Ids outside 1..92 give null rather than throwing.
        assertNull(board.getFieldWithId(0));
        assertNull(board.getFieldWithId(93));
        // Colour number 4 is out of range and yields an empty array.
        assertEquals(0, board.getPlayerBaseIds(4).length);
    }

    @Test
    public void baseSlotsFillFromTheLowestEmptyOne() {
        // There are five red tokens but only four red slots, so the fifth token exercises the full
        // case.
        Token[] red = Player.generateNewPlayer(5, Player.PlayerType.NORMAL, PlayerColor.RED, "r", "a").getTokens();
        // The first token gets a path and the moving flag, so the test can check that entering
        // base clears both.
        red[0].addMovePath(Arrays.asList(1, 2));
        red[0].setMoving(true);
        for (int i = 0; i < 4; i++) {
            // Before each add, getTokenBaseFieldId reports the lowest empty slot of the colour:
            // 77, then 78, and so on.
            assertEquals(77 + i, board.getTokenBaseFieldId(red[i]));
            assertTrue(board.addTokenToBaseField(red[i]));
            assertEquals(77 + i, red[i].getCurrentPositionIndex());
        }
        assertTrue(red[0].getMovePath().isEmpty());
        assertFalse(red[0].isMoving());
        // With 77..80 full, the add fails, the slot lookup gives -1 and the token sits on no base
        // field.
        assertFalse(board.addTokenToBaseField(red[4]));
        assertEquals(-1, board.getTokenBaseFieldId(red[4]));
        assertNull(board.getBaseFieldWithToken(red[4]));

        // Emptying 78 makes it the lowest free slot, so the fifth token goes there and not past
        // 80.
        board.getFieldWithId(78).remove(red[1]);
        assertEquals(78, board.getTokenBaseFieldId(red[4]));
        assertTrue(board.addTokenToBaseField(red[4]));
        assertSame(board.getFieldWithId(78), board.getBaseFieldWithToken(red[4]));

        // Green's slots begin at 81, right after red's four.
        Token green = new Token(1, PlayerColor.GREEN);
        assertTrue(board.addTokenToBaseField(green));
        assertEquals(81, green.getCurrentPositionIndex());
    }

    @Test
    public void removePlayerTokensClearsOnlyThatColourEverywhere() {
        Player red = Player.generateNewPlayer(2, Player.PlayerType.NORMAL, PlayerColor.RED, "r", "a");
        Token green = new Token(1, PlayerColor.GREEN);
        board.addTokenToBaseField(red.getTokens()[0]);
        place(red.getTokens()[1], 5);
        place(green, 5);

        // A red and a green token share field 5, yet only the red token counts for red.
        assertEquals(1, board.canTokenMove(red, 5).length);
        // Removal goes by colour across every field, base and track alike, and leaves green in
        // place.
        board.removePlayerTokenFromBoard(PlayerColor.RED);
        for (Token token : red.getTokens()) {
            assertNull(board.getFieldWithToken(token));
        }
        assertEquals(0, board.canTokenMove(red, 5).length);
        assertSame(board.getFieldWithId(5), board.getFieldWithToken(green));
    }

    @Test
    public void fieldSurveysOfTokens() {
        BoardField field = board.getFieldWithId(5);
        Token red1 = new Token(1, PlayerColor.RED);
        Token red2 = new Token(2, PlayerColor.RED);
        Token green1 = new Token(1, PlayerColor.GREEN);

        field.addToken(red1);
        // One token alone forms no joint; two tokens of the same colour do.
        assertFalse(field.tokensMakesJoint());
        assertFalse(field.hasEnemyTokens(PlayerColor.RED));
        // Any colour other than the token's counts as an enemy, even a colour that has no token
        // here.
        assertTrue(field.hasEnemyTokens(PlayerColor.BLUE));
        assertNull(field.getEnemyToken(PlayerColor.RED));

        field.addToken(red2);
        assertTrue(field.tokensMakesJoint());
        field.addToken(green1);
        assertTrue(field.hasEnemyTokens(PlayerColor.RED));
        // getEnemyToken gives the first token whose colour differs from the one asked for. That is
        // green1 for red, and red1 for green because red1 was added first.
        assertSame(green1, field.getEnemyToken(PlayerColor.RED));
        assertSame(red1, field.getEnemyToken(PlayerColor.GREEN));

        // Tokens are matched by id and colour, not by identity.
        assertTrue(field.contains(new Token(2, PlayerColor.RED)));
        assertFalse(field.contains(new Token(2, PlayerColor.GREEN)));
        assertSame(red2, field.remove(new Token(2, PlayerColor.RED)));
        // remove returns the token it took out, or null when nothing matches.
        assertNull(field.remove(new Token(2, PlayerColor.RED)));
        // The remaining tokens keep their order after the removal.
        assertEquals(Arrays.asList(red1, green1), field.tokens);
    }
}
