package app.ludo.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaldarix.ludooffline.game.Player;
import com.legends.ludo.king.R;

import java.util.EnumMap;

/**
 * Decodes each colour's token drawable once and hands out the same bitmap on every board draw.
 */
public class TokenBitmapCache {

    public static TokenBitmapCache instance = null;

    public final EnumMap<Player.PlayerColor, Bitmap> bitmaps = new EnumMap<>(Player.PlayerColor.class);

    public static TokenBitmapCache getInstance() {
        if (instance == null) {
            instance = new TokenBitmapCache();
        }
        return instance;
    }

    /**
     * Decodes a colour at most once, as long as decoding succeeds. The context is only used on
     * that first decode. Returns null if decoding fails.
     */
    public Bitmap getBitmap(Context context, Player.PlayerColor color) {
        Bitmap bitmap = bitmaps.get(color);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), tokenDrawable(color));
            // A failed decode is not stored, so the next draw tries again.
            if (bitmap != null) {
                bitmaps.put(color, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Every colour not listed, RED included, gets the red drawable. A null colour throws
     * NullPointerException from the enum switch.
     */
    public static int tokenDrawable(Player.PlayerColor color) {
        switch (color) {
            case GREEN:
                return R.drawable.token_green;
            case YELLOW:
                return R.drawable.token_yellow;
            case BLUE:
                return R.drawable.token_blue;
            default:
                return R.drawable.token_red;
        }
    }
}
