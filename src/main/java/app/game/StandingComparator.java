/*
 * Orders players by ascending round standing, so a lower standing sorts first. Equal standings
 * compare as 0, which keeps their order in a stable sort such as Collections.sort.
 */
package app.game;

import com.jaldarix.ludooffline.game.Player;

import java.util.Comparator;

public class StandingComparator implements Comparator<Player> {

    @Override
    public int compare(Player player1, Player player2) {
        if (player1.getRoundStanding() < player2.getRoundStanding()) {
            return -1;
        } else if (player1.getRoundStanding() > player2.getRoundStanding()) {
            return 1;
        } else {
            return 0;
        }
    }

    public StandingComparator(GameFragment gameFragment) {}
}
