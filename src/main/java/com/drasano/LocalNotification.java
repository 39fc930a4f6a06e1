/*
 * Holds one notification's settings, which the caller fills before sendAsAlarm copies them into a
 * broadcast intent and sets an alarm for it at when. When the alarm fires, onReceive rebuilds the
 * notification from that intent's extras and posts it. The id serves as both the PendingIntent
 * request code and the notification id, so Cancel can find the alarm and the shown notification
 * from the id alone. The fields are read only inside sendAsAlarm, so changing them afterwards does
 * not alter an alarm already set.
 */
package com.drasano;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * ローカル通知: scheduled as an alarm whose broadcast, received here, shows the notification.
 */
public class LocalNotification extends BroadcastReceiver {
    private static final String CHANNEL = "local_notification";

    public int id;
    public Bundle extra;
    /** 通知時刻 (ms since the epoch). */
    public long when;
    public int iconNumber = 1;
    public int icon;
    public String title;
    public String text;
    public Uri sound;

    /**
     * The 1000L makes the multiplication long, so a large seconds value cannot overflow int; 60
     * gives now plus 60000 ms.
     */
    public void setSecondsAfter(int seconds) {
        when = System.currentTimeMillis() + seconds * 1000L;
    }

    /**
     * Sets an alarm at when; tapping the notification it shows opens activity.
     */
    public void sendAsAlarm(Context context, Class activity) {
        // Every field travels in the intent's extras because the broadcast is later delivered to a
        // newly made receiver, not to this object.
        Intent intent = alarmIntent(context)
                .putExtra("id", id)
                .putExtra("title", title)
                .putExtra("text", text)
                .putExtra("icon", icon)
                .putExtra("iconNumber", iconNumber)
                .putExtra("activity", activity.getName());
        if (extra != null) {
            intent.putExtra("extra", extra);
        }
        if (sound != null) {
            intent.putExtra("sound", sound.toString());
        }
        // PendingIntents match by request code and intent but not by extras, so each id maps to
        // one alarm: FLAG_UPDATE_CURRENT swaps in the new extras, and AlarmManager.set replaces
        // any alarm already set for the same PendingIntent.
        PendingIntent operation = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, when, operation);
    }

    /**
     * The alarm has fired: show the notification.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", 0);
        // The class name stored by sendAsAlarm picks the activity to open within this app's
        // package.
        Intent open = new Intent().setClassName(context, intent.getStringExtra("activity"));
        Bundle extra = intent.getBundleExtra("extra");
        if (extra != null) {
            open.putExtras(extra);
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating a channel that already exists with the same values changes nothing, so this can
        // run on every alarm.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL,
                NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, CHANNEL)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("text"))
                .setSmallIcon(intent.getIntExtra("icon", 0))
                .setNumber(intent.getIntExtra("iconNumber", 0))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        String sound = intent.getStringExtra("sound");
        if (sound != null) {
            builder.setSound(Uri.parse(sound));
        }
        // Posting with an id that is already shown replaces that notification.
        manager.notify(id, builder.build());
    }

    /**
     * Cancels the alarm and the shown notification of id.
     */
    public static void Cancel(Context context, int id) {
        // A fresh intent to this class, with the same id as its request code, equals the one
        // sendAsAlarm used because extras do not count in the match, so that alarm is the one
        // cancelled.
        alarmManager(context).cancel(PendingIntent.getBroadcast(context, id, alarmIntent(context),
                PendingIntent.FLAG_IMMUTABLE));
        context.getSystemService(NotificationManager.class).cancel(id);
    }

    /**
     * Cancels those of every id from 0 to idMax.
     */
    public static void CancelAll(Context context, int idMax) {
        // idMax is inclusive: 3 cancels ids 0, 1, 2 and 3, and a negative idMax cancels nothing.
        for (int id = 0; id <= idMax; id++) {
            Cancel(context, id);
        }
    }

    private static Intent alarmIntent(Context context) {
        return new Intent(context, LocalNotification.class);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
