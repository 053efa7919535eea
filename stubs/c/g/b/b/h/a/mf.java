// Stand-in for the ads SDK's internal logging and checking helper (obfuscated name).
package c.g.b.b.h.a;

import android.util.Log;

public class mf {
    static final String TAG = "Ads";

    /** Logs an error. */
    public static void c(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }

    /** Returns ref; throws NullPointerException with the message when ref is null. */
    public static Object c(Object ref, Object message) {
        if (ref == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return ref;
    }
}
