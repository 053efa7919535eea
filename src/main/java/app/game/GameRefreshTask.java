/*
 * Rebuilds the board display for a GameFragment when run. It does nothing while the fragment is
 * detached or stopped, while it lacks its game or token views, or before the game has started.
 * Otherwise it drops the cached board positions, rotates the board for the current rotation and
 * resets token positions. It then clears every running token animation, processes a pending token
 * move and redraws the tokens.
 */
package app.game;

import android.view.View;
import android.widget.FrameLayout;

public class GameRefreshTask implements Runnable {
    public final GameFragment.GameBoardCallbacks holder;

    public GameRefreshTask(GameFragment.GameBoardCallbacks holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Returning early here leaves the board exactly as it was.
        if (holder.gameFragment.getContext() == null || holder.gameFragment.stopped) {
            return;
        }
        try {
            if (holder.gameFragment.game == null || holder.gameFragment.tokenViews == null) {
                return;
            }
            if (!holder.gameFragment.game.isStarted() || holder.gameFragment.tokenViews.size() <= 0) {
                return;
            }
            // The static position cache is cleared and dropped before rotateBoardStatic runs with
            // the fragment's current boardRotation.
            GameFragment.boardPositions.clear();
            GameFragment.boardPositions = null;
            GameFragment.rotateBoardStatic(holder.gameFragment, holder.gameFragment.boardRotation);
            holder.gameFragment.game.resetTokensPosition();
            if (holder.gameFragment.animatingArea != null) {
                // Each child is cast to FrameLayout; its animation and its first child's animation
                // are stopped and that first child hidden before all children are removed.
                for (int x = 0; x < holder.gameFragment.animatingArea.getChildCount(); x++) {
                    FrameLayout viewHolder = (FrameLayout) holder.gameFragment.animatingArea.getChildAt(x);
                    viewHolder.clearAnimation();
                    View extraView = viewHolder.getChildAt(0);

                    if (extraView != null) {
                        extraView.clearAnimation();
                        extraView.setVisibility(View.INVISIBLE);
                    }
                }
                holder.gameFragment.animatingArea.removeAllViews();
            }
            // A turn is processed only when the dice cannot be rolled, some token can move and no
            // token is currently moving.
            if (!holder.gameFragment.game.canRollDice() && holder.gameFragment.game.canMoveToken() && holder.gameFragment.movingToken == null) {
                holder.gameFragment.processTurn();
            }
            holder.gameFragment.drawTokens(holder.gameFragment.getContext(), holder.gameFragment.boardRotation, holder.gameFragment.tokenLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
