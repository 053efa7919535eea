/*
 * Unit checks for three CommonUtils helpers: integer scaling with an offset, a map insert guarded
 * by null checks, and matching a string against a resource read in a dialog's own locale.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.Configuration;

import app.dialog.AddRemovePlayerDialog;

import c.g.b.b.h.a.au1;

import com.legends.ludo.king.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    @Test
    public void scaleAndOffsetMultipliesBeforeDividing() {
        // Traced as 7 * 3 = 21, then 21 / 2 truncates to 10, plus 10 gives 20.
        assertEquals(20, CommonUtils.scaleAndOffset(7, 3, 2, 10));
        // 3 * 2 / 4 is 1; dividing first would give 0.
        assertEquals(1, CommonUtils.scaleAndOffset(3, 2, 4, 0));
        // -21 / 2 truncates toward zero to -10, not down to -11.
        assertEquals(-10, CommonUtils.scaleAndOffset(-7, 3, 2, 0));
    }

    @Test
    public void putCheckedLeavesTheMapUnchangedWhenACheckFails() {
        LinkedHashMap<String, au1> map = new LinkedHashMap<>();
        au1 value = new au1();
        try {
            // A null first argument throws with the second argument as its message. In the next
            // call a null third argument throws with the fourth as its message. Both fail before
            // the map is touched.
            CommonUtils.putChecked(null, "message must not be null", value, "value", map, "key", value);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("message must not be null", expected.getMessage());
        }
        try {
            CommonUtils.putChecked("message", "m2", null, "value must not be null", map, "key", value);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("value must not be null", expected.getMessage());
        }
        assertTrue(map.isEmpty());

        CommonUtils.putChecked("message", "m2", value, "m3", map, "key", value);
        assertEquals(1, map.size());
        assertSame(value, map.get("key"));
    }

    @Test
    public void matchesResourceStringInTheDialogsLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        // The dialog's own context decides which language the resource lookup uses.
        AddRemovePlayerDialog english = new AddRemovePlayerDialog(context, null, new ArrayList<>());
        assertTrue(CommonUtils.matchesResourceString(english, R.string.add, "Add"));
        assertFalse(CommonUtils.matchesResourceString(english, R.string.remove_player, "Add"));

        // The configuration is copied, so the application's own stays unchanged while a Hindi
        // context is derived from the copy.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale("hi"));
        Context hindiContext = context.createConfigurationContext(config);
        AddRemovePlayerDialog hindi = new AddRemovePlayerDialog(hindiContext, null, new ArrayList<>());
        String hindiAdd = hindiContext.getString(R.string.add);
        // Guards the test itself: if the Hindi string equalled the English one, the following
        // checks would prove nothing.
        assertFalse(hindiAdd.equals("Add"));
        assertTrue(CommonUtils.matchesResourceString(hindi, R.string.add, hindiAdd));
        assertFalse(CommonUtils.matchesResourceString(hindi, R.string.add, "Add"));
    }
}
