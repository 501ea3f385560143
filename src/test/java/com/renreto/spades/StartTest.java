/*
 * Runs a fresh game from create through loading and the deal intro into the main menu. It checks
 * that the asset manager finished every queued asset, and that the hearts sprite ends at the x it
 * had when the deal screen appeared.
 */
package com.renreto.spades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.renreto.spades.screens.LoadingScreen;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadsEveryAssetThenRunsTheIntroIntoTheMainMenu() {
        TestGame test = new TestGame(null);
        test.game.create();
        assertTrue(test.game.getScreen() instanceof LoadingScreen);
        // Allows up to 5000 frames of 0.05 s, about 250 s of game time, for loading to finish and
        // the deal screen to show.
        test.frames(5000, () -> test.game.getScreen() == test.game.dealScreen);
        assertEquals(0, test.game.assets.getQueuedAssets());
        // 4 graphics, 8 fonts, 14 sounds, and the atlas' and the fonts' page images
        assertEquals(4 + 8 + 14 + 2, test.game.assets.getLoadedAssets());
        // The table must be built by the time the deal screen shows.
        assertNotNull(test.game.hud);
        float heartsX = test.game.dealScreen.heartsSprite.getX();
        test.frames(200, () -> test.game.getScreen() == test.game.mainMenuScreen);
        assertEquals(heartsX, test.game.dealScreen.heartsSprite.getX(), 0.01f);
        assertSame(test.game.mainMenuScreen, test.game.getScreen());
        test.game.dispose();
    }
}
