/*
 * Answers the add-player prompt for one seat color. onYes builds a new Player for that color: an
 * AI robot when the game mode is 0 and a normal player otherwise. It picks the first avatar no
 * current player uses, adds the player to the game and refreshes names, token views and board
 * rotation. onNo and onClose only close the prompt, and each method first checks that the fragment
 * still has a context.
 */
package app.game;

import app.dialog.TwoButtonDialog;

import com.jaldarix.ludooffline.game.Player;
import com.legends.ludo.king.R;

import java.util.HashSet;
import java.util.List;

public class AddPlayerListener implements TwoButtonDialog.ButtonListener {
    public final Player.PlayerColor color;
    public final GameFragment game;

    public AddPlayerListener(final GameFragment game, Player.PlayerColor color) {
        this.game = game;
        this.color = color;
    }

    @Override
    public void onYes() {
        if (game.getContext() == null) {
            return;
        }
        // The prompt is closed before the player is built and added.
        game.dismissAddPlayerDialog();
        if (game.game.getGameMode() == 0) {
            String playerImage = null;
            List<Player> players = game.game.getPlayers();
            HashSet<String> imageSet = new HashSet<String>();
            // Avatars are tried in order and the first one absent from imageSet wins; if all three
            // are taken, playerImage stays null and robo_avtar2 is used. Example: players holding
            // robo_avtar1 and robo_avtar3 give robo_avtar2.
            String playerImages[] = {"robo_avtar1", "robo_avtar2", "robo_avtar3"};
            for (Player check : players) {
                imageSet.add(check.getImageResource());
            }
            for (String img : playerImages) {
                if (!imageSet.contains(img)) {
                    playerImage = img;
                    break;
                }
            }
            Player player = Player.generateNewPlayer(4, Player.PlayerType.AI, color, game.getString(R.string.robo), playerImage == null || playerImage.isEmpty() ? "robo_avtar2" : playerImage);
            // If the new color's ordinal is below the current player's, the current index moves up
            // by one, which keeps it on the same player provided addPlayer places players in color
            // order. Example: current player at index 1 with color ordinal 2, new color ordinal 0,
            // gives index 2.
            int colorPosition = color.ordinal();
            int currentIndex = game.game.getCurrentPlayer().getPlayerColor().ordinal();
            if (colorPosition < currentIndex) {
                game.game.setCurrentPlayerIndex(game.game.getCurrentPlayerIndex() + 1);
            }
            game.game.addPlayer(player);
            game.showPlayerNames(player);
            game.createTokenViews();
            game.checkBoardRotation();
        } else {
            String playerImage = null;
            List<Player> players = game.game.getPlayers();
            HashSet<String> imageSet = new HashSet<String>();
            // Same search over the numeric avatars 1 to 6, falling back to 1 when all six are in
            // use.
            String playerImages[] = {"1", "2", "3", "4", "5", "6"};
            for (Player check : players) {
                imageSet.add(check.getImageResource());
            }
            for (String img : playerImages) {
                if (!imageSet.contains(img)) {
                    playerImage = img;
                    break;
                }
            }
            Player player = Player.generateNewPlayer(4, Player.PlayerType.NORMAL, color, game.getString(R.string.player), playerImage == null || playerImage.isEmpty() ? "1" : playerImage);
            int colorPosition = color.ordinal();
            int currentIndex = game.game.getCurrentPlayer().getPlayerColor().ordinal();
            if (colorPosition < currentIndex) {
                game.game.setCurrentPlayerIndex(game.game.getCurrentPlayerIndex() + 1);
            }
            game.game.addPlayer(player);
            game.showPlayerNames(player);
            game.createTokenViews();
            game.checkBoardRotation();
        }
    }

    @Override
    public void onNo() {
        if (game.getContext() == null) {
            return;
        }
        game.dismissAddPlayerDialog();
    }

    @Override
    public void onClose() {
        if (game.getContext() == null) {
            return;
        }
        game.dismissAddPlayerDialog();
    }
}
