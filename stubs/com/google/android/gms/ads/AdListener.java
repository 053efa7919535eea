// Stand-in for the ads SDK's AdListener: ad events, empty by default.
package com.google.android.gms.ads;

public class AdListener {
    /** Closed. */
    public void a() {
    }

    /** Failed to load, with an error code (3 = no fill). */
    public void a(int errorCode) {
    }

    /** Left the application. */
    public void c() {
    }

    /** Loaded. */
    public void d() {
    }

    /** Opened. */
    public void e() {
    }
}
