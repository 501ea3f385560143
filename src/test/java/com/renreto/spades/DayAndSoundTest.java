/*
 * Checks two parts of SpadesGame state on a game run to the main menu with no platform services.
 * The first is the day counter that checkNewDay advances and resets together with the daily bonus
 * flag. The second is the effect and music switches that SoundManager checks before playing.
 */
package com.renreto.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.renreto.spades.sound.SoundManager;

import org.junit.Test;

import java.util.Date;

public class DayAndSoundTest {

    private static Date december(int day) {
        // Date's deprecated constructor takes the year minus 1900 and a zero-based month, so 11 is
        // December.
        return new Date(2026 - 1900, 11, day, 12, 0);
    }

    @Test
    public void theDayCounterMovesOnEachNewWeekday() {
        SpadesGame game = TestGame.started(null).game;
        // Clearing the preferences removes any stored last date, so the first check counts as a
        // new day and the counter starts at day 1.
        game.prefs.clear();
        assertTrue(game.checkNewDay(december(16)));
        assertEquals(1, game.getDay());
        assertEquals(december(16).toString(), game.getLastDateTime());

        // On the same date checkNewDay keeps returning true until the daily bonus is marked
        // received, then returns false.
        assertTrue(game.checkNewDay(december(16)));
        game.setDailyBonusR(true);
        assertFalse(game.checkNewDay(december(16)));

        // A later date moves the day to 2 and clears the bonus flag.
        assertTrue(game.checkNewDay(december(17)));
        assertEquals(2, game.getDay());
        assertFalse(game.getDailyBonusR());

        // Day 7 wraps back to 1 on the next new day.
        game.setDay(7);
        assertTrue(game.checkNewDay(december(18)));
        assertEquals(1, game.getDay());
    }

    @Test
    public void effectsAndMusicFollowTheirSettings() {
        SpadesGame game = TestGame.started(null).game;
        SoundManager.tickSound = mock(Sound.class);
        Music music = mock(Music.class);
        game.setStatus(false);
        game.setStatusM(false);
        SoundManager.playTick();
        SoundManager.playMusic(music);
        // With both switches off, neither the tick nor the music plays.
        verify(SoundManager.tickSound, never()).play(anyFloat());
        verify(music, never()).play();

        game.setStatus(true);
        game.setStatusM(true);
        SoundManager.playTick();
        SoundManager.playMusic(music);
        // Once enabled, the tick plays at volume 0.1.
        verify(SoundManager.tickSound).play(0.1f);
        verify(music).play();
    }
}
