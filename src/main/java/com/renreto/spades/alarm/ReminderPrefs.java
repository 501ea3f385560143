/*
 * Keeps the reminder time of day in the "RemindMePref" SharedPreferences, defaulting to 20:00, and
 * holds the message texts used for reminders. One editor is created per instance and reused, and
 * each setter commits synchronously.
 */
package com.renreto.spades.alarm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class ReminderPrefs {
    /**
     * AlarmReceiver picks one of these at random for each scheduled reminder.
     */
    public static String[] messages = {"Play spades game!", "Hey! Wanna Play Spades game.", "Play offline spades game.", "Enjoy your day, play spade!"};
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    public ReminderPrefs(Context context) {
        this.prefs = context.getSharedPreferences("RemindMePref", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    public int getHour() {
        return this.prefs.getInt("hour", 20);
    }

    public int getMinute() {
        return this.prefs.getInt("min", 0);
    }

    public void setHour(int hour) {
        this.editor.putInt("hour", hour);
        this.editor.commit();
    }

    public void setMinute(int min) {
        this.editor.putInt("min", min);
        this.editor.commit();
    }

    /**
     * Copies only the hour and minute from the date, in two separate commits.
     */
    public void setTime(Date date) {
        setHour(date.getHours());
        setMinute(date.getMinutes());
    }
}
