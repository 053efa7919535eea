// Stand-in for the messaging SDK's RemoteMessage (obfuscated name): a message read from the extras
// of the intent that delivered it.
package c.g.c.p;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 {
    static final String NOTIFICATION_PREFIX = "gcm.notification.";
    static final String NOTIFICATION_SHORT_PREFIX = "gcm.n.";

    private final Map<String, String> data;
    private final a notification;

    @SuppressWarnings("deprecation")
    public b_2(Bundle extras) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value != null && !key.startsWith(NOTIFICATION_PREFIX) && !key.startsWith(NOTIFICATION_SHORT_PREFIX)) {
                map.put(key, String.valueOf(value));
            }
        }
        data = Collections.unmodifiableMap(map);
        String title = extras.getString(NOTIFICATION_PREFIX + "title");
        String body = extras.getString(NOTIFICATION_PREFIX + "body");
        notification = (title != null || body != null) ? new a(title, body) : null;
    }

    /** The data part: the extras that are not notification keys. */
    public Map<String, String> i() {
        return data;
    }

    /** The notification part, or null when the message has none. */
    public a j() {
        return notification;
    }

    public static class a {
        /** Title. */
        public final String a;
        /** Body. */
        public final String b;

        a(String title, String body) {
            this.a = title;
            this.b = body;
        }
    }
}
