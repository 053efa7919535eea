/*
 * Starts the app from its launcher intent inside a JUnit test and records what the first real
 * screen looks like. The splash activity is built with that intent, and the main looper is idled
 * two seconds so the splash can start its successor. The started intent is then passed unchanged
 * to a new main activity. After another second of idling, the test prints the fragment in the
 * screen holder and draws the whole window into a bitmap. Native graphics mode makes the picture
 * hold real rendered pixels.
 */
package com.jaldarix.ludooffline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jaldarix.ludooffline.cardinal.MainActivity;
import com.jaldarix.ludooffline.cardinal.SplashActivity;
import com.legends.ludo.king.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): launches the app as the Android launcher does, lets the splash
 * hand over, prints which screen shows and writes a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Carries the same action, category and component that the launcher would send.
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Robolectric only records an activity start and does not perform it. The test therefore
        // reads the recorded intent and builds the next activity by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getShortClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Fragment screen = main.getFragmentManager().findFragmentById(R.id.screenHolder);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (tag " + screen.getTag() + ")");
        View root = main.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view, so it covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // Creates the target directory if it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
