/*
 * Static helpers for the daily reminder. scheduleDaily cancels any earlier alarm for the receiver
 * class, enables the receiver and arms an inexact, daily repeating wake-up alarm at the next
 * occurrence of the given hour and minute. cancelAlarm disables the receiver and cancels the
 * matching PendingIntent. showNotification posts a notification that opens the given activity.
 * Request code 100 is used in all three, so each alarm call matches the same pending broadcast.
 */
package com.renreto.spades.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.util.Calendar;

public class AlarmScheduler {
    public static void cancelAlarm(Context context,Class<?> cls) {
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // PendingIntent matching ignores extras, so this bare Intent for the same class with
        // request code 100 finds the one built in scheduleDaily. FLAG_IMMUTABLE is only added on
        // API 23 and up, where it exists.
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, 100, new Intent(context, cls), Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE:PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingintent);
        // Cancels the PendingIntent itself as well as the alarm that used it.
        pendingintent.cancel();
    }

    /**
     * Example: at 21:10 with hour 20 and min 0, today's 20:00 is already past, so the first
     * trigger moves to 20:00 tomorrow and then repeats about once a day.
     */
    public static void scheduleDaily(Context context,Class<?> cls, String action, int hour, int min, Bundle data) {
        Calendar inTimeCal = Calendar.getInstance();
        Calendar midTimeCal = Calendar.getInstance();
        midTimeCal.set(Calendar.HOUR_OF_DAY, hour);
        midTimeCal.set(Calendar.MINUTE, min);
        midTimeCal.set(Calendar.SECOND, 0);
        // cancelAlarm disables the receiver component, so the cancel must come before the enable
        // step below, or the receiver would end up disabled.
        cancelAlarm(context,cls);
        if (midTimeCal.before(inTimeCal)) {
            midTimeCal.add(Calendar.DATE, 1);
        }
        ComponentName receiver = new ComponentName(context, cls);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent intent1 = new Intent(context, cls);
        if (data != null) {
            intent1.putExtra("data", data);
        }
        if (action != null) {
            intent1.setAction(action);
        }
        // Because of FLAG_UPDATE_CURRENT, the new "data" extras replace those of any existing
        // matching PendingIntent.
        PendingIntent pendingintent = PendingIntent.getBroadcast(context, 100, intent1, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE:PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP, midTimeCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingintent);
    }

    /**
     * Fixed notification id 100, so each new reminder replaces the one still shown.
     */
    public static void showNotification(Context context,Class<?> cls, String contentTitle, String contentText, int icon) {
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent resultIntent = new Intent(context, cls);
        // CLEAR_TOP reuses an existing instance of the activity in the task instead of stacking
        // another one.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for cls in the manifest, so Back from the opened
        // screen follows that hierarchy.
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(100, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M?PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE:PendingIntent.FLAG_UPDATE_CURRENT);
        Notification builder = new NotificationCompat.Builder(context).setContentTitle(contentTitle).setContentText(contentText).setAutoCancel(true).setSound(ringUri).setSmallIcon(icon).setContentIntent(resultPendingIntent).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(100, builder);
    }
}
