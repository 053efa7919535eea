package app.game;

import android.os.SystemClock;

/**
 * Blocks a second back navigation for a short moment after one starts, so a double tap pops only
 * once; it frees itself when the moment has passed.
 */
public class NavigationLock {

    public static final long LOCK_DURATION_MS = 500;

    public static long lockedUntil;

    public static boolean isLocked() {
        // Uptime is unaffected by wall-clock changes. A lockedUntil of zero, its starting value,
        // never locks.
        return SystemClock.uptimeMillis() < lockedUntil;
    }

    /**
     * Each call pushes the end 500 ms past now, so calling it again while locked extends the lock.
     */
    public static void lock() {
        lockedUntil = SystemClock.uptimeMillis() + LOCK_DURATION_MS;
    }
}
