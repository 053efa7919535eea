/*
 * Shows a four-row sheet where each row stands for one token color, with the user's own color in
 * the fourth row. The caller can add a player of a free color or remove an active one. onCreate
 * binds the rows, rotates the color order so the user's color lands last, tags each row's parent
 * view with its PlayerColor, and then styles each row from the shared players list. A click reads
 * the row's label text to choose between onColorSelected and onPlayerSelected on the listener,
 * which must be assigned before rows are tapped. dismiss reports onDismissed unless
 * notifyOnDismiss is cleared.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.CommonUtils;

import com.jaldarix.ludooffline.game.Player;
import com.jaldarix.ludooffline.game.Player.PlayerColor;
import com.jaldarix.ludooffline.game.Player.PlayerState;
import com.jaldarix.ludooffline.game.Player.PlayerType;
import com.legends.ludo.king.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class AddRemovePlayerDialog extends Dialog {
    /**
     * Base color order that assignColors rotates: position 0 green, 1 yellow, 2 blue, 3 red. The
     * shift amounts chosen in onCreate depend on this order.
     */
    public int[] tokenColorResIds = new int[]{
            R.color.colorGreen,
            R.color.colorYellow,
            R.color.colorBlue,R.color.colorRed};
    public View view1Parent,selectorView1,tokenView1;
    public TextView addRemoveView1Txt;
    public View addRemoveView1Bg;
    public View view2Parent,selectorView2,tokenView2;
    public View addRemoveView2Bg;
    public TextView addRemoveView2Txt;
    public View view3Parent,selectorView3,tokenView3;
    public View addRemoveView3Bg;
    public TextView addRemoveView3Txt;
    public View view4Parent,selectorView4,tokenView4;
    public View addRemoveView4Bg;
    public TextView addRemoveView4Txt;
    /**
     * Held weakly so the dialog does not keep the context alive; onCreate and the click handler
     * stop early once it has been cleared.
     */
    public final WeakReference<Context> contextRef;
    public PlayerColor playerColor;
    /**
     * Shared with the caller and read on every create and click, matched to rows by color.
     */
    public List<Player> players;
    public AddRemoveCallbacks listener;
    /**
     * Color resource per row, index 0 to 3 for rows one to four, filled by assignColors.
     */
    public int[] viewColors;
    /**
     * Set to false to dismiss without calling onDismissed.
     */
    public boolean notifyOnDismiss=true;

    public interface AddRemoveCallbacks {
        void onColorSelected(PlayerColor color);

        void onPlayerSelected(Player player);

        void onDismissed();
    }

    /**
     * Only stores the arguments; no views exist until onCreate runs.
     */
    public AddRemovePlayerDialog(Context context, PlayerColor playerColor, List<Player> players) {
        super(context, R.style.SlidingDialog);
        contextRef = new WeakReference<>(context);
        this.players=players;
        this.playerColor = playerColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addremove_player);
        try {

            // Stretches the dialog window to full width while keeping its height to its content.
            WindowManager.LayoutParams layoutParams = getWindow()
                    .getAttributes();
            if (layoutParams != null) {
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes(layoutParams);
            }

            // setup the view
            bindViews();

            // assign to views based on user color
            viewColors = new int[tokenColorResIds.length];

            // Each shift puts the user's color at index 3. For GREEN, shift 3 sends green from 0
            // to 3, yellow to 0, blue to 1 and red to 2, giving yellow, blue, red, green. RED with
            // shift 0 keeps green, yellow, blue, red.
            switch (playerColor) {
                case GREEN:
                    assignColors(3);
                    break;
                case RED:
                    assignColors(0);
                    break;
                case YELLOW:
                    assignColors(2);
                    break;
                case BLUE:
                    assignColors(1);
                    break;
                default:
                    assignColors(0);
                    break;
            }
        } catch (Exception e) {
            // Any failure while sizing, binding or coloring is only printed, and setup continues
            // below.
            e.printStackTrace();
        }
        // If the context has been collected, the rows are left unstyled and no click handlers are
        // attached.
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // Tagging must come before updatePlayerRow, since that method and setTokenDrawable switch
        // on the tag.
        setViewColor(view1Parent, viewColors[0]);
        updatePlayerRow(view1Parent,selectorView1,tokenView1,addRemoveView1Bg,addRemoveView1Txt);

        setViewColor(view2Parent, viewColors[1]);
        updatePlayerRow(view2Parent,selectorView2,tokenView2,addRemoveView2Bg,addRemoveView2Txt);

        setViewColor(view3Parent, viewColors[2]);
        updatePlayerRow(view3Parent,selectorView3,tokenView3,addRemoveView3Bg,addRemoveView3Txt);

        // True when any player is of type AI; the loop breaks at the first match since one is
        // enough.
        boolean alreadyUnlockedAiMode=false;
        for (Player player:players){
            if(player.getPlayerType().equals(PlayerType.AI)){
                alreadyUnlockedAiMode=true;
                break;
            }
        }
        // with an AI player in the game the fourth row only shows its token
        if (!alreadyUnlockedAiMode) {
            setViewColor(view4Parent, viewColors[3]);
            updatePlayerRow(view4Parent,selectorView4,tokenView4,addRemoveView4Bg,addRemoveView4Txt);
        }else {
            // Here the row keeps the label from the layout and gets no add or remove styling.
            setViewColor(view4Parent, viewColors[3]);
            selectorView4.setBackground(getContext().getResources().getDrawable(R.drawable.selector_green));
            setTokenDrawable(view4Parent,tokenView4);
        }

        // All four rows and the close button share one listener that switches on the view id.
        view1Parent.setOnClickListener(clickListener);
        view2Parent.setOnClickListener(clickListener);
        view3Parent.setOnClickListener(clickListener);
        view4Parent.setOnClickListener(clickListener);
        findViewById(R.id.close_exitDialog).setOnClickListener(clickListener);
    }

    private void bindViews() {
        view1Parent = findViewById(R.id.view1_parent);
        selectorView1 = findViewById(R.id.selector_view1);
        tokenView1 = findViewById(R.id.token_view1);
        addRemoveView1Bg=findViewById(R.id.add_remove_view1_bg);
        addRemoveView1Txt=findViewById(R.id.add_remove_view1_txt);
        view2Parent = findViewById(R.id.view2_parent);
        selectorView2 = findViewById(R.id.selector_view2);
        tokenView2 = findViewById(R.id.token_view2);
        addRemoveView2Bg=findViewById(R.id.add_remove_view2_bg);
        addRemoveView2Txt=findViewById(R.id.add_remove_view2_txt);

        view3Parent = findViewById(R.id.view3_parent);
        selectorView3 = findViewById(R.id.selector_view3);
        tokenView3 = findViewById(R.id.token_view3);
        addRemoveView3Bg=findViewById(R.id.add_remove_view3_bg);
        addRemoveView3Txt=findViewById(R.id.add_remove_view3_txt);

        view4Parent = findViewById(R.id.view4_parent);
        selectorView4 = findViewById(R.id.selector_view4);
        tokenView4 = findViewById(R.id.token_view4);
        addRemoveView4Bg=findViewById(R.id.add_remove_view4_bg);
        addRemoveView4Txt=findViewById(R.id.add_remove_view4_txt);
    }

    /**
     * Writes tokenColorResIds[i] to viewColors[(i + buf) % length], a cyclic shift to the right by
     * buf. With buf 1, red at 3 moves to 0 and blue at 2 moves to 3.
     */
    private void assignColors(int buf) {
        for(int i = 0; i< tokenColorResIds.length; i++) {
            viewColors[getPositionIndex(i, buf, tokenColorResIds.length)] = tokenColorResIds[i];
        }
    }

    private int getPositionIndex(int i, int buf, int length) {
        return ((i+buf) % length);
    }

    /**
     * Turns a color resource into the row's PlayerColor tag; any resource other than green, red or
     * yellow, blue included, becomes BLUE.
     */
    private void setViewColor(View view, int viewColor) {
        PlayerColor color = PlayerColor.BLUE;
        if (viewColor == R.color.colorGreen) {
            color = PlayerColor.GREEN;
        } else if (viewColor == R.color.colorRed) {
            color = PlayerColor.RED;
        } else if (viewColor == R.color.colorYellow) {
            color = PlayerColor.YELLOW;
        }
        view.setTag(color);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks are ignored once the context is gone or when the tapped view is not visible.
            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }

            switch (view.getId()) {

                case R.id.view1_parent:
                    // A row labelled with the remove string removes that color's player, and one
                    // labelled with the add string asks for a new player of the row's tagged
                    // color. Any other label does nothing.
                    if (CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.remove_player, addRemoveView1Txt.getText())) {
                        onPlayerClicked(view);
                    }else if (CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.add, addRemoveView1Txt.getText())) {
                        listener.onColorSelected((PlayerColor) view.getTag());
                    }
                    break;
                case R.id.view2_parent:
                    if (CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.remove_player, addRemoveView2Txt.getText())) {
                        onPlayerClicked(view);
                    }else if (CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.add, addRemoveView2Txt.getText())) {
                        listener.onColorSelected((PlayerColor) view.getTag());
                    }
                    break;
                case R.id.view3_parent:
                    if (CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.remove_player, addRemoveView3Txt.getText())) {
                        onPlayerClicked(view);
                    }else if (CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.add, addRemoveView3Txt.getText())) {
                        listener.onColorSelected((PlayerColor) view.getTag());
                    }
                    break;
                case R.id.view4_parent:
                    if (CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.remove_player, addRemoveView4Txt.getText())) {
                        onPlayerClicked(view);
                    }else if (CommonUtils.matchesResourceString(AddRemovePlayerDialog.this, R.string.add, addRemoveView4Txt.getText())) {
                        listener.onColorSelected((PlayerColor) view.getTag());
                    }
                    break;
                case R.id.close_exitDialog:
                    AddRemovePlayerDialog.this.dismiss();
                    break;
            }
        }
    };

    /**
     * Reports the first active player whose color matches the row's tag; if none of them is
     * active, nothing is reported.
     */
    private void onPlayerClicked(View view) {
        for (int j=0;j<players.size();j++){
            if((PlayerColor) view.getTag()==players.get(j).getPlayerColor()){
                if (players.get(j).isActive()){
                    listener.onPlayerSelected(players.get(j));
                    break;
                }
            }
        }
    }

    /**
     * Sets the token picture from the row's tag, so setViewColor must have tagged the row first; a
     * color outside the four cases leaves the token unchanged.
     */
    private void setTokenDrawable(View layoutParent, View tokenView) {
        switch ((PlayerColor) layoutParent.getTag()) {
            case GREEN:
                tokenView.setBackground(getContext().getResources().getDrawable(R.drawable.token_green));
                break;
            case RED:
                tokenView.setBackground(getContext().getResources().getDrawable(R.drawable.token_red));
                break;
            case YELLOW:
                tokenView.setBackground(getContext().getResources().getDrawable(R.drawable.token_yellow));
                break;
            case BLUE:
                tokenView.setBackground(getContext().getResources().getDrawable(R.drawable.token_blue));
                break;
        }
    }
    /**
     * Styles a row from the first player whose color matches the row's tag, then stops searching.
     * An active player gets the red selector and a remove button only when more than two players
     * exist, otherwise just the green selector, so with two players no removal is offered; either
     * way its token is drawn. A completed player leaves the row as the layout has it. With no
     * match, or with an inactive player that has not completed, the row becomes an add button.
     */
    private void updatePlayerRow(View view,View selectorView,View tokenView,View bgView,TextView removeView){
        boolean isFound = false;
        for (int j=0;j<players.size();j++){
            if((PlayerColor) view.getTag()==players.get(j).getPlayerColor()){
                if(players.get(j).isActive()){
                    if(players.size()>2) {
                        selectorView.setBackground(getContext().getResources().getDrawable(R.drawable.selector_red));
                        bgView.setBackground(getContext().getResources().getDrawable(R.drawable.remove_btn));
                        removeView.setText(getContext().getResources().getString(R.string.remove_player));
                    }else{
                        selectorView.setBackground(getContext().getResources().getDrawable(R.drawable.selector_green));
                    }
                    setTokenDrawable(view,tokenView);
                    isFound=true;
                }else if(players.get(j).getPlayerState().equals(PlayerState.COMPLETED))
                    isFound=true;
                break;
            }
        }
        if(!isFound) {
            selectorView.setBackground(getContext().getResources().getDrawable(R.drawable.selector_green));
            bgView.setBackground(getContext().getResources().getDrawable(R.drawable.add_btn));
            removeView.setText(getContext().getResources().getString(R.string.add));
            setTokenDrawable(view,tokenView);
        }
    }
    /**
     * Dismisses first, then tells the listener, unless notifyOnDismiss is false or no listener is
     * set.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (notifyOnDismiss && listener != null) {
            listener.onDismissed();
        }
    }
}
