/*
 * Checks SessionTracker, which keeps session start stamps as a JSON array string under
 * SESSION_CREATED in the user_track_data preferences. Creating the singleton records the current
 * start and trims the list to ten entries. getPreferredTime turns the stored stamps into today's
 * date at the most frequent hour. It falls back to the current time when the data cannot be read.
 */
package com.renreto.spades.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void newProcess() throws Exception {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("user_track_data", 0);
        // Clears the private static instance by reflection, so each test's getInstance builds a
        // new tracker and records a start, as a fresh process would.
        Field instance = SessionTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private JSONArray sessions() throws Exception {
        // An absent key reads as an empty array.
        return new JSONArray(prefs.getString("SESSION_CREATED", "[]"));
    }

    private void store(String... sessions) {
        // commit writes synchronously, so the tracker built next reads these stamps.
        prefs.edit().putString("SESSION_CREATED", new JSONArray(java.util.Arrays.asList(sessions)).toString()).commit();
    }

    @Test
    public void recordsEachStartOnceAndPrefersTheMostFrequentHour() throws Exception {
        store("01-03-2026 09:10 PM", "02-03-2026 09:40 PM", "03-03-2026 08:05 AM");
        // Three stored stamps plus the start recorded now make four; the second getInstance
        // returns the same tracker and adds nothing.
        SessionTracker tracker = SessionTracker.getInstance(context);
        assertSame(tracker, SessionTracker.getInstance(context));
        assertEquals(4, sessions().length());

        // Two stamps fall in the 9 PM hour, so the preferred time is 21:00 on today's date.
        Date preferred = tracker.getPreferredTime();
        assertEquals(21, preferred.getHours());
        assertEquals(0, preferred.getMinutes());
        assertEquals(new Date().getDate(), preferred.getDate());
    }

    @Test
    public void keepsTheTenNewestSessions() throws Exception {
        String[] ten = new String[10];
        for (int i = 0; i < 10; i++) ten[i] = String.format("%02d-01-2026 10:00 AM", i + 1);
        store(ten);
        // The start recorded now is the eleventh entry, so the oldest one, 01-01, is dropped.
        SessionTracker.getInstance(context);
        JSONArray kept = sessions();
        assertEquals(10, kept.length());
        assertEquals("02-01-2026 10:00 AM", kept.getString(0));
    }

    @Test
    public void corruptOrUnparseableSessionsGiveTheCurrentTime() throws Exception {
        // Unreadable JSON must not stop the tracker from being built.
        prefs.edit().putString("SESSION_CREATED", "{not json").commit();
        SessionTracker tracker = SessionTracker.getInstance(context);
        // Stamps that cannot be parsed as dates give a time within five seconds of now.
        store("yesterday", "noon");
        long before = System.currentTimeMillis();
        Date preferred = tracker.getPreferredTime();
        assertTrue(Math.abs(preferred.getTime() - before) < 5000);
    }
}
