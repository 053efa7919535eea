/*
 * Sets the splash layout, then posts SplashLauncher to a main-looper handler so it runs once after
 * SPLASH_DELAY_MS (1500 ms); the activity does no other work of its own.
 */
package com.jaldarix.ludooffline.cardinal;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.launch.SplashLauncher;

import com.legends.ludo.king.R;

/**
 * Shows the app name for a moment, then SplashLauncher opens MainActivity.
 */
public class SplashActivity extends Activity {

    public static final long SPLASH_DELAY_MS = 1500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler(Looper.getMainLooper()).postDelayed(new SplashLauncher(this), SPLASH_DELAY_MS);
    }
}
