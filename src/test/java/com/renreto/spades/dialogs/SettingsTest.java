/*
 * Drives SettingsDialog through TestGame with a mocked PlatformServices. Each test opens the
 * dialog on the main menu stage and looks it up again by type after each click, so a null lookup
 * means it has closed. The toggles must write their flags into game.prefs. The other rows and
 * icons must close the panel and reach the platform. Rate Us leads on through LovePromptDialog and
 * FeedbackScreen. On the game screen, an open panel holds back tweens on the shared tween manager.
 */
package com.renreto.spades.dialogs;

import static com.renreto.spades.TestGame.click;
import static com.renreto.spades.TestGame.find;
import static com.renreto.spades.TestGame.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.TestGame;
import com.renreto.spades.g.PlatformServices;
import com.renreto.spades.sound.SoundManager;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest {

    private PlatformServices services;
    private TestGame test;
    private SpadesGame game;
    private Stage stage;

    @Before
    public void openSettingsFromTheMenu() {
        services = mock(PlatformServices.class);
        test = TestGame.started(services);
        game = test.game;
        stage = game.mainMenuScreen.stage;
        new SettingsDialog(game, stage).show(stage);
        // 0.3 s of frames lets the dialog finish appearing before the test clicks it.
        test.run(0.3f);
    }

    private SettingsDialog panel() {
        // Returns null once the dialog has left the stage.
        return find(stage, SettingsDialog.class);
    }

    @Test
    public void soundMusicAndVibrationToggleAndAreStored() {
        // A mock that reports it is playing lets the test see the Music toggle pause it.
        Music music = mock(Music.class);
        when(music.isPlaying()).thenReturn(true);
        SoundManager.gameMusic = music;

        click(label(panel(), "Music"));
        assertFalse(game.getStatusM());
        assertFalse(game.prefs.getBoolean("statusM"));
        verify(music).pause();
        click(label(panel(), "Sound"));
        assertFalse(game.prefs.getBoolean("status", true));
        // Two clicks bring vibration back to where it started, which must be stored as true.
        click(label(panel(), "Vibration"));
        click(label(panel(), "Vibration"));
        assertTrue(game.prefs.getBoolean("vibrate", false));
        // The toggles leave the panel open.
        assertNotNull(panel());
    }

    @Test
    public void theOtherRowsCallTheirPlatformMethodAndClose() {
        String[] rows = {"No ads", "Feedback", "More Apps", "Privacy Policy"};
        // Each row must close the panel, which is reopened before the next row is tried.
        for (String row : rows) {
            click(label(panel(), row));
            test.run(1f);
            // The row label is the failure message.
            assertNull(row, panel());
            new SettingsDialog(game, stage).show(stage);
            test.run(0.3f);
        }
        click(test.image(panel(), "facebook"));
        test.run(1f);
        new SettingsDialog(game, stage).show(stage);
        test.run(0.3f);
        click(test.image(panel(), "twitter"));
        // Together the clicks must call each of these methods exactly once, since Mockito's verify
        // defaults to a single call.
        verify(services).showLeaderboard();
        verify(services).openMenu();
        verify(services).showBanner();
        verify(services).showAchievements();
        verify(services).showInterstitial();
        verify(services).showRewardedVideo();
    }

    @Test
    public void rateUsAsksForLoveThenForARating() {
        // Rate Us closes settings and opens LovePromptDialog.
        click(label(panel(), "Rate Us"));
        test.run(1f);
        assertNull(panel());
        click(test.image(find(stage, LovePromptDialog.class), "yes"));
        test.run(1f);
        assertNull(find(stage, LovePromptDialog.class));
        // After a yes on the love prompt, FeedbackScreen's own yes asks the platform to rate the
        // app and stores ratingDone.
        click(test.image(find(stage, FeedbackScreen.class), "yes"));
        test.run(1f);
        assertNull(find(stage, FeedbackScreen.class));
        verify(services).rateApp();
        assertTrue(game.prefs.getBoolean("ratingDone", false));
    }

    @Test
    public void noLoveRemembersTheFeedbackAndOpensTheMail() {
        click(label(panel(), "Rate Us"));
        test.run(1f);
        // No skips FeedbackScreen, stores the feedback flag and calls openMenu.
        click(test.image(find(stage, LovePromptDialog.class), "no"));
        test.run(1f);
        assertNull(find(stage, LovePromptDialog.class));
        assertNull(find(stage, FeedbackScreen.class));
        assertTrue(game.prefs.getBoolean("feedback", false));
        verify(services).openMenu();
    }

    @Test
    public void aTapLeftOfThePanelClosesIt() {
        // The click lands on the dialog itself rather than on any of its rows.
        click(panel());
        test.run(1f);
        assertNull(panel());
    }

    @Test
    public void onTheTableTheGamePausesWhileTheSettingsAreOpen() {
        // Closes the menu's panel before switching to the table, where the tap at 1190,610 opens
        // settings on the game stage.
        panel().hide();
        game.setScreen(game.gameScreen);
        test.tap(1190, 610);
        test.run(0.5f);
        Stage table = game.gameScreen.stage;
        assertNotNull(find(table, SettingsDialog.class));

        // A half-second tween toward 0 on the shared manager must leave the marker's alpha at 1
        // while settings are open.
        Sprite marker = new Sprite(game.skin.getSprite("plus1"));
        Tween.to(marker, 5, 0.5f).target(0f).start(game.tweenManager);
        test.run(1f);
        assertEquals(1f, marker.getColor().a, 0f);

        // Once settings close, the tween runs to its end and the alpha reaches 0.
        click(find(table, SettingsDialog.class));
        test.run(1f);
        assertNull(find(table, SettingsDialog.class));
        assertEquals(0f, marker.getColor().a, 0f);
    }
}
