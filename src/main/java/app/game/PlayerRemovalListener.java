/*
 * Carries out or declines the removal of one player chosen in a confirmation dialog. onYes closes
 * the dialog and stops that player's tokens from moving. It then hides the name panel of the seat
 * that color occupies under the current board rotation, removes the player and rebuilds the token
 * views. Finally it resets the current player index so play continues. onNo and onClose only close
 * the dialog.
 */
package app.game;

import android.view.View;

import app.dialog.TwoButtonDialog;

import com.jaldarix.ludooffline.game.Player;
import com.jaldarix.ludooffline.game.Token;

public class PlayerRemovalListener implements TwoButtonDialog.ButtonListener {
    public final GameFragment game;
    public final Player player;

    public PlayerRemovalListener(final GameFragment game, Player player) {
        this.game = game;
        this.player = player;
    }

    @Override
    public void onYes() {
        if (game.getContext() == null) {
            return;
        }
        // The dialog is closed before the null checks, so a missing game or player still closes
        // it.
        game.dismissRemovePlayerDialog();
        if (game.game == null || player == null) {
            return;
        }
        final Token[] tokens = player.getTokens();
        // Each token is marked unable to move; clearTokenAnimations is called on every pass of the
        // loop.
        for (Token token : tokens) {
            game.clearTokenAnimations();
            token.setCanMove(false);
        }
        Player nextPlayer = null;
        Player currentPlayer = null;
        // The turn owner is captured before removePlayer, because removal may change indices. If
        // the removed player holds the turn, the next player is looked up from its index;
        // otherwise the current player is kept so its index can be found again by color.
        int playerIndex = game.game.getPlayerIndex(player.getPlayerColor());
        int currentIndex = game.game.getCurrentPlayerIndex();
        if (currentIndex == playerIndex) {
            int nextPlayerIndex = game.game.getNextPlayerIndex(playerIndex);
            nextPlayer = game.game.getPlayerByIndex(nextPlayerIndex);
        } else {
            currentPlayer = game.game.getCurrentPlayer();
        }

        // the seat of a color depends on the board rotation
        if (game.boardRotation == 270) {
            // At 270 the seats per color ordinal are: 0 bottom right, 1 bottom left, 2 top left, 3
            // top right.
            switch (player.getPlayerColor().ordinal()) {
                case 0: {
                    game.bottomRightParent.setVisibility(View.GONE);
                    game.bottomRightName.setText("");
                    break;
                }
                case 1: {
                    game.bottomLeftParent.setVisibility(View.GONE);
                    game.bottomLeftName.setText("");
                    break;
                }
                case 2: {
                    game.topLeftParent.setVisibility(View.GONE);
                    game.topLeftName.setText("");
                    break;
                }
                case 3: {
                    game.topRightParent.setVisibility(View.GONE);
                    game.topRightName.setText("");
                    break;
                }

            }
        } else if (game.boardRotation == 180) {
            // At 180: 0 top right, 1 bottom right, 2 bottom left, 3 top left. Example: removing
            // ordinal 2 hides bottomLeftParent and clears bottomLeftName.
            switch (player.getPlayerColor().ordinal()) {
                case 0: {
                    game.topRightParent.setVisibility(View.GONE);
                    game.topRightName.setText("");
                    break;
                }
                case 1: {
                    game.bottomRightParent.setVisibility(View.GONE);
                    game.bottomRightName.setText("");
                    break;
                }
                case 2: {
                    game.bottomLeftParent.setVisibility(View.GONE);
                    game.bottomLeftName.setText("");
                    break;
                }
                case 3: {
                    game.topLeftParent.setVisibility(View.GONE);
                    game.topLeftName.setText("");
                    break;
                }

            }

        } else if (game.boardRotation == 90) {
            // At 90: 0 top left, 1 top right, 2 bottom right, 3 bottom left.
            switch (player.getPlayerColor().ordinal()) {
                case 0: {
                    game.topLeftParent.setVisibility(View.GONE);
                    game.topLeftName.setText("");
                    break;
                }
                case 1: {
                    game.topRightParent.setVisibility(View.GONE);
                    game.topRightName.setText("");
                    break;
                }
                case 2: {
                    game.bottomRightParent.setVisibility(View.GONE);
                    game.bottomRightName.setText("");
                    break;
                }
                case 3: {
                    game.bottomLeftParent.setVisibility(View.GONE);
                    game.bottomLeftName.setText("");
                    break;
                }

            }
        } else {
            // Any other rotation, including 0, uses this base layout: 0 bottom left, 1 top left, 2
            // top right, 3 bottom right. Each 90 degree step moves every color one corner
            // clockwise from here, and an ordinal above 3 hides nothing.
            switch (player.getPlayerColor().ordinal()) {
                case 0: {
                    game.bottomLeftParent.setVisibility(View.GONE);
                    game.bottomLeftName.setText("");
                    break;
                }
                case 1: {
                    game.topLeftParent.setVisibility(View.GONE);
                    game.topLeftName.setText("");
                    break;
                }

                case 2: {
                    game.topRightParent.setVisibility(View.GONE);
                    game.topRightName.setText("");
                    break;
                }
                case 3: {
                    game.bottomRightParent.setVisibility(View.GONE);
                    game.bottomRightName.setText("");
                    break;
                }
            }
        }
        game.game.removePlayer(player);
        // Token views are rebuilt after removal, so they match the reduced player list.
        game.createTokenViews();
        // When the removed player held the turn, the index is set to the next player's position
        // after removal and nextTurn starts that player's turn; otherwise the index is recomputed
        // for the player who already held it. Example: if removal shifts later players down, a
        // current player at index 2 moves to 1 when the player at 1 is removed.
        if (nextPlayer != null) {
            int index = game.game.getPlayerIndex(nextPlayer.getPlayerColor());
            game.game.setCurrentPlayerIndex(index);
            game.nextTurn(nextPlayer);
        } else if (currentPlayer != null) {
            game.game.setCurrentPlayerIndex(game.game.getPlayerIndex(currentPlayer.getPlayerColor()));
        }
        // The board is redrawn and its rotation checked against the new player set.
        game.boardView.invalidate();
        game.checkBoardRotation();
    }

    @Override
    public void onNo() {
        // Declining only closes the dialog; nothing in the game changes.
        if (game.getContext() == null) {
            return;
        }
        game.dismissRemovePlayerDialog();
    }

    @Override
    public void onClose() {
        if (game.getContext() == null) {
            return;
        }
        game.dismissRemovePlayerDialog();

    }


}
