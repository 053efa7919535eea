package core.data.app.attrs;

import com.legends.ludo.king.R;

/**
 * Attribute sets read with obtainStyledAttributes; each array must list its ids in ascending order.
 */
public class StyleableAttrs {

    /**
     * Index 0 stroke colour, 1 stroke width, 2 font asset name.
     */
    public static final int[] CustomText = {R.attr.outlineColor, R.attr.outlineWidth, R.attr.textFont};
}
