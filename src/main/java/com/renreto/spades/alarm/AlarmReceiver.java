/*
 * Posts the daily reminder notification when the alarm fires and then arms the next one. onReceive
 * reads the title and message from the intent's "data" bundle, shows a notification that opens
 * AndroidLauncher, and calls scheduleReminder with today's date set to the saved hour and minute.
 * scheduleReminder saves that time in ReminderPrefs, picks a random message and hands both to
 * AlarmScheduler.scheduleDaily.
 */
package com.renreto.spades.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renreto.spades.AndroidLauncher;
import com.renreto.spades.R;

import java.util.Date;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
    String TAG = "AlarmReceiver";

    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: ");
        // The "data" bundle is the one scheduleReminder attached through scheduleDaily.
        Bundle data= intent.getBundleExtra("data");
        AlarmScheduler.showNotification(context,AndroidLauncher.class,data.getString("title"),data.getString("msg"), R.mipmap.ic_launcher);
        ReminderPrefs prefs= new ReminderPrefs(context);
        Date at= new Date();
        at.setHours(prefs.getHour());
        at.setMinutes(prefs.getMinute());
        // Re-arms the reminder at the saved time of day, not the time it was delivered, and picks
        // a new random message for the next notification.
        AlarmReceiver.scheduleReminder(context,at);

    }

    /**
     * Both bounds are inclusive: for min 0 and max 3, nextInt(4) yields 0..3 and adding min keeps
     * that range.
     */
    private static int randomInRange(int min, int max) {
        if (min == max)
            return min;
        if (min > max)
            throw new IllegalArgumentException("max must be greater than min");
        return new Random().nextInt((max - min) + 1) + min;
    }

    /**
     * Only the hour and minute of the date are kept; scheduleDaily works out whether that time
     * falls today or tomorrow.
     */
    public static void scheduleReminder(Context context,Date date) {
        ReminderPrefs prefs=new ReminderPrefs(context);
        prefs.setTime(date);
        Bundle data= new Bundle();
        data.putString("msg",ReminderPrefs.messages[randomInRange(0,ReminderPrefs.messages.length-1)]);
        data.putString("title",context.getString(R.string.app_name));
        AlarmScheduler.scheduleDaily(context, AlarmReceiver.class, null,prefs.getHour(),prefs.getMinute(),data);
    }


}
