/*
 * Static table of token view IDs with one row per colour, in the order red, green, yellow, blue,
 * and one column per token 1–4. For example, tokenIds[2][0] is the first yellow token.
 */
package app.ludo.util;

import com.legends.ludo.king.R;

public class TokenViewIds {

    public static int[][] tokenIds = new int[][]{
                    {R.id.red_1, R.id.red_2, R.id.red_3, R.id.red_4},
                    {R.id.green_1, R.id.green_2, R.id.green_3, R.id.green_4},
                    {R.id.yellow_1, R.id.yellow_2, R.id.yellow_3, R.id.yellow_4},
                    {R.id.blue_1, R.id.blue_2, R.id.blue_3, R.id.blue_4}
    };

}
