package com.renreto.spades.screens;

import static com.renreto.spades.TestGame.click;
import static com.renreto.spades.TestGame.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.TestGame;
import com.renreto.spades.dialogs.ExitAppDialog;
import com.renreto.spades.dialogs.ExitGameDialog;
import com.renreto.spades.dialogs.SettingsDialog;
import com.renreto.spades.g.PlatformServices;
import com.renreto.spades.utils.LayeredSprite;
import com.renreto.spades.utils.MoreAppsBar;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    private PlatformServices services;
    private TestGame test;
    private SpadesGame game;
    private MainMenuScreen menu;

    @Before
    public void startAtTheMenu() {
        services = mock(PlatformServices.class);
        test = TestGame.started(services);
        game = test.game;
        menu = game.scoreScreen;
        test.run(0.5f);
    }

    @Test
    public void playResetsTheStoredScoresAndOpensTheTable() {
        game.setBid(2, "south", 5);
        game.setUserTeamTotalPoints(120);
        test.tap(640, 80);
        test.frame(menu.stage, 0.1f);
        test.tap(640, 80);
        test.run(1f);
        assertSame(game.introScreen, game.getScreen());
        assertEquals(0, game.getBid(2, "south"));
        assertEquals(0, game.getUserTeamTotalPoints());
        test.frames(2000, () -> game.hud.getSeat(3).cards.size == 13);
        assertEquals(13, game.hud.getSeat(0).cards.size);
    }

    @Test
    public void shareRatesTheAppAndSettingsOpenTheirPanel() {
        test.tap(1158, 610);
        test.run(1f);
        verify(services).rateApp();
        test.tap(1239, 610);
        test.run(1f);
        assertNotNull(find(menu.stage, SettingsDialog.class));
    }

    @Test
    public void escapeAsksBeforeLeavingTheApp() {
        menu.keyUp(Input.Keys.ESCAPE);
        test.run(0.3f);
        test.tap(640, 80);
        test.run(1f);
        assertSame(menu, game.getScreen());
        click(test.image(find(menu.stage, ExitAppDialog.class), "no"));
        test.run(1f);
        assertNull(find(menu.stage, ExitAppDialog.class));
        assertFalse(test.exited());

        menu.keyUp(Input.Keys.ESCAPE);
        test.run(0.3f);
        click(test.image(find(menu.stage, ExitAppDialog.class), "yes"));
        test.run(1f);
        assertTrue(test.exited());
    }

    @Test
    public void escapeOnTheIntroAsksBeforeLeavingTheGame() {
        game.setScreen(game.playScreen);
        game.tweenManager.killAll();
        game.playScreen.keyUp(Input.Keys.BACK);
        test.run(0.3f);
        click(test.image(find(game.playScreen.stage, ExitGameDialog.class), "no"));
        test.run(1f);
        assertNull(find(game.playScreen.stage, ExitGameDialog.class));
        assertFalse(test.exited());

        game.playScreen.keyUp(Input.Keys.ESCAPE);
        test.run(0.3f);
        click(test.image(find(game.playScreen.stage, ExitGameDialog.class), "yes"));
        test.run(1f);
        assertTrue(test.exited());
    }

    @Test
    public void theAdPanelShakesAndTheBarShowsTheBundledAppsWhenTheListCannotBeFetched() throws Exception {
        java.lang.reflect.Field panel = MainMenuScreen.class.getDeclaredField("adPanel");
        panel.setAccessible(true);
        LayeredSprite adPanel = (LayeredSprite) panel.get(menu);
        float shake = 0;
        for (int frame = 0; frame < 80; frame++) {
            test.frame(menu.stage, 0.05f);
            shake = Math.max(shake, Math.abs(adPanel.getRotation()));
        }
        assertEquals(10f, shake, 0.01f);

        test.run(0.5f);
        MoreAppsBar bar = find(menu.stage, MoreAppsBar.class);
        Image chess = find(bar, Image.class, image -> "chess".equals(image.getName()));
        assertNotNull(chess);
        click(chess);
        verify(Gdx.net).openURI("http://links.example/chess");
        click(find(bar, Image.class, image -> "more".equals(image.getUserObject())));
        verify(services).showBanner();
    }
}
