package com.jaldarix.ludooffline.game;

import java.util.ArrayList;
import java.util.List;

/**
 * A candidate move of one token for a roll, with its path and a priority used to rank it.
 */
public class Move {

  public enum Priority {
    /**
     * Order runs from the most preferred kinds to UNMOVABLE at the end.
     */
    SPAWN, KILL, HOME,UNDERGROUND, ESCAPE, STEALTH_CHASE, EARLY_STEALTH, EXPENDABLE, NORMAL, HIGH_RISK, UNMOVABLE
  }

  // Holds info about the traveling path taken from current field to the targeted field
  public final List<Integer> pathToFuture = new ArrayList<>();
  // The current BoardField on which the attached token is placed
  public int currentBoardFieldId;
  // The future BoardField which the attached token can be moved to
  public int futureBoardFieldId;
  // How good is this move for the owning player
  public  Priority priority;
  // The token that can be moved with this move
  public Token token;

  public int rolledValueForMove;

  public void addToPath(int id) {
    pathToFuture.add(id);
  }

  /**
   * The token is shared, not copied, and rolledValueForMove is not copied, so the clone has 0.
   */
  public Move getClone() {
    Move clone = new Move();
    clone.currentBoardFieldId = this.currentBoardFieldId;
    clone.futureBoardFieldId = this.futureBoardFieldId;
    clone.priority = this.priority;
    clone.pathToFuture.addAll(this.pathToFuture);
    clone.token = this.token;

    return clone;
  }

  public int getCurrentBoardFieldId() {
    return currentBoardFieldId;
  }

  public int getFutureBoardFieldId() {
    return futureBoardFieldId;
  }

  /**
   * Returns the live list; changes through it affect this move.
   */
  public List<Integer> getPathToFuture() {
    return pathToFuture;
  }

  public Priority getPriority() {
    return priority;
  }

  public int getRolledValueForMove() {
    return rolledValueForMove;
  }

  public Token getToken() {
    return token;
  }

  public void setCurrentBoardFieldId(int currentBoardFieldId) {
    this.currentBoardFieldId = currentBoardFieldId;
  }

  public void setFutureBoardFieldId(int futureBoardFieldId) {
    this.futureBoardFieldId = futureBoardFieldId;
  }

  public void setPriority(Priority priority) {
    this.priority = priority;
  }

  public void setRolledValueForMove(int rolledValueForMove) {
    this.rolledValueForMove = rolledValueForMove;
  }

  public void setToken(Token token) {
    this.token = token;
  }
}
