// Stand-in for the core library's NotificationCompat.Builder (obfuscated name), handing on to the
// platform's android.app.Notification.Builder.
package b.f.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class h_2 {
    /** Holds the small icon (N.icon). */
    public Notification N = new Notification();
    /** The content intent. */
    public PendingIntent f;

    private final Context context;
    private final String channelId;
    private CharSequence title;
    private CharSequence text;
    private boolean autoCancel;
    private Uri sound;

    public h_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Title. */
    public h_2 b(CharSequence title) {
        this.title = title;
        return this;
    }

    /** Text. */
    public h_2 a(CharSequence text) {
        this.text = text;
        return this;
    }

    /** Auto cancel. */
    public h_2 a(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    /** Sound. */
    public h_2 a(Uri sound) {
        this.sound = sound;
        return this;
    }

    /** Builds the notification. */
    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(N.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(autoCancel)
                .setContentIntent(f);
        if (sound != null) {
            builder.setSound(sound);
        }
        return builder.build();
    }
}
