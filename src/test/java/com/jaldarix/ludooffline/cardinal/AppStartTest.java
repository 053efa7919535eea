/*
 * Robolectric tests drive the launch flow and the exit screen through real activities on the main
 * looper. Each test starts with singletons reset. It then advances the looper's simulated clock
 * with idle so that delayed work runs. The current screen is read as the fragment in screenHolder
 * once pending transactions are flushed. The tests follow the launcher intent from SplashActivity
 * to MainActivity, click between the home and exit screens, and start a second MainActivity beside
 * the first.
 */
package com.jaldarix.ludooffline.cardinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdHandler;
import app.game.ExitFragment;
import app.game.HomeFragment;

import com.google.android.gms.ads.AdView;
import com.legends.ludo.king.R;

import java.time.Duration;

import app.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app starts from the launcher, and the exit screen answers from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void resetSingletons() {
        // Singletons live across tests in the same process, so state kept during one test could
        // otherwise carry into the next.
        Singletons.reset();
    }

    private static void idle(long millis) {
        // Runs every task posted to the main looper within the given span of simulated time, so
        // delayed splash and screen work happens without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Fragment screen(Activity activity) {
        // Fragment transactions commit asynchronously; flushing them first lets findFragmentById
        // see the screen that a start or click has just set.
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.screenHolder);
    }

    @Test
    public void launcherShowsSplashThenMainWithHomeAndBanner() {
        Intent launch = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        // setup() runs create, start and resume, yet nothing may be started at once because the
        // splash waits before moving on.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // After two seconds of simulated time the splash must have started MainActivity and must
        // be finishing itself.
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built with the exact intent the splash sent, so the hand-over itself is
        // what opens the home screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1000);
        Fragment home = screen(main);
        assertTrue(home instanceof HomeFragment);
        // The home screen must carry the tag "home" as well as the right type.
        assertEquals("home", home.getTag());
        ViewGroup adLayout = main.findViewById(R.id.ad_layout);
        // The banner holder must hold exactly one child, and that child must be an AdView; a
        // second child would mean the banner was added twice.
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exitScreenNoReturnsHomeTwiceAndExitFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);

        // Two round trips check that the exit screen can be left and entered again, with the same
        // banner each time and not only on the first visit.
        for (int visit = 1; visit <= 2; visit++) {
            main.findViewById(R.id.ivBackButton).performClick();
            Fragment exit = screen(main);
            assertTrue("visit " + visit, exit instanceof ExitFragment);
            ViewGroup adHolder = main.findViewById(R.id.rectangular_exit_ad_layout);
            // The holder's first child must be the very banner object the ad handler keeps, so the
            // banner is reused across visits rather than rebuilt.
            assertSame(AdHandler.getInstance(main).exitBanner, adHolder.getChildAt(0));
            // A short idle lets layout run before the visible-rect checks.
            idle(100);
            assertTrue(adHolder.getGlobalVisibleRect(new Rect()));
            for (int button : new int[] {R.id.exit_exitScreen, R.id.no_exitScreen}) {
                View view = main.findViewById(button);
                Rect shown = new Rect();
                assertTrue(view.getGlobalVisibleRect(shown));
                // Equal heights mean neither button is clipped by the banner or by the screen
                // edge.
                assertEquals(view.getHeight(), shown.height());
            }

            main.findViewById(R.id.no_exitScreen).performClick();
            assertTrue("visit " + visit, screen(main) instanceof HomeFragment);
            // The home screen gets time to settle before the next back click.
            idle(1000);
        }

        main.findViewById(R.id.ivBackButton).performClick();
        assertTrue(screen(main) instanceof ExitFragment);
        // Reaching the exit screen alone must not finish the activity; only the exit button does
        // that.
        assertFalse(main.isFinishing());
        main.findViewById(R.id.exit_exitScreen).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void secondMainActivityLeavesTheFirstAsItIs() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        Fragment home = screen(first);
        // The second activity is set up and dropped; it must neither destroy the first one nor
        // replace its screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        assertFalse(first.isDestroyed());
        // The check asks for the same fragment instance, not just the same type, so the first
        // activity's screen was not recreated.
        assertSame(home, screen(first));
    }
}
