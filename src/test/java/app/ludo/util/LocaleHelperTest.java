/*
 * Checks how LocaleHelper saves, reads and applies the app language against the Robolectric
 * application context, restoring the JVM default locale after each test. Saved locales are kept as
 * a JSON string in a dedicated shared-preferences file. Each applied change is expected to send a
 * LANG_CHANGED broadcast, which the tests count on the shadow application.
 */
package app.ludo.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.legends.ludo.king.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {
    private Context context;
    private Locale defaultLocale;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        defaultLocale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
    }

    /**
     * Writes raw text under the saved-locale key, so tests can plant missing, malformed or partial
     * JSON.
     */
    private void saveJson(String json) {
        context.getSharedPreferences(context.getString(R.string.locale_preference_file), Context.MODE_PRIVATE)
                .edit().putString(context.getString(R.string.preferences_SelectedLocale), json).commit();
    }

    /**
     * Counts broadcasts with the language-changed action. The shadow keeps every broadcast sent
     * during the test.
     */
    private int langChangedBroadcasts() {
        int count = 0;
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("io.bsw.games.ludo.LANG_CHANGED".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void appliedLocaleIsSavedAndUsed() {
        Locale hindi = new Locale("hi", "IN");
        Context localized = LocaleHelper.applyLocale(context, hindi, false);
        assertEquals(hindi, LocaleHelper.getSavedLocale(context));
        assertEquals(hindi, Locale.getDefault());
        assertEquals(hindi, localized.getResources().getConfiguration().getLocales().get(0));
        // One applyLocale call gives one broadcast.
        assertEquals(1, langChangedBroadcasts());

        Locale.setDefault(Locale.US);
        // setLocale re-reads the saved Hindi and overrides the US default. The count rises from 1
        // to 3, so this call with true adds two broadcasts.
        LocaleHelper.setLocale(context, true);
        assertEquals(hindi, Locale.getDefault());
        assertEquals(3, langChangedBroadcasts());
    }

    @Test
    public void absentOrBrokenSavedLocaleFallsBackToTheDefault() {
        Locale.setDefault(Locale.GERMANY);
        // With nothing saved, the JVM default is returned. Malformed and empty text fall back to
        // it the same way.
        assertEquals(Locale.GERMANY, LocaleHelper.getSavedLocale(context));
        saveJson("{not json");
        assertEquals(Locale.GERMANY, LocaleHelper.getSavedLocale(context));
        saveJson("");
        assertEquals(Locale.GERMANY, LocaleHelper.getSavedLocale(context));
        // JSON holding only a country keeps that country and fills in English as the language.
        saveJson("{\"country\":\"IN\"}");
        assertEquals(new Locale("en", "IN"), LocaleHelper.getSavedLocale(context));
    }
}
