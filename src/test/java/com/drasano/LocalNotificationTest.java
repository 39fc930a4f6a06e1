/*
 * Tests SWavesHelper's local-notification calls against Robolectric's shadow AlarmManager and
 * NotificationManager. A notification string goes to SendLocalNotification, and the test then
 * reads the alarm that was set or fires it so that LocalNotification.onReceive posts the
 * notification, which the test inspects. Each test builds a set-up MobileMMActivity, whose
 * onCreate registers the notification class and icon that scheduling needs.
 */
package com.drasano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.MobileMMActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void start() {
        MobileMMActivity activity = Robolectric.buildActivity(MobileMMActivity.class).setup().get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        notifications = shadowOf(activity.getSystemService(NotificationManager.class));
    }

    private static void send(int id) {
        // fireDate is in seconds: 2000000000 becomes a trigger time of 2000000000000 ms, as the
        // first test checks.
        SWavesHelper.SendLocalNotification("{id:" + id + ",fireDate:2000000000,title:'T',text:'X'}");
    }

    /**
     * Firing sends each alarm's broadcast, and idling the main looper then lets the receiver run
     * and post its notification.
     */
    private void fireAll() {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarms still scheduled and the notifications still shown, by id. */
    private List<String> scheduledAndShown() {
        List<String> left = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The id is read back from the extras of the alarm's broadcast intent, giving -1 when
            // it is absent.
            left.add("alarm " + shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));
        }
        // Only ids 0 to 3 are checked, which are the ones these tests use.
        for (int id = 0; id < 4; id++) {
            if (notifications.getNotification(id) != null) {
                left.add("shown " + id);
            }
        }
        return left;
    }

    @Test
    public void alarmAtFireDateShowsTheNotificationThatOpensTheActivity() {
        SWavesHelper.SendLocalNotification("{id:7,fireDate:2000000000,title:'Come back',text:'Monsters wait',"
                + "iconBadgeNumber:5,userInfo:{stage:3}}");
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(2000000000000L, alarm.getTriggerAtMs());
        fireAll();
        Notification shown = notifications.getNotification(7);
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Monsters wait", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(5, shown.number);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        // A tap opens the class given in onCreate, and userInfo entries arrive as string extras:
        // stage:3 comes back as "3".
        assertEquals(MobileMMActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("stage"));
    }

    @Test
    public void secondsAfterCountsFromNow() {
        long before = System.currentTimeMillis();
        SWavesHelper.SendLocalNotification("{secondsAfter:60,title:'T',text:'X'}");
        long at = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        // The trigger time must lie between 60000 ms after the moment before the call and 60000 ms
        // after the moment after it.
        assertTrue(at >= before + 60000 && at <= System.currentTimeMillis() + 60000);
    }

    @Test
    public void nothingIsScheduledWithoutTitleTextOrInitNotification() {
        SWavesHelper.SendLocalNotification("{fireDate:2000000000,text:'X'}");
        SWavesHelper.SendLocalNotification("{fireDate:2000000000,title:'T'}");
        // With no notification class nothing is scheduled either; the next test's setup sets the
        // class again through onCreate.
        SWavesHelper.notificationClass = null;
        send(1);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void cancelRemovesTheAlarmAndTheNotificationOfItsIdsOnly() {
        for (int id = 0; id < 4; id++) {
            send(id);
        }
        // After this every id from 0 to 3 is shown, and the second loop sets a new alarm for each
        // of them.
        fireAll();
        for (int id = 0; id < 4; id++) {
            send(id);
        }
        SWavesHelper.CancelLocalNotification(1);
        // Cancel(1) removes both alarm 1 and shown 1 and leaves every other id alone.
        assertEquals(List.of("alarm 0", "alarm 2", "alarm 3", "shown 0", "shown 2", "shown 3"),
                scheduledAndShown());
        SWavesHelper.CancelAllLocalNotification(2);
        // CancelAll(2) covers ids 0 to 2 inclusive, so only id 3 is left.
        assertEquals(List.of("alarm 3", "shown 3"), scheduledAndShown());
    }
}
