// Stand-in for the messaging SDK's RemoteMessage: a message read from the extras of the intent that
// delivered it.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {
    static final String NOTIFICATION_PREFIX = "gcm.notification.";
    static final String NOTIFICATION_SHORT_PREFIX = "gcm.n.";

    private final Map<String, String> data;
    private final Notification notification;

    @SuppressWarnings("deprecation")
    public RemoteMessage(Bundle extras) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value != null && !key.startsWith(NOTIFICATION_PREFIX) && !key.startsWith(NOTIFICATION_SHORT_PREFIX)) {
                map.put(key, String.valueOf(value));
            }
        }
        data = Collections.unmodifiableMap(map);
        // Only the long prefix is read here; the SDK also reads the short gcm.n. keys.
        String title = extras.getString(NOTIFICATION_PREFIX + "title");
        String body = extras.getString(NOTIFICATION_PREFIX + "body");
        notification = (title != null || body != null) ? new Notification(title, body) : null;
    }

    /** The data part: the extras that are not notification keys. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
