/*
 * Holds the state of one game piece: a fixed id and colour, three independent location flags
 * (base, field, home), a board position index, screen size and edges, and two paths with their own
 * cursor indices. The move path holds Integer entries and the animation path holds int arrays;
 * both are appended to with the add methods and emptied with the reset methods. Reset sets the
 * matching cursor to -1, while a new token's cursors start at the int default of 0.
 */
package com.jaldarix.ludooffline.game;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Token {

    /**
     * Tokens made by Player get ids counting from 1, not 0.
     */
    public final int id;
    public final Player.PlayerColor color;
    /**
     * Appended to by addAnimationPath, and cleared with its cursor set to -1 by
     * resetAnimationPath.
     */
    public List<int[]> animationPath;
    public int currentAnimationPathIndex;
    /**
     * Appended to by addMovePath, and cleared with its cursor set to -1 by resetMovePath.
     */
    public List<Integer> movePath;
    public int currentMovePathIndex;
    /**
     * These four edges are kept separately from rect and can be set here but not read back through
     * a getter.
     */
    public int top;
    public int left;
    public int right;
    public int bottom;
    public boolean canMove;
    public boolean isAnotherRound;
    public int width;
    public int height;
    public int currentPositionIndex;
    /**
     * Each location flag has its own setter, and nothing in this class keeps them mutually
     * exclusive; Player's token queries read them one at a time.
     */
    public boolean isHome;
    public boolean isField;
    public boolean isBase;
    public int drawLevel;
    /**
     * Stays null until setRect is called.
     */
    public Rect rect;
    public boolean isMoving;
    public int currentX;
    public int currentY;
    public int movedSpaces;
    public boolean hasKill;
    public boolean isSafe;

    /**
     * Only the id, colour and two empty path lists are set here; every flag starts false and every
     * number starts at 0 until a setter runs.
     */
    public Token(int id, Player.PlayerColor playerColor) {
        this.id = id;
        color = playerColor;
        animationPath = new ArrayList<>();
        movePath = new ArrayList<>();
    }

    /**
     * Adds the entries to the end of the current path in the list's order rather than replacing
     * it; ArrayList.addAll throws a NullPointerException when given null.
     */
    public void addAnimationPath(List<int[]> list) {
        animationPath.addAll(list);
    }

    public void addMovePath(List<Integer> list) {
        movePath.addAll(list);
    }

    public boolean canMove() {
        return canMove;
    }

    /**
     * Returns the live list, so changes made by callers are seen by the token.
     */
    public List<int[]> getAnimationPath() {
        return animationPath;
    }

    public Player.PlayerColor getColor() {
        return color;
    }

    public int getCurrentAnimationPathIndex() {
        return currentAnimationPathIndex;
    }

    public int getCurrentMovePathIndex() {
        return currentMovePathIndex;
    }

    public int getCurrentPositionIndex() {
        return currentPositionIndex;
    }

    public int getCurrentX() {
        return currentX;
    }

    public int getCurrentY() {
        return currentY;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public List<Integer> getMovePath() {
        return movePath;
    }

    public int getMovedSpaces() {
        return movedSpaces;
    }

    public Rect getRect() {
        return rect;
    }

    public int getWidth() {
        return width;
    }

    public boolean hasKill() {
        return hasKill;
    }

    public boolean isAnotherRound() {
        return isAnotherRound;
    }

    public boolean isBase() {
        return isBase;
    }

    public boolean isField() {
        return isField;
    }

    public boolean isHome() {
        return isHome;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public boolean isSafe() {
        return isSafe;
    }

    /**
     * The -1 cursor marks that no entry is current, unlike a new token, whose cursor is 0.
     */
    public void resetAnimationPath() {
        currentAnimationPathIndex = -1;
        animationPath.clear();
    }

    /**
     * Matches resetAnimationPath: the list is emptied and the cursor set to -1.
     */
    public void resetMovePath() {
        currentMovePathIndex = -1;
        movePath.clear();
    }

    public void setAnotherRound(boolean anotherRound) {
        isAnotherRound = anotherRound;
    }

    public void setBase(boolean base) {
        isBase = base;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    public void setCurrentAnimationPathIndex(int currentAnimationPathIndex) {
        this.currentAnimationPathIndex = currentAnimationPathIndex;
    }

    public void setCurrentMovePathIndex(int currentMovePathIndex) {
        this.currentMovePathIndex = currentMovePathIndex;
    }

    public void setCurrentPositionIndex(int currentPositionIndex) {
        this.currentPositionIndex = currentPositionIndex;
    }

    public void setCurrentX(int currentX) {
        this.currentX = currentX;
    }

    public void setCurrentY(int currentY) {
        this.currentY = currentY;
    }

    public void setDrawLevel(int drawLevel) {
        this.drawLevel = drawLevel;
    }

    public void setField(boolean field) {
        isField = field;
    }

    public void setHasKill(boolean hasKill) {
        this.hasKill = hasKill;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setMovedSpaces(int movedSpaces) {
        this.movedSpaces = movedSpaces;
    }

    public void setMoving(boolean moving) {
        isMoving = moving;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setSafe(boolean safe) {
        isSafe = safe;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
