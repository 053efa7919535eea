/*
 * Models one square of a four-color board: its id, type, per-color links to the next and previous
 * squares, per-base render levels, and the mutable list of tokens standing on it. Tokens are
 * matched by id plus color rather than by object identity. Color-based lookups map ordinals 0 to 3
 * to red, green, yellow and blue. getNoHomeNextFieldId and getAttackingPreviousFieldId ask all
 * four colors for their link and return the id most of them agree on, so one color's differing
 * link is outvoted.
 */
package com.jaldarix.ludooffline.game;

import java.util.ArrayList;
import java.util.List;

public class BoardField {

  public enum BoardFieldType {
    BASE, HOME, SAFE_ZONE, NORMAL
  }

  // Identification of this field
  public final int id;
  // Next and previous fields for each team
  public final int nextRedFieldId;
  public final int nextYellowFieldId;
  public final int nextGreenFieldId;
  public final int nextBlueFieldId;

  public final int previousRedFieldId;
  public final int previousYellowFieldId;
  public final int previousGreenFieldId;
  public final int previousBlueFieldId;

  // Type of this board field
  public final BoardFieldType boardFieldType;

  // Every field can hold more than one token
  public final List<Token> tokens;

  /**
   * Picked by getRenderLevel from an angle-like argument: 90, 180 or 270 select blue, yellow or
   * green, and anything else selects red.
   */
  public final int redBaseRenderLevel, blueBaseRenderLevel, yellowBaseRenderLevel, greenBaseRenderLevel;

  public BoardField(int id, BoardFieldType boardFieldType, int nextRedField, int nextYellowField, int nextGreenField, int nextBlueField,
      int previousRedField, int previousYellowField, int previousGreenField, int previousBlueField, int redBaseRenderLevel, int blueBaseRenderLevel, int yellowBaseRenderLevel, int greenBaseRenderLevel) {

    this.id = id;
    this.boardFieldType = boardFieldType;
    this.nextRedFieldId = nextRedField;
    this.nextYellowFieldId = nextYellowField;
    this.nextGreenFieldId = nextGreenField;
    this.nextBlueFieldId = nextBlueField;
    this.previousRedFieldId = previousRedField;
    this.previousYellowFieldId = previousYellowField;
    this.previousGreenFieldId = previousGreenField;
    this.previousBlueFieldId = previousBlueField;
    this.redBaseRenderLevel = redBaseRenderLevel;
    this.blueBaseRenderLevel = blueBaseRenderLevel;
    this.yellowBaseRenderLevel = yellowBaseRenderLevel;
    this.greenBaseRenderLevel = greenBaseRenderLevel;
    this.tokens = new ArrayList<>();
  }

  /**
   * Mapping 0 red, 1 green, 2 yellow, 3 blue matches the switches in getNextFieldId and
   * getPreviousFieldId; any other value falls back to RED.
   */
  private Player.PlayerColor getColorFromOrdinal(int colorOrdinal) {
    switch (colorOrdinal) {
      case 1:
        return Player.PlayerColor.GREEN;
      case 2:
        return Player.PlayerColor.YELLOW;
      case 3:
        return Player.PlayerColor.BLUE;
      default:
        return Player.PlayerColor.RED;
    }
  }

  /**
   * Cycles 0, 1, 2, 3 and then back to 0.
   */
  private int getNextColorOrdinal(int colorOrdinal) {
    colorOrdinal = colorOrdinal + 1;
    if (colorOrdinal > 3) {
      colorOrdinal = 0;
    }
    return colorOrdinal;
  }

  /**
   * No duplicate check, so the same token can be added twice.
   */
  public void addToken(Token token) {
    tokens.add(token);
  }

