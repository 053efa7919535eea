/*
 * Robolectric tests cover three things: a messaging service that posts a notification only for
 * messages with notification fields, custom-font views inflated from the home layout, and the
 * toast helper. deliver builds the service with a message intent and runs one start command, which
 * is how a message arrives in these tests. The view test finds views by class and text with a
 * recursive search. It checks their stroke width and colour against display density and resources,
 * and checks that their typeface is the object the cache returns. It also renders the title to a
 * bitmap and counts outline pixels.
 */
package com.jaldarix.ludooffline.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.ludo.util.ToastHelper;
import app.ludo.util.TypefaceCache;

import com.jaldarix.ludooffline.cardinal.MainActivity;
import com.jaldarix.ludooffline.customView.CustomFontButton;
import com.jaldarix.ludooffline.customView.CustomFontTextView;
import com.legends.ludo.king.R;

import java.util.List;

import app.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Push messages as the messaging stand-in delivers them, the outlined asset-font views of the
 * layouts, and the toast.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingAndViewsTest {

    /**
     * This is the asset path the cache is asked for; the views must hold the very same Typeface
     * object.
     */
    private static final String FONT = "fonts/ludo_font.ttf";

    @Before
    public void resetSingletons() {
        // State held by singletons in one test must not carry into the next.
        Singletons.reset();
    }

    private static void deliver(Intent message) {
        // create followed by startCommand with start id 1 delivers the intent once, as the service
        // would receive it.
        Robolectric.buildService(LudoFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void notificationMessagePostsATappableNotificationAndDataOnlyPostsNone() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // This message has only data extras and no notification title or body, so nothing may be
        // posted.
        deliver(new Intent().putExtra("from", "sender").putExtra("match", "42"));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // Extras with the gcm.notification prefix carry the title and body that the service turns
        // into a notification.
        deliver(new Intent()
                .putExtra("gcm.notification.title", "Your turn")
                .putExtra("gcm.notification.body", "Come back and roll"));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The notification goes to the "default" channel, which must also be registered with the
        // manager.
        assertEquals("default", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("default"));
        assertEquals("Your turn", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back and roll", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification must cancel itself when tapped, use the invite icon, and open
        // MainActivity through an activity pending intent.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(R.drawable.invite_notif_icon, notification.getSmallIcon().getResId());
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // type must be a TextView subclass, since a match is cast to TextView to read its text.
        if (type.isInstance(view) && text.equals(((TextView) view).getText().toString())) {
            return type.cast(view);
        }
        // The search is depth-first in child order; the first match wins, and it returns null if
        // nothing matches.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int outlinePixels(View view) {
        // The view is measured at exactly 600 px wide with unbounded height, so it takes its
        // natural height for that width.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The view must measure to a non-zero size, since createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                // Counts nearly opaque pixels whose red and green are both low, which the test
                // takes as outline pixels.
                if (Color.alpha(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void layoutTitleAndButtonDrawTheirOutlineInTheCachedAssetFont() {
        // A plain Activity gives the themed context needed to inflate the layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View home = LayoutInflater.from(activity).inflate(R.layout.fragment_home, null);
        CustomFontTextView title = find(home, CustomFontTextView.class, activity.getString(R.string.home_title));
        CustomFontButton button = home.findViewById(R.id.computer_mode_parent);
        float density = activity.getResources().getDisplayMetrics().density;
        int outline = activity.getColor(R.color.text_outline);

        // Stroke widths are stored in whole pixels: 3 dp for the title and 2 dp for the button, so
        // at density 2 they are 6 and 4.
        assertEquals(Math.round(3 * density), title.strokeWidth);
        assertEquals(outline, title.strokeColor);
        assertEquals(Math.round(2 * density), button.strokeWidth);
        assertEquals(outline, button.strokeColor);

        // The cache hands back one shared Typeface per path, so the views and the test hold the
        // same object.
        Typeface font = TypefaceCache.getInstance().getTypeface(FONT);
        assertNotNull(font);
        assertNotSame(Typeface.DEFAULT, font);
        assertSame(font, title.getTypeface());
        assertSame(font, button.getTypeface());

        // More than 20 counted pixels means the outline was drawn.
        assertTrue("title outline drawn", outlinePixels(title) > 20);
    }

    @Test
    public void toastShowsItsMessageInTheCustomLayout() {
        // The message must appear in the text_toast view of the toast's custom layout.
        ToastHelper.getInstance().showMessage("Game saved");
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.text_toast);
        assertEquals("Game saved", text.getText().toString());
    }
}
