/*
 * Checks the Android launcher's platform calls under Robolectric. Each call goes through a
 * SpadesGame built on the launcher, and the test then inspects the activity's started intents, the
 * scheduled alarms or the log. The activity is built but never created, so onCreate's reminder
 * scheduling does not run and the tests call it directly where needed.
 */
package com.renreto.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.renreto.spades.alarm.SessionTracker;
import com.renreto.spades.stubs.OnlineServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private AndroidLauncher launcher;
    private SpadesGame game;

    @Before
    public void buildLauncher() {
        // libGDX's Android backend needs EGL, so the activity is built but not created.
        GdxNativesLoader.disableNativesLoading = true;
        // get() returns the activity without driving its lifecycle, so onCreate and initialize
        // never run.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        // The launcher is the game's PlatformServices, so the game's calls below reach the
        // launcher's methods.
        game = new SpadesGame(launcher);
    }

    @Test
    public void storeShareAndFeedbackCallsStartTheirIntents() {
        game.rateApp();
        // getNextStartedActivity takes started intents in order, so each intent is checked before
        // the next call starts another.
        Intent rate = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.renreto.spades", rate.getDataString());

        game.shareApp();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // createChooser keeps the original send intent under EXTRA_INTENT, which is where its
        // action and text are read back.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("market://details?id=com.renreto.spades", share.getStringExtra(Intent.EXTRA_TEXT));

        game.openMenu();
        Intent mail = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
    }

    @Test
    public void armsTheReminderAtThePreferredSessionHour() {
        SessionTracker.getInstance(launcher).scheduleAlarm(launcher);
        AlarmManager alarms = (AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE);
        // A single scheduleAlarm call must leave exactly one alarm.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf(alarms).getScheduledAlarms().get(0).getTriggerAtMs());
        // Only the hour is compared: the trigger's HOUR_OF_DAY in the default time zone must equal
        // the preferred time's hour.
        assertEquals(SessionTracker.getInstance(launcher).getPreferredTime().getHours(), at.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void adsSignInAndAnalyticsReachTheStandIn() {
        ShadowLog.clear();
        game.showBanner();
        game.signIn();
        game.submitScore();
        game.trackFlag("PLAY_CLICKED", true);
        game.launchActivity(SpadesGame.class);
        // getSprite passes on the OnlineServices ad badge, which is expected to be null.
        assertNull(game.getSprite());
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(OnlineServices.TAG)) logged.add(item.msg);
        // Five calls give five log lines under OnlineServices.TAG, in call order, each as
        // "service: message".
        assertEquals(5, logged.size());
        assertEquals("ads: showBanner", logged.get(0));
        assertEquals("games: signIn", logged.get(1));
        assertEquals("games: submitScore", logged.get(2));
        assertEquals("analytics: PLAY_CLICKED=true", logged.get(3));
        // Only the suffix is checked for the screen entry, since the line ends with the class's
        // full name.
        assertTrue(logged.get(4).endsWith("SpadesGame"));
        // None of these calls may start an activity.
        assertTrue(shadowOf(launcher).getNextStartedActivity() == null);
    }
}