  /**
   * Matches by id and color and stops at the first hit.
   */
  public boolean contains(Token token) {
    for (Token updatedToken : tokens) {
      if (token.getId() == updatedToken.getId() && token.getColor().equals(updatedToken.getColor())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Gathers the previous-field id of the given color and of the next three colors in the cycle;
   * for a color with ordinal 2 the order is yellow, blue, red, green. survey then picks the id
   * most of them share.
   */
  public int getAttackingPreviousFieldId(Player.PlayerColor color) {
    int currentPlayerColorOrdinal = color.ordinal();
    int previousId = getPreviousFieldId(color);
    Player.PlayerColor loopColor = getColorFromOrdinal(getNextColorOrdinal(currentPlayerColorOrdinal));
    int loopId = getPreviousFieldId(loopColor);
    int loopColorOrdinal = getNextColorOrdinal(loopColor.ordinal());
    loopColor = getColorFromOrdinal(loopColorOrdinal);
    int loopId2 = getPreviousFieldId(loopColor);
    loopColorOrdinal = getNextColorOrdinal(loopColor.ordinal());
    loopColor = getColorFromOrdinal(loopColorOrdinal);
    int loopId3 = getPreviousFieldId(loopColor);
    return survey(previousId, loopId, loopId2, loopId3);
  }

  public BoardFieldType getBoardFieldType() {
    return boardFieldType;
  }

  /**
   * Returns the first token whose color differs, or null when all tokens are of the given color or
   * the field is empty.
   */
  public Token getEnemyToken(Player.PlayerColor color) {
    for (Token updatedToken : tokens) {
      if (!updatedToken.getColor().equals(color)) {
        return updatedToken;
      }
    }
    return null;
  }

  public int getId() {
    return id;
  }

  /**
   * Any ordinal above 2 falls through to the blue link.
   */
  public int getNextFieldId(Player.PlayerColor color) {
    switch (color.ordinal()) {
      case 0:
        return this.nextRedFieldId;
      case 1:
        return this.nextGreenFieldId;
      case 2:
        return this.nextYellowFieldId;
      default:
        return this.nextBlueFieldId;
    }
  }

  /**
   * Works like getAttackingPreviousFieldId but over the next-field links.
   */
  public int getNoHomeNextFieldId(Player.PlayerColor color) {
    int currentPlayerColorOrdinal = color.ordinal();
    int nextId = getNextFieldId(color);
    Player.PlayerColor loopColor = getColorFromOrdinal(getNextColorOrdinal(currentPlayerColorOrdinal));
    int loopId = getNextFieldId(loopColor);
    int loopColorOrdinal = getNextColorOrdinal(loopColor.ordinal());
    loopColor = getColorFromOrdinal(loopColorOrdinal);
    int loopId2 = getNextFieldId(loopColor);
    loopColorOrdinal = getNextColorOrdinal(loopColor.ordinal());
    loopColor = getColorFromOrdinal(loopColorOrdinal);
    int loopId3 = getNextFieldId(loopColor);
    return survey(nextId, loopId, loopId2, loopId3);
  }


  /**
   * Builds a new list on each call; the field's own list is not exposed.
   */
  public List<Token> getPlayerTokens(Player player) {

    List<Token> playerTokens = new ArrayList<>();

    for (Token updatedToken : this.tokens) {
      if (updatedToken.getColor().equals(player.getPlayerColor())) {
        playerTokens.add(updatedToken);
      }
    }

    return playerTokens;
  }

  public int getPreviousFieldId(Player.PlayerColor color) {
    switch (color.ordinal()) {
      case 0:
        return this.previousRedFieldId;
      case 1:
        return this.previousGreenFieldId;
      case 2:
        return this.previousYellowFieldId;
      default:
        return this.previousBlueFieldId;
    }
  }
  /**
   * The parameter shadows the field id, so the switch uses the argument.
   */
  public int getRenderLevel(int id) {
    switch (id){
      case 90:
        return blueBaseRenderLevel;
      case 180:
        return yellowBaseRenderLevel;
      case 270:
        return greenBaseRenderLevel;
      default:
        return redBaseRenderLevel;
    }
  }

  /**
   * Throws IndexOutOfBoundsException for an index outside 0 to tokenSize() - 1.
   */
  public Token getToken(int index) {
    return tokens.get(index);
  }

  public boolean hasEnemyTokens(Player.PlayerColor color) {
    for (Token updatedToken : tokens) {
      if (!updatedToken.getColor().equals(color)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same id-and-color match as contains, but scans the whole list before returning.
   */
  public boolean hasToken(Token compareToken) {
    boolean identical = false;
    for (Token token : tokens) {
      if (token.getId() == compareToken.getId() && token.getColor().equals(compareToken.getColor())) {
        identical = true;
      }
    }
    return identical;
  }

  public boolean isEmpty() {
    return tokens.isEmpty();
  }

  /**
   * Removes only the first token matching by id and color and returns it; returns null when none
   * matches.
   */
  public Token remove(Token token) {
    int index = -1;
    int position = -1;
    for (Token updatedToken : tokens) {
      position++;
      if (token.getId() == updatedToken.getId() && token.getColor().equals(updatedToken.getColor())) {
        index = position;
        break;
      }
    }
    return index > -1 ? tokens.remove(index) : null;
  }

  /**
   * Matches are collected first and removed afterwards, because removing inside the for-each would
   * throw ConcurrentModificationException.
   */
  public void removePlayerTokens(Player.PlayerColor color) {
    List<Token> playerTokens = new ArrayList<>();
    for (Token updatedToken : this.tokens) {
      if (updatedToken.getColor().equals(color)) {
        playerTokens.add(updatedToken);
      }
    }
    tokens.removeAll(playerTokens);
  }

  // Returns the id that occurs most often among the four given ids (the first one on a tie)
  private int survey(int nextId, int loopId, int loopId2, int loopId3) {
    Integer[] ids = new Integer[]{nextId, loopId, loopId2, loopId3};
    int bestId = ids[0];
    int bestCount = 1;
    // ids[0] starts with count 1 but is compared only with positions 1 to 3, while later entries
    // are also counted against themselves; the best changes only on a strictly higher count.
    // Example {5, 7, 7, 9}: i = 1 counts 2, beating 1, so 7 is returned; with all ids distinct,
    // ids[0] is returned.
    for (int i = 0; i < ids.length - 1; i++) {
      int idCount = 0;
      for (int s = 1; s < ids.length; s++) {
        if (ids[i].equals(ids[s])) {
          idCount++;
        }
      }
      if (idCount > bestCount) {
        bestId = ids[i];
        bestCount = idCount;
      }
    }
    return bestId;
  }

  public int tokenSize() {
    return tokens.size();
  }

  /**
   * Any two or more tokens count, whatever their colors.
   */
  public boolean tokensMakesJoint() {
    return tokens.size() > 1;
  }
}
