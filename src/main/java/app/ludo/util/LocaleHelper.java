/*
 * Saves a chosen locale as JSON in a private preferences file and builds a Context whose
 * configuration uses that locale, then announces the change with a language-changed broadcast.
 * setLocale reads the stored JSON back through getSavedLocale and passes it to applyLocale, so a
 * locale saved once is applied again on later calls.
 */
package app.ludo.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.jaldarix.ludooffline.cardinal.LudoApp;
import com.legends.ludo.king.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleHelper {
  public static Context applyLocale(Context context, Locale locale, boolean relaunch) {

    // A failure while building or storing the JSON is only printed; the locale is still applied
    // below, but it is not remembered for later calls to getSavedLocale.
    try {
      JSONObject jsonObject = new JSONObject();

      jsonObject.put("language", locale.getLanguage());
      jsonObject.put("country", locale.getCountry());
      jsonObject.put("variant", locale.getVariant());

      SharedPreferences sharedPreferences = context.getSharedPreferences(
          context.getString(R.string.locale_preference_file), Context.MODE_PRIVATE);

      sharedPreferences.edit().putString(
          context.getString(R.string.preferences_SelectedLocale),
          jsonObject.toString()
      ).apply();

    } catch (Exception e) {
      e.printStackTrace();
    }

    Locale.setDefault(locale);

    Resources res = context.getResources();

    // The copy constructor leaves the resources' own configuration untouched, so only the context
    // created below carries the new locale.
    Configuration config = new Configuration(res.getConfiguration());

    config.setLocale(locale);

    // createConfigurationContext returns a new context and does not change the one passed in, so
    // callers must use the returned context to get strings in the new language.
    Context context1 = context.createConfigurationContext(config);

    context1.sendBroadcast(new Intent("io.bsw.games.ludo.LANG_CHANGED"));

    Context context2 = context1.createConfigurationContext(config);

    // With relaunch true, the same broadcast is sent a second time from the second context, and
    // any exception from that send is dropped.
    if (relaunch) {
      try {
        context2.sendBroadcast(new Intent("io.bsw.games.ludo.LANG_CHANGED"));
      } catch (Exception e) {

      }
    }

    Log.d(LudoApp.TAG, " " + config.toString());
    return context2;
  }

  public static Context setLocale(Context context, boolean relaunch) {
    Log.d(LudoApp.TAG, " setLocale ");
    return applyLocale(context, getSavedLocale(context), relaunch);
  }

  /**
   * Example: a stored {"language":"fr","country":"CA","variant":""} gives the Locale fr_CA, and a
   * missing "language" key falls back to "en". When nothing is stored or the JSON does not parse,
   * the result is the default locale, which applyLocale sets through Locale.setDefault.
   */
  public static Locale getSavedLocale(Context context) {

    String jsonString = getSavedLocaleJson(context);
    if (jsonString == null || jsonString.isEmpty()) {
      return Locale.getDefault();
    } else {
      try {
        JSONObject jsonObject = new JSONObject(jsonString);
        return new Locale(
            jsonObject.optString("language", Locale.ENGLISH.getLanguage()),
            jsonObject.optString("country", ""),
            jsonObject.optString("variant", "")
        );
      } catch (JSONException e) {
        e.printStackTrace();
        return Locale.getDefault();
      }
    }
  }

  /**
   * Returns null until applyLocale has stored a value. Both methods resolve the file name and key
   * from the same string resources, so they stay in step.
   */
  public static String getSavedLocaleJson(Context context) {

    SharedPreferences sharedPreferences = context.getSharedPreferences(
        context.getString(R.string.locale_preference_file), Context.MODE_PRIVATE);
    return sharedPreferences.getString(
        context.getString(R.string.preferences_SelectedLocale),
        null
    );
  }
}
