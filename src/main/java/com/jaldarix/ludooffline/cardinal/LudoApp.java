package com.jaldarix.ludooffline.cardinal;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the singletons that have no context of their own.
 */
public class LudoApp extends Application {

    public static final String TAG = "LudoOffline";

    /**
     * Null until onCreate runs. After that it holds the one application context for the life of
     * the process.
     */
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
