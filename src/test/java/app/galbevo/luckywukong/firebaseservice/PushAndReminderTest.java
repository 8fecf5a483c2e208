/*
 * Feeds data bundles into MyFirebaseMessagingService.onMessageReceived and inspects the
 * notifications the shadow NotificationManager then holds. A notification's contentIntent is
 * unwrapped to its saved intent; for news it is replayed through MainActivity and
 * BeforeLoginActivity up to the detail screen. setUp clears all stored preferences before each
 * test, so state left by one cannot steer the next. The reminder test schedules the alarm by
 * starting MainActivity and then sends the alarm's PendingIntent by hand.
 */
package app.galbevo.luckywukong.firebaseservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.galbevo.luckywukong.R;
import app.galbevo.luckywukong.TestSupport;
import app.galbevo.luckywukong.activities.BeforeLoginActivity;
import app.galbevo.luckywukong.activities.MainActivity;
import app.galbevo.luckywukong.activities.NewsDetailActivity;
import app.galbevo.luckywukong.helpers.PreferenceHelper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages become notifications that open the app at the right place, and the reminder the
 * start schedules is posted when its alarm fires.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndReminderTest {

    /**
     * Both fields are set fresh in setUp before every test.
     */
    private Context context;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        PreferenceHelper.init(context);
        PreferenceHelper.clearAll();
        notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void push(String... keysAndValues) {
        Bundle data = new Bundle();
        // Arguments alternate key, value: push("mode", "1") gives {mode=1}; an odd count throws at
        // keysAndValues[i + 1].
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        // setupService creates the service and runs its onCreate before the message is delivered.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    private static String text(Notification n) {
        // String.valueOf turns a missing text into "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void newsPushOpensTheNewsItem() {
        // Mode "1" carries the news item as JSON under "value"; the "message" value becomes the
        // notification text.
        push("message", "The lucky draw winners are out", "mode", "1", "value",
                "{\"id\":\"7\",\"title\":\"Lucky draw\",\"type\":\"NEWS\",\"post\":\"IMAGE\",\"text\":\"Winners announced\"}");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("The lucky draw winners are out", text(n));

        // Started, the notification's intent goes through the launcher to the news item
        Intent start = shadowOf(n.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BeforeLoginActivity.class.getName(), next.getComponent().getClassName());
        BeforeLoginActivity before = Robolectric.buildActivity(BeforeLoginActivity.class, next).setup().get();
        // The home opens the news item only after work on the looper, so the test peeks without
        // taking until the intent appears, then takes it.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(before).peekNextStartedActivity() != null));
        next = shadowOf(before).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
        assertEquals("Winners announced", ((TextView) detail.findViewById(R.id.tv_news_content)).getText().toString());
    }

    @Test
    public void blankPushPostsNothing() {
        // A message of spaces only, and a push with no "message" key at all, must both post
        // nothing.
        push("message", "   ", "mode", "1");
        push("mode", "2", "title", "Promo", "url", "http://127.0.0.1/");
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void whatsAppPushCarriesTheNumberUnderTheKeyTheAppReads() {
        // The data key is "whatapps", while the opened intent is expected to carry the number as
        // the "whatsapp" extra.
        push("message", "Chat with us", "mode", "3", "whatapps", "0123456789");
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("0123456789", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("whatsapp"));
    }

    @Test
    public void reminderAlarmPostsTheReminder() throws Exception {
        // Starting MainActivity schedules the reminder; getNextScheduledAlarm then takes that
        // alarm off the shadow list.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // Sending the alarm's PendingIntent delivers its broadcast; the 100 ms idle lets the
        // receiver post the notification.
        alarm.operation.send();
        TestSupport.idleFor(100);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        // The reminder text is the day3NoLogin string formatted with the app name, which is also
        // the title.
        assertEquals(context.getString(R.string.day3NoLogin, "Lucky Wukong"), text(n));
        assertEquals("Lucky Wukong", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
    }
}
