package com.jaldarix.ludooffline.cardinal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.game.ScreenNavigator;
import app.launch.AdLaunchTask;
import app.ludo.util.LocaleHelper;

import com.legends.ludo.king.R;

/**
 * Hosts every screen in screenHolder and the banner in ad_layout.
 */
public class MainActivity extends Activity {

    public static final String ACTION_LANG_CHANGED = "io.bsw.games.ludo.LANG_CHANGED";

    /**
     * LocaleHelper sends the broadcast whenever it applies a locale; recreating reloads the texts
     * when the saved locale is no longer the one this activity shows.
     */
    public final BroadcastReceiver langChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first locale of the current configuration is compared. When it matches, the
            // broadcast changes nothing.
            if (!LocaleHelper.getSavedLocale(MainActivity.this).equals(getResources().getConfiguration().getLocales().get(0))) {
                recreate();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // The locale is applied before any resource is read, so the first layout already uses the
        // saved locale.
        super.attachBaseContext(LocaleHelper.setLocale(base, false));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Navigation is dropped until this is on.
        ScreenNavigator.getInstance().transactionsEnabled = true;
        // A recreated activity gets its screens back from the fragment manager.
        if (savedInstanceState == null) {
            ScreenNavigator.getInstance().navigate(this, ScreenNavigator.Screen.SCREEN_HOME, false, "home", null);
        }
        // Posting delays the ad task until onCreate has returned and the first screen has been
        // requested.
        new Handler(Looper.getMainLooper()).post(new AdLaunchTask(this));

        IntentFilter filter = new IntentFilter(ACTION_LANG_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33, a receiver registered at runtime must state whether it is exported. Not
            // exported keeps outside apps from sending this action.
            registerReceiver(langChangedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(langChangedReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so a recreated activity leaves no old receiver
        // behind.
        unregisterReceiver(langChangedReceiver);
        super.onDestroy();
    }
}
