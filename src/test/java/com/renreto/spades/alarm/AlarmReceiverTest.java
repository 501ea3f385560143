/*
 * Checks the daily reminder under Robolectric. scheduleReminder stores the hour and minute in
 * ReminderPrefs and arms one repeating wake-up alarm, whose PendingIntent targets AlarmReceiver
 * with a data bundle. Firing that saved intent through onReceive posts notification 100 and arms
 * the next alarm at the stored time; cancelAlarm then removes it. ShadowAlarmManager exposes the
 * scheduled alarms so each test can inspect the single one it expects.
 */
package com.renreto.spades.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.renreto.spades.AndroidLauncher;
import com.renreto.spades.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private Context context;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Today's date with the hour and minute replaced; seconds and milliseconds keep their current
     * values.
     */
    private Date todayAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTime();
    }

    /**
     * Fails unless exactly one alarm is scheduled, then returns that alarm.
     */
    private ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
        assertEquals(1, alarms.getScheduledAlarms().size());
        return alarms.getScheduledAlarms().get(0);
    }

    @Test
    public void schedulesOneDailyReminderAtTheGivenTime() {
        // Two hours ahead, so the trigger lies in the future; only the hour and minute are
        // compared, so crossing midnight does not matter.
        Date later = new Date(System.currentTimeMillis() + 2 * 60 * 60 * 1000L);
        // Scheduling the same time twice must still leave a single alarm.
        AlarmReceiver.scheduleReminder(context, later);
        AlarmReceiver.scheduleReminder(context, later);

        ReminderPrefs prefs = new ReminderPrefs(context);
        assertEquals(later.getHours(), prefs.getHour());
        assertEquals(later.getMinutes(), prefs.getMinute());
        ShadowAlarmManager.ScheduledAlarm alarm = onlyAlarm();
        // The alarm must wake the device and repeat every day, from a trigger time later than now.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(later.getHours(), at.get(Calendar.HOUR_OF_DAY));
        assertEquals(later.getMinutes(), at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // The intent saved in the alarm's PendingIntent is what the system would deliver to the
        // receiver.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        Bundle data = intent.getBundleExtra("data");
        assertEquals(context.getString(R.string.app_name), data.getString("title"));
        assertTrue(Arrays.asList(ReminderPrefs.messages).contains(data.getString("msg")));
    }

    @Test
    public void aTimeAlreadyPastTodayRingsTomorrow() {
        // Midnight today has already passed, so the alarm must move to another day of the year.
        Date past = todayAt(0, 0);
        AlarmReceiver.scheduleReminder(context, past);
        long trigger = onlyAlarm().getTriggerAtMs();
        assertTrue(trigger > System.currentTimeMillis());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(trigger);
        assertNotEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void firingPostsTheNotificationAndArmsTheNextOne() {
        AlarmReceiver.scheduleReminder(context, todayAt(20, 37));
        // Fires the receiver directly with the intent the alarm carries, as the system would at
        // 20:37.
        Intent fired = shadowOf(onlyAlarm().operation).getSavedIntent();
        new AlarmReceiver().onReceive(context, fired);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("Spades", shadowOf(notification).getContentTitle().toString());
        assertEquals(fired.getBundleExtra("data").getString("msg"), shadowOf(notification).getContentText().toString());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The last of the content intent's saved intents is the one checked for the launcher
        // activity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntents()[shadowOf(notification.contentIntent).getSavedIntents().length - 1];
        assertEquals(AndroidLauncher.class.getName(), opens.getComponent().getClassName());

        // After firing, exactly one alarm remains, rescheduled for 20:37, and the stored minute is
        // unchanged.
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(onlyAlarm().getTriggerAtMs());
        assertEquals(20, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(37, next.get(Calendar.MINUTE));
        assertEquals(37, new ReminderPrefs(context).getMinute());

        // Cancelling by receiver class leaves no alarm scheduled.
        AlarmScheduler.cancelAlarm(context, AlarmReceiver.class);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
