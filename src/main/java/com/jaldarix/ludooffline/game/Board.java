package com.jaldarix.ludooffline.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class that represents the ludo board of 92 spaces. Each space is a
 * instance of the {@link BoardField} class.
 */
public class Board {

    /**
     * Maps each field id to its field. Ids 1 to 76 hold the shared track and the four home
     * columns, and ids 77 to 92 hold the four bases of four fields each. All 92 are filled in the
     * constructor and never removed here.
     */
    public final Map<Integer, BoardField> fields = new HashMap<>();

    public Board() {
        initBoard();
    }

    /**
     * Put the token on the first empty field of its color's base.
     *
     * @param token the token to put into the base.
     * @return true if an empty base field was found, false otherwise.
     */
    public boolean addTokenToBaseField(Token token) {
        // The base stays null if the colour matches none of the four cases. In that case the loop
        // is skipped and false is returned.
        List<BoardField> base = null;

        switch (token.getColor()) {
            case RED:
                base = this.redBase();
                break;
            case GREEN:
                base = this.greenBase();
                break;
            case BLUE:
                base = this.blueBase();
                break;
            case YELLOW:
                base = this.yellowBase();
                break;
        }

        if (base != null) {
            // Base fields are tried in id order, so the token goes to the lowest empty one.
            // Returns false when all four are occupied.
            for (BoardField baseField : base) {
                if (baseField.isEmpty()) {
                    baseField.addToken(token);

                    // The token's stored index is kept equal to the field that now holds it. Any
                    // leftover move or animation path is then cleared and the moving flag is
                    // turned off, so the token does not keep moving after it has been put back.
                    token.setCurrentPositionIndex(baseField.getId());

                    token.resetAnimationPath();
                    token.resetMovePath();
                    token.setMoving(false);

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Get the tokens of the player that are located on the field with the
     * given id.
     *
     * @param player the player whose tokens are looked up.
     * @param id     the id of the {@link BoardField}.
     * @return the player's tokens on that field, or an empty array.
     */
    public Token[] canTokenMove(Player player, int id) {
        List<Token> tokens = new ArrayList<>();

        // An id that is not on the board gives null here, which leads to the empty array below.
        BoardField field = fields.get(id);

        if (field != null && field.getId() == id) {
            tokens = field.getPlayerTokens(player);
        }

        // The result is never null. It has zero length when the field does not exist or holds none
        // of this player's tokens.
        return tokens.toArray(new Token[tokens.size()]);
    }

    /**
     * Returns the base field of the token's own colour that holds it, or null if the token is not
     * in its base.
     */
    public BoardField getBaseFieldWithToken(Token token) {
        List<BoardField> base = null;

        switch (token.getColor()) {
            case RED:
                base = this.redBase();
                break;
            case GREEN:
                base = this.greenBase();
                break;
            case BLUE:
                base = this.blueBase();
                break;
            case YELLOW:
                base = this.yellowBase();
                break;
        }

        BoardField gettable = null;
        if (base != null) {
            for (BoardField baseField : base) {
                if (baseField.contains(token)) {
                    gettable = baseField;
                    break;
                }
            }
        }

        return gettable;
    }

    /**
     * Get the {@link BoardField} by its id.
     *
     * @param index the field id.
     * @return the {@link BoardField} with the id.
     */
    public BoardField getFieldWithId(int index) {
        return fields.get(index);
    }

    /**
     * Check on which field a token is located.
     *
     * @param token the token to check for.
     * @return a field on which the token is located, or null.
     */
    public BoardField getFieldWithToken(Token token) {
        // HashMap key order is not defined, so if a token were held by more than one field, which
        // field is returned is not fixed.
        for (int id : fields.keySet()) {
            BoardField field = fields.get(id);
            if (field != null) {
                if (field.contains(token)) {
                    return field;
                }
            }
        }

        return null;
    }

    /**
     * Get field ids for the player base.
     *
     * @param color the color of the player.
     * @return the ids of the base fields, or an empty array for an unknown color.
     */
    public Integer[] getPlayerBaseIds(int color) {
        // The int is compared with PlayerColor ordinals in the *Base helpers. The cases follow the
        // order RED, GREEN, YELLOW, BLUE, so reordering the enum changes which base a colour gets.
        // An unknown number gives an empty array, so the base list is empty and no token can be
        // placed.
        switch (color) {
            case 0: // RED
                return new Integer[]{77, 78, 79, 80};
            case 1: // GREEN
                return new Integer[]{81, 82, 83, 84};
            case 2: // YELLOW
                return new Integer[]{85, 86, 87, 88};
            case 3: // BLUE
                return new Integer[]{89, 90, 91, 92};
            default:
                return new Integer[]{};
        }
    }

    /**
     * Gives the id of the first empty base field for the token's colour without changing anything,
     * or -1 when the base is full or the colour matches no case.
     */
    public int getTokenBaseFieldId(Token token) {
        List<BoardField> base = null;

        switch (token.getColor()) {
            case RED:
                base = this.redBase();
                break;
            case GREEN:
                base = this.greenBase();
                break;
            case BLUE:
                base = this.blueBase();
                break;
            case YELLOW:
                base = this.yellowBase();
                break;
        }

        int index = -1;

        if (base != null) {
            for (BoardField baseField : base) {
                if (baseField.isEmpty()) {
                    index = baseField.getId();
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Remove all tokens of the specific player from the board.
     *
     * @param color the player color.
     */
    public void removePlayerTokenFromBoard(Player.PlayerColor color) {
        // Visits all 92 fields, base fields included, so a player's tokens are cleared wherever
        // they are.
        for (int field : fields.keySet()) {
            BoardField f = fields.get(field);
            if (f != null) {
                f.removePlayerTokens(color);
            }
        }
    }

    /**
     * Each id gets a drawing level for red's view of the board. Ids not listed here, such as 50,
     * 51, 58 and 79 to 80, get the default.
     */
    private int getRedBaseRenderLevel(int id) {
        switch (id) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return 6;
            case 12:
                return 7;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return 8;
            case 19:
                return 9;
            case 20:
                return 10;
            case 21:
                return 11;
            case 22:
                return 12;
            case 23:
                return 13;
            case 24:
            case 25:
            case 26:
                return 14;
            case 27:
                return 13;
            case 28:
                return 12;
            case 29:
                return 11;
            case 30:
                return 10;
            case 31:
                return 9;
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
                return 8;
            case 38:
                return 7;
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
                return 6;
            case 45:
                return 5;
            case 46:
                return 4;
            case 47:
                return 3;
            case 48:
                return 2;
            case 49:
            case 52:
                return 1;
            case 53:
                return 2;
            case 54:
                return 3;
            case 55:
                return 4;
            case 56:
                return 5;
            case 57:
                return 6;
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                return 7;
            case 65:
                return 13;
            case 66:
                return 12;
            case 67:
                return 11;
            case 68:
                return 10;
            case 69:
                return 9;
            case 70:
                return 8;
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
                return 7;
            case 77:
            case 78:
                return 1;
            case 81:
            case 82:
                return 13;
            case 83:
            case 84:
                return 14;
            case 85:
            case 86:
                return 13;
            case 87:
            case 88:
                return 14;
            case 89:
            case 90:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Drawing level per field for blue's view. The default case sits in the middle of the switch,
     * but Java matches the listed cases first wherever they are written. So any id not listed,
     * such as 36 or 40, gets 1.
     */
    private int getBlueBaseRenderLevel(int id) {
        switch (id) {
            case 6:
                return 9;
            case 7:
                return 10;
            case 8:
                return 11;
            case 9:
                return 12;
            case 10:
                return 13;
            case 11:
            case 12:
            case 13:
                return 14;
            case 14:
                return 13;
            case 15:
                return 12;
            case 16:
                return 11;
            case 17:
                return 10;
            case 18:
                return 9;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                return 8;
            case 25:
                return 7;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                return 6;
            case 32:
                return 5;
            case 33:
                return 4;
            case 34:
                return 3;
            case 35:
                return 2;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return 8;
            case 37:
            case 38:
            case 39:
                return 0;
            default:
                return 1;
            case 41:
                return 2;
            case 42:
                return 3;
            case 43:
                return 4;
            case 44:
                return 5;
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
                return 6;
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                return 7;
            case 58:
                return 8;
            case 59:
                return 13;
            case 60:
                return 12;
            case 61:
                return 11;
            case 62:
                return 10;
            case 63:
                return 9;
            case 64:
                return 8;
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                return 7;
            case 72:
                return 2;
            case 73:
                return 3;
            case 74:
                return 4;
            case 75:
                return 5;
            case 76:
                return 6;
            case 77:
                return 13;
            case 78:
            case 79:
                return 14;
            case 80:
            case 81:
                return 13;
            case 82:
            case 83:
                return 14;
            case 84:
                return 13;
            case 86:
            case 87:
            case 90:
            case 91:
                return 0;
        }
    }

    /**
     * Drawing level per field for yellow's view. The default case sits among the other cases, yet
     * only unlisted ids, such as 24 to 26 or 83 to 84, reach it and get 0.
     */
    private int getYellowBaseRenderLevel(int id) {
        switch (id) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return 8;
            case 12:
                return 7;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                return 6;
            case 19:
                return 5;
            case 20:
                return 4;
            case 21:
                return 3;
            case 22:
                return 2;
            case 23:
            case 27:
                return 1;
            case 28:
                return 2;
            case 29:
                return 3;
            case 30:
                return 4;
            case 31:
                return 5;
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
                return 6;
            case 38:
                return 7;
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
                return 8;
            case 45:
                return 9;
            case 46:
                return 10;
            case 47:
                return 11;
            case 48:
                return 12;
            case 49:
                return 13;
            case 1:
                return 13;
            case 2:
                return 12;
            case 3:
                return 11;
            case 4:
                return 10;
            case 5:
                return 9;
            case 50:
            case 51:
                return 14;
            case 52:
                return 13;
            case 53:
                return 12;
            case 54:
                return 11;
            case 55:
                return 10;
            case 56:
                return 9;
            case 57:
                return 8;
            case 58:
                return 14;
            case 59:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
                return 7;
            case 65:
                return 1;
            case 66:
                return 2;
            case 67:
                return 3;
            case 68:
                return 4;
            case 69:
                return 5;
            case 70:
                return 6;
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
                return 7;
            default:
                return 0;
            case 77:
            case 78:
                return 13;
            case 79:
            case 80:
                return 14;
            case 81:
            case 82:
                return 1;
            case 85:
            case 86:
                return 1;
            case 89:
            case 90:
                return 13;
            case 91:
            case 92:
                return 14;
        }
    }

    /**
     * Drawing level per field for green's view. Listed cases win wherever the default is written,
     * so ids such as 11 to 13 or 78 to 79 fall to the default of 0.
     */
    private int getGreenBaseRenderLevel(int id) {
        switch (id) {
            case 6:
                return 5;
            case 7:
                return 4;
            case 8:
                return 3;
            case 9:
                return 2;
            case 10:
            case 14:
                return 1;
            case 15:
                return 2;
            case 16:
                return 3;
            case 17:
                return 4;
            case 18:
                return 5;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                return 6;
            case 25:
                return 7;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
                return 8;
            case 32:
                return 9;
            case 33:
                return 10;
            case 34:
                return 11;
            case 35:
                return 12;
            case 36:
                return 13;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return 6;
            case 37:
            case 38:
            case 39:
                return 14;
            case 40:
                return 13;
            case 41:
                return 12;
            case 42:
                return 11;
            case 43:
                return 10;
            case 44:
                return 9;
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
                return 8;
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
                return 7;
            case 58:
                return 6;
            case 59:
                return 1;
            case 60:
                return 2;
            case 61:
                return 3;
            case 62:
                return 4;
            case 63:
                return 5;
            case 64:
                return 6;
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
                return 7;
            case 71:
                return 13;
            case 72:
                return 12;
            case 73:
                return 11;
            case 74:
                return 10;
            case 75:
                return 9;
            case 76:
                return 8;
            case 77:
            case 80:
            case 81:
            case 84:
                return 1;
            default:
                return 0;
            case 85:
                return 13;
            case 86:
            case 87:
                return 14;
            case 88:
            case 89:
                return 13;
            case 90:
            case 91:
                return 14;
            case 92:
                return 13;
        }
    }

    /**
     * Get previous blue field based on its index.
     * {@link #getPreviousRedFieldById(int)}.
     *
     * @param id the id of the current field.
     * @return the id of the previous field.
     */
    private int getPreviousBlueFieldById(int id) {
        // Blue's start field 40 returns -10. Since blue passes 58 between 51 and 1, stepping back
        // from 1 gives 58 and from 58 gives 51. The first field of each home column (52, 59, 65,
        // 71) falls to the default id - 1, so any step back from there is decided by the caller.
        switch (id) {
            case 1:
                return 58;
            case 40:
                return -10;
            case 58:
                return 51;
            case 64:
            case 70:
            case 57:
                return -1;
            case 76:
            case 77: // RED BASE
            case 78: // RED BASE
            case 79: // RED BASE
            case 80: // RED BASE
            case 81: // GREEN BASE
            case 82: // GREEN BASE
            case 83: // GREEN BASE
            case 84: // GREEN BASE
            case 85: // YELLOW BASE
            case 86: // YELLOW BASE
            case 87: // YELLOW BASE
            case 88: // YELLOW BASE
            case 89: // BLUE BASE
            case 90: // BLUE BASE
            case 91: // BLUE BASE
            case 92: // BLUE BASE
                return -1;
        }

        return id - 1;
    }

    /**
     * Get the id of the previous green field based on the id of the current
     * field. Returns -1 if there is no previous field on the green path and
     * -10 if the current field is the green start field.
     *
     * @param id the id of the current field.
     * @return the id of the previous field.
     */
    private int getPreviousGreenFieldById(int id) {
        // Green's start field 14 returns -10. Stepping back from 1 goes to 58 and then to 51,
        // matching the forward route 51, 58, 1.
        switch (id) {
            case 1:
                return 58;
            case 14:
                return -10;
            case 58:
                return 51;
            case 64:
            case 70:
            case 57:
                return -1;
            case 76:
            case 77: // RED BASE
            case 78: // RED BASE
            case 79: // RED BASE
            case 80: // RED BASE
            case 81: // GREEN BASE
            case 82: // GREEN BASE
            case 83: // GREEN BASE
            case 84: // GREEN BASE
            case 85: // YELLOW BASE
            case 86: // YELLOW BASE
            case 87: // YELLOW BASE
            case 88: // YELLOW BASE
            case 89: // BLUE BASE
            case 90: // BLUE BASE
            case 91: // BLUE BASE
            case 92: // BLUE BASE
                return -1;
        }

        return id - 1;
    }

    /**
     * Get the id of the previous red field based on the id of the current field.
     * Returns -1 if there is no previous field on the red path and -10 if the
     * current field is the red start field.
     *
     * @param id the id of the current field.
     * @return the id of the previous field.
     */
    private int getPreviousRedFieldById(int id) {
        // Red's start field 1 returns -10 rather than an id, which marks the start of the red
        // path. For red, 58 steps back to 51, and 51 steps back to 50 by the default id - 1.
        // As for the other colours, the home-column ends (57 among them) give -1.
        switch (id) {
            case 1:
                return -10;
            case 58:
                return 51;
            case 57:
            case 76:
            case 77: // RED BASE
            case 78: // RED BASE
            case 79: // RED BASE
            case 80: // RED BASE
            case 81: // GREEN BASE
            case 82: // GREEN BASE
            case 83: // GREEN BASE
            case 84: // GREEN BASE
            case 85: // YELLOW BASE
            case 86: // YELLOW BASE
            case 87: // YELLOW BASE
            case 88: // YELLOW BASE
            case 89: // BLUE BASE
            case 90: // BLUE BASE
            case 91: // BLUE BASE
            case 92: // BLUE BASE
            case 64:
            case 70:
                return -1;
        }

        return id - 1;
    }

    /**
     * Get the id of the previous yellow field based on the id of the current
     * field. Returns -1 if there is no previous field on the yellow path and
     * -10 if the current field is the yellow start field.
     *
     * @param id the id of the current field.
     * @return the id of the previous field.
     */
    private int getPreviousYellowFieldById(int id) {
        // Yellow's start field 27 returns -10. For every other id the same rules as blue and green
        // apply: 1 steps back to 58, 58 to 51, and base fields or home-column ends give -1.
        switch (id) {
            case 1:
                return 58;
            case 27:
                return -10;
            case 58:
                return 51;
            case 64:
            case 70:
            case 57:
                return -1;
            case 76:
            case 77: // RED BASE
            case 78: // RED BASE
            case 79: // RED BASE
            case 80: // RED BASE
            case 81: // GREEN BASE
            case 82: // GREEN BASE
            case 83: // GREEN BASE
            case 84: // GREEN BASE
            case 85: // YELLOW BASE
            case 86: // YELLOW BASE
            case 87: // YELLOW BASE
            case 88: // YELLOW BASE
            case 89: // BLUE BASE
            case 90: // BLUE BASE
            case 91: // BLUE BASE
            case 92: // BLUE BASE
                return -1;
        }

        return id - 1;
    }

    /**
     * Get the next blue field based on its current index.
     * {@link #getNextRedFieldById(int)}
     *
     * @param id the id of the current field.
     * @return the id of the next field.
     */
    private int getNextBlueFieldById(int id) {
        // Blue leaves the shared track at 38 into its home column starting at 71. On the track it
        // goes from 51 to 58 and wraps from 58 to 1. A blue base field (89 to 92) leads to 40, the
        // blue start field. 57, 64, 70 and 76 are the ends of the home columns, so they have no
        // next field (-1).
        switch (id) {
            case 38:
                return 71;
            case 51:
                return 58;
            case 58:
                return 1;
            case 76:
            case 77: // RED BASE
            case 78: // RED BASE
            case 79: // RED BASE
            case 80: // RED BASE
            case 81: // GREEN BASE
            case 82: // GREEN BASE
            case 83: // GREEN BASE
            case 84: // GREEN BASE
            case 85: // YELLOW BASE
            case 86: // YELLOW BASE
            case 87: // YELLOW BASE
            case 88: // YELLOW BASE
                return -1;
            case 89: // BLUE BASE
            case 90: // BLUE BASE
            case 91: // BLUE BASE
            case 92: // BLUE BASE
                return 40;
            case 64:
            case 70:
            case 57:
                return -1;
        }

        return id + 1;
    }

    /**
     * Get the id of the next green field based on the id of the current
     * field. Returns -1 if there is no next field on the green path.
     *
     * @param id the id of the current field.
     * @return the id of the next field.
     */
    private int getNextGreenFieldById(int id) {
        // Green turns into its home column at 12 and goes to 59. From its base (81 to 84) it comes
        // out on 14. Apart from that, the track runs 51 to 58 and then back round to 1, as for
        // yellow and blue.
        switch (id) {
            case 12:
                return 59;
            case 51:
                return 58;
            case 58:
                return 1;
            case 76:
            case 77: // RED BASE
            case 78: // RED BASE
            case 79: // RED BASE
            case 80: // RED BASE
            case 85: // YELLOW BASE
            case 86: // YELLOW BASE
            case 87: // YELLOW BASE
            case 88: // YELLOW BASE
            case 89: // BLUE BASE
            case 90: // BLUE BASE
            case 91: // BLUE BASE
            case 92: // BLUE BASE
                return -1;
            case 81: // GREEN BASE
            case 82: // GREEN BASE
            case 83: // GREEN BASE
            case 84: // GREEN BASE
                return 14;
            case 64:
            case 70:
            case 57:
                return -1;
        }

        return id + 1;
    }

    /**
     * Get the id of the next red field based on the id of the current
     * field. Returns -1 if there is no next field on the red path.
     *
     * @param id the id of the current field.
     * @return the id of the next field.
     */
    private int getNextRedFieldById(int id) {
        // Red enters its home column straight from 51 to 52, so unlike the other colours it never
        // uses 58. A red token in its base (77 to 80) comes out on 1, the red start field. Other
        // colours' bases give -1, so red can never step out of them.
        switch (id) {
            case 51:
                return 52;
            case 58:
                return 1;
            case 76:
            case 81: // GREEN BASE
            case 82: // GREEN BASE
            case 83: // GREEN BASE
            case 84: // GREEN BASE
            case 85: // YELLOW BASE
            case 86: // YELLOW BASE
            case 87: // YELLOW BASE
            case 88: // YELLOW BASE
            case 89: // BLUE BASE
            case 90: // BLUE BASE
            case 91: // BLUE BASE
            case 92: // BLUE BASE
                return -1;
            case 77: // RED BASE
            case 78: // RED BASE
            case 79: // RED BASE
            case 80: // RED BASE
                return 1;
            case 64:
            case 70:
            case 57:
                return -1;

        }

        return id + 1;
    }

    /**
     * Get the id of the next yellow field based on the id of the current
     * field. Returns -1 if there is no next field on the yellow path.
     *
     * @param id the id of the current field.
     * @return the id of the next field.
     */
    private int getNextYellowFieldById(int id) {
        // Yellow turns into its home column at 25 and goes to 65. From its base (85 to 88) it
        // comes out on 27. For example, a yellow token on 24 moves to 25, then 65, 66 and so on up
        // to 70, where the next id is -1.
        switch (id) {
            case 25:
                return 65;
            case 51:
                return 58;
            case 58:
                return 1;
            case 76:
            case 77: // RED BASE
            case 78: // RED BASE
            case 79: // RED BASE
            case 80: // RED BASE
            case 81: // GREEN BASE
            case 82: // GREEN BASE
            case 83: // GREEN BASE
            case 84: // GREEN BASE
            case 89: // BLUE BASE
            case 90: // BLUE BASE
            case 91: // BLUE BASE
            case 92: // BLUE BASE
                return -1;
            case 85: // YELLOW BASE
            case 86: // YELLOW BASE
            case 87: // YELLOW BASE
            case 88: // YELLOW BASE
                return 27;
            case 64:
            case 70:
            case 57:
                return -1;
        }

        return id + 1;
    }

    /**
     * 57, 64, 70 and 76 end the four home columns and are HOME fields. The eight SAFE_ZONE ids
     * include the start fields 1, 14, 27 and 40. Ids not listed, including any beyond 92, are
     * NORMAL.
     */
    private BoardField.BoardFieldType getFieldTypeById(int id) {
        switch (id) {
            case 76:
                return BoardField.BoardFieldType.HOME;
            case 57:
            case 64:
            case 70:
                return BoardField.BoardFieldType.HOME;
            case 1:
            case 35:
            case 22:
            case 48:
            case 9:
            case 40:
            case 27:
            case 14:
                return BoardField.BoardFieldType.SAFE_ZONE;
            case 77: // RED BASE
            case 78: // RED BASE
            case 79: // RED BASE
            case 80: // RED BASE
            case 82: // GREEN BASE
            case 81: // GREEN BASE
            case 83: // GREEN BASE
            case 84: // GREEN BASE
            case 86: // YELLOW BASE
            case 85: // YELLOW BASE
            case 87: // YELLOW BASE
            case 88: // YELLOW BASE
            case 90: // BLUE BASE
            case 89: // BLUE BASE
            case 91: // BLUE BASE
            case 92: // BLUE BASE
                return BoardField.BoardFieldType.BASE;
            default: // NORMAL SQUARE
                return BoardField.BoardFieldType.NORMAL;
        }
    }

    /**
     * Only ids that exist in the map are added, so the list has four entries once the board has
     * been built, and fewer before that.
     */
    private List<BoardField> blueBase() {
        List<BoardField> fields = new ArrayList<>();
        for (int id : this.getPlayerBaseIds(Player.PlayerColor.BLUE.ordinal())) {
            BoardField field = this.fields.get(id);
            if (field != null) {
                fields.add(field);
            }
        }

        return fields;
    }

    private List<BoardField> greenBase() {
        List<BoardField> fields = new ArrayList<>();
        for (int id : this.getPlayerBaseIds(Player.PlayerColor.GREEN.ordinal())) {
            BoardField field = this.fields.get(id);
            if (field != null) {
                fields.add(field);
            }
        }

        return fields;
    }

    private List<BoardField> redBase() {
        List<BoardField> fields = new ArrayList<>();
        for (int id : this.getPlayerBaseIds(Player.PlayerColor.RED.ordinal())) {
            BoardField field = this.fields.get(id);
            if (field != null) {
                fields.add(field);
            }
        }

        return fields;
    }

    private List<BoardField> yellowBase() {
        List<BoardField> fields = new ArrayList<>();
        for (int id : this.getPlayerBaseIds(Player.PlayerColor.YELLOW.ordinal())) {
            BoardField field = this.fields.get(id);
            if (field != null) {
                fields.add(field);
            }
        }

        return fields;
    }

    /**
     * Initialize the board. The board contains all 92 fields and each field
     * has the information about the next and previous fields for every color.
     */
    private void initBoard() {
        // The shared track and home columns are built first, then the bases in the order red,
        // green, yellow, blue. Each id is put into the map exactly once.
        initFields();
        initRedBase();
        initGreenBase();
        initYellowBase();
        initBlueBase();
    }

    private void initFields() {
        // Ids 1 to 76 are the track and home columns. The bases (77 to 92) are added by the
        // init*Base methods that follow. Every field is built with its next and previous id for
        // all four colours, so each field's path data is fixed at construction.
        for (int i = 1; i < 77; i++) {
            BoardField field = new BoardField(
                    i, getFieldTypeById(i),
                    getNextRedFieldById(i), getNextYellowFieldById(i),
                    getNextGreenFieldById(i), getNextBlueFieldById(i),
                    getPreviousRedFieldById(i), getPreviousYellowFieldById(i),
                    getPreviousGreenFieldById(i), getPreviousBlueFieldById(i),
                    getRedBaseRenderLevel(i), getBlueBaseRenderLevel(i),
                    getYellowBaseRenderLevel(i), getGreenBaseRenderLevel(i)
            );

            this.fields.put(i, field);
        }
    }

    private void initRedBase() {
        // Ids 77 to 80 are the red base, matching getPlayerBaseIds for ordinal 0.
        for (int i = 77; i < 81; i++) {
            BoardField field = new BoardField(
                    i, getFieldTypeById(i),
                    getNextRedFieldById(i), getNextYellowFieldById(i),
                    getNextGreenFieldById(i), getNextBlueFieldById(i),
                    getPreviousRedFieldById(i), getPreviousYellowFieldById(i),
                    getPreviousGreenFieldById(i), getPreviousBlueFieldById(i),
                    getRedBaseRenderLevel(i), getBlueBaseRenderLevel(i),
                    getYellowBaseRenderLevel(i), getGreenBaseRenderLevel(i)
            );

            this.fields.put(i, field);
        }
    }

    private void initGreenBase() {
        // Ids 81 to 84 are the green base. Their green next id is 14.
        for (int i = 81; i < 85; i++) {
            BoardField field = new BoardField(
                    i, getFieldTypeById(i),
                    getNextRedFieldById(i), getNextYellowFieldById(i),
                    getNextGreenFieldById(i), getNextBlueFieldById(i),
                    getPreviousRedFieldById(i), getPreviousYellowFieldById(i),
                    getPreviousGreenFieldById(i), getPreviousBlueFieldById(i),
                    getRedBaseRenderLevel(i), getBlueBaseRenderLevel(i),
                    getYellowBaseRenderLevel(i), getGreenBaseRenderLevel(i)
            );

            this.fields.put(i, field);
        }
    }

    private void initYellowBase() {
        // Ids 85 to 88 are the yellow base. Their yellow next id is 27.
        for (int i = 85; i < 89; i++) {
            BoardField field = new BoardField(
                    i, getFieldTypeById(i),
                    getNextRedFieldById(i), getNextYellowFieldById(i),
                    getNextGreenFieldById(i), getNextBlueFieldById(i),
                    getPreviousRedFieldById(i), getPreviousYellowFieldById(i),
                    getPreviousGreenFieldById(i), getPreviousBlueFieldById(i),
                    getRedBaseRenderLevel(i), getBlueBaseRenderLevel(i),
                    getYellowBaseRenderLevel(i), getGreenBaseRenderLevel(i)
            );

            this.fields.put(i, field);
        }
    }

    private void initBlueBase() {
        // Ids 89 to 92 are the blue base. The loop bound 93 excludes 93, so the board ends at 92.
        for (int i = 89; i < 93; i++) {
            BoardField field = new BoardField(
                    i, getFieldTypeById(i),
                    getNextRedFieldById(i), getNextYellowFieldById(i),
                    getNextGreenFieldById(i), getNextBlueFieldById(i),
                    getPreviousRedFieldById(i), getPreviousYellowFieldById(i),
                    getPreviousGreenFieldById(i), getPreviousBlueFieldById(i),
                    getRedBaseRenderLevel(i), getBlueBaseRenderLevel(i),
                    getYellowBaseRenderLevel(i), getGreenBaseRenderLevel(i)
            );

            this.fields.put(i, field);
        }
    }
}
