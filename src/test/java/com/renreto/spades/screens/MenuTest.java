/*
 * Drives MainMenuScreen and the deal screen through TestGame with a mocked PlatformServices, by
 * tapping fixed screen points and clicking actors found by type or name. It covers starting play,
 * the rate and settings buttons, the exit dialogs on both screens, the ad panel shake and the
 * title timeline. It also covers MoreAppsBar, whose app list and icons come through Gdx.net. One
 * test stubs sendHttpRequest to answer synchronously with a chosen status and body.
 */
package com.renreto.spades.screens;

import static com.renreto.spades.TestGame.click;
import static com.renreto.spades.TestGame.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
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
        menu = game.mainMenuScreen;
        // Half a second of frames lets the menu settle before the first tap.
        test.run(0.5f);
    }

    @Test
    public void playResetsTheStoredScoresAndOpensTheTable() {
        // Stale values that starting a game must clear.
        game.setBid(2, "south", 5);
        game.setUserTeamTotalPoints(120);
        // Taps the play spot twice, with one short frame between the taps.
        test.tap(640, 80);
        test.frame(menu.stage, 0.1f);
        test.tap(640, 80);
        test.run(1f);
        assertSame(game.gameScreen, game.getScreen());
        assertEquals(0, game.getBid(2, "south"));
        assertEquals(0, game.getUserTeamTotalPoints());
        // Waits up to 2000 frames for the deal to give seat 3 its thirteen cards; seat 0 must hold
        // thirteen as well.
        test.frames(2000, () -> game.hud.getSeat(3).cards.size == 13);
        assertEquals(13, game.hud.getSeat(0).cards.size);
    }

    @Test
    public void shareRatesTheAppAndSettingsOpenTheirPanel() {
        // This spot calls rateApp; the one at 1239,610 opens the settings panel.
        test.tap(1158, 610);
        test.run(1f);
        verify(services).rateApp();
        test.tap(1239, 610);
        test.run(1f);
        assertNotNull(find(menu.stage, SettingsDialog.class));
    }

    @Test
    public void escapeAsksBeforeLeavingTheApp() {
        // Escape opens ExitAppDialog; a tap on the play spot while it is open must not leave the
        // menu.
        menu.keyUp(Input.Keys.ESCAPE);
        test.run(0.3f);
        test.tap(640, 80);
        test.run(1f);
        assertSame(menu, game.getScreen());
        // No closes the dialog without exiting or sharing.
        click(test.image(find(menu.stage, ExitAppDialog.class), "no"));
        test.run(1f);
        assertNull(find(menu.stage, ExitAppDialog.class));
        assertFalse(test.exited());
        verify(services, never()).shareApp();

        menu.keyUp(Input.Keys.ESCAPE);
        test.run(0.3f);
        // Yes exits the app.
        click(test.image(find(menu.stage, ExitAppDialog.class), "yes"));
        test.run(1f);
        assertTrue(test.exited());
    }

    @Test
    public void escapeOnTheIntroAsksBeforeLeavingTheGame() {
        game.setScreen(game.dealScreen);
        // Stops the deal screen's running tweens before the back key is sent.
        game.tweenManager.killAll();
        // BACK and ESCAPE both open ExitGameDialog; no keeps the game running and yes exits.
        game.dealScreen.keyUp(Input.Keys.BACK);
        test.run(0.3f);
        click(test.image(find(game.dealScreen.stage, ExitGameDialog.class), "no"));
        test.run(1f);
        assertNull(find(game.dealScreen.stage, ExitGameDialog.class));
        assertFalse(test.exited());
        verify(services, never()).shareApp();

        game.dealScreen.keyUp(Input.Keys.ESCAPE);
        test.run(0.3f);
        click(test.image(find(game.dealScreen.stage, ExitGameDialog.class), "yes"));
        test.run(1f);
        assertTrue(test.exited());
    }

    @Test
    public void theAdPanelShakesAndTheBarShowsTheBundledAppsWhenTheListCannotBeFetched() throws Exception {
        // adPanel is private, so reflection reads it.
        java.lang.reflect.Field panel = MainMenuScreen.class.getDeclaredField("adPanel");
        panel.setAccessible(true);
        LayeredSprite adPanel = (LayeredSprite) panel.get(menu);
        float shake = 0;
        // Eighty frames of 0.05 s cover 4 s; the largest absolute rotation seen must be 10
        // degrees.
        for (int frame = 0; frame < 80; frame++) {
            test.frame(menu.stage, 0.05f);
            shake = Math.max(shake, Math.abs(adPanel.getRotation()));
        }
        assertEquals(10f, shake, 0.01f);

        // With no list fetched, the bar shows the bundled chess entry, whose click opens its link
        // through the mocked Gdx.net; the more entry calls showBanner.
        test.run(0.5f);
        MoreAppsBar bar = find(menu.stage, MoreAppsBar.class);
        Image chess = find(bar, Image.class, image -> "chess".equals(image.getName()));
        assertNotNull(chess);
        click(chess);
        verify(Gdx.net).openURI("http://links.example/chess");
        click(find(bar, Image.class, image -> "more".equals(image.getUserObject())));
        verify(services).showBanner();
    }

    @Test
    public void theTitleFadeRestartsOncePerCycle() {
        // Counts the running timelines, then renders eight half-second frames straight into the
        // screen between the batch's begin and end.
        int timelines = game.tweenManager.getRunningTimelinesCount();
        game.batch.begin();
        // the 1.6 s title cycle ends twice in 4 s
        for (int frame = 0; frame < 8; frame++) menu.render(0.5f);
        game.batch.end();
        assertEquals(timelines + 2, game.tweenManager.getRunningTimelinesCount());
    }

    @Test
    public void theBarShowsTheServersAppsForItsScreenAndStopsAskingAfterFailures() {
        String list = "[{app_name:ludo2,click_url:\"http://links.example/ludo2\",icon_url:\"http://icons.example/ludo2.png\",is_forMoreApps:true},"
                + "{app_name:other,click_url:\"http://links.example/other\",icon_url:\"http://icons.example/other.png\"}]";
        // One-element arrays let the stub lambda read the status and count list requests while the
        // test changes them.
        int[] status = {200};
        int[] listRequests = {0};
        // Answers every request at once on the calling thread, giving the list body only on status
        // 200 and the bundled ludo icon bytes as the binary result for icon downloads.
        doAnswer(call -> {
            Net.HttpRequest request = call.getArgument(0);
            if (request.getUrl().contains("more_app_bar")) listRequests[0]++;
            Net.HttpResponse response = mock(Net.HttpResponse.class);
            when(response.getStatus()).thenReturn(new HttpStatus(status[0]));
            when(response.getResultAsString()).thenReturn(status[0] == 200 ? list : "");
            when(response.getResult()).thenReturn(Gdx.files.internal("icons/ludo.png").readBytes());
            ((Net.HttpResponseListener) call.getArgument(1)).handleHttpResponse(response);
            return null;
        }).when(Gdx.net).sendHttpRequest(any(), any());
        try {
            // the second visit reads the list and the icon saved by the first
            for (int visit = 0; visit < 2; visit++) {
                menu.show();
                test.run(1f);
                MoreAppsBar bar = find(menu.stage, MoreAppsBar.class);
                // Only the entry flagged is_forMoreApps appears; the other entry is filtered out.
                assertNotNull(find(bar, Image.class, image -> "ludo2".equals(image.getName())));
                assertNull(find(bar, Image.class, image -> "other".equals(image.getName())));
            }
            // Both visits together made a single list request.
            assertEquals(1, listRequests[0]);

            // After the tt preferences are cleared, a new fetch happens; with status 500 the bar
            // tries three times, then stops and falls back to chess.
            Gdx.app.getPreferences("tt").clear();
            status[0] = 500;
            menu.show();
            test.run(2f);
            assertEquals(1 + 3, listRequests[0]);
            assertNotNull(find(find(menu.stage, MoreAppsBar.class), Image.class, image -> "chess".equals(image.getName())));
        } finally {
            // Removes the icons saved in local storage, so later runs start without them.
            Gdx.files.local("downloadedIcons").deleteDirectory();
        }
    }
}
