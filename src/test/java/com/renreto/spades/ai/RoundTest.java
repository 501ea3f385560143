/*
 * Plays rounds at the table through its real dialogs in a headless game with mocked platform
 * services. It covers bidding, trick play, the round result board and its paging, the stats button
 * and the quit dialog. Each test starts from the main menu, switches to the game screen, and
 * drives it with clicks, taps and fixed 0.05 s frames from TestGame. Helpers wait for the bid
 * dialog and a full hand before acting, and scores are checked against score below.
 */
package com.renreto.spades.ai;

import static com.renreto.spades.TestGame.click;
import static com.renreto.spades.TestGame.find;
import static com.renreto.spades.TestGame.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.TestGame;
import com.renreto.spades.dialogs.BidChoiceDialog;
import com.renreto.spades.dialogs.BidNumberDialog;
import com.renreto.spades.dialogs.QuitToMenuDialog;
import com.renreto.spades.dialogs.RoundResultDialog;
import com.renreto.spades.dialogs.TransitionScreen;
import com.renreto.spades.g.PlatformServices;

import org.junit.Before;
import org.junit.Test;

public class RoundTest {

    private TestGame test;
    private SpadesGame game;
    private SpadesTable table;
    private Stage stage;
    private PlatformServices services;

    @Before
    public void openTheTable() {
        // A mock, so platform calls such as shareApp can be verified.
        services = mock(PlatformServices.class);
        test = TestGame.started(services);
        game = test.game;
        table = game.hud;
        game.setScreen(game.gameScreen);
        stage = game.gameScreen.stage;
    }

    /**
     * Expected points for a team's summed bid and tricks. Over the bid gives 10 per bid trick plus
     * 1 per extra trick; exactly the bid gives 10 per trick; under it loses 10 per bid trick. For
     * bid 5: 7 tricks give 52, 5 give 50, 4 give -50.
     */
    private static int score(int bid, int tricks) {
        return tricks > bid ? bid * 10 + tricks - bid : tricks == bid ? bid * 10 : -bid * 10;
    }

    private void waitForBidding() {
        // Both the bid choice dialog and south's full 13-card hand must be present; the extra 0.3
        // s lets the dialog's 0.2 s fade-in finish before clicking.
        test.frames(2000, () -> find(stage, BidChoiceDialog.class) != null && table.getSeat(0).cards.size == 13);
        test.run(0.3f);
    }

    /** South bids blind nil, the others bid after him, and the table waits for south's lead with no dialog open. */
    private void bidBlindNil() {
        waitForBidding();
        click(test.image(find(stage, BidChoiceDialog.class), "blind-nil"));
        test.run(5f);
    }

    @Test
    public void playsAWholeRoundAndDealsTheNext() {
        waitForBidding();
        click(test.image(find(stage, BidChoiceDialog.class), "see-cards"));
        test.frames(200, () -> find(stage, BidNumberDialog.class) != null);
        test.run(0.3f);
        // Bids by clicking the label that shows 3.
        click(label(find(stage, BidNumberDialog.class), "3"));

        Seat south = table.getSeat(0);
        // Plays south's cards. On each frame, while south is highlighted, the first ready card is
        // dragged and released at a point 5 units inside its face. This repeats until the result
        // board appears or 4000 frames pass.
        for (int frame = 0; frame < 4000 && find(stage, RoundResultDialog.class) == null; frame++) {
            test.frame(stage, 0.05f);
            for (Card card : south.cards) {
                if (card.ready && south.highlighted) {
                    Vector3 at = new Vector3(card.getFaceX() + 5, card.getFaceY() + 5, 0);
                    table.dragCard(at);
                    table.touchUp(at);
                    break;
                }
            }
        }
        assertNotNull(find(stage, RoundResultDialog.class));

        assertEquals(3, south.bid);
        int tricks = 0;
        for (int i = 0; i < 4; i++) {
            Seat seat = table.getSeat(i);
            assertEquals(0, seat.cards.size);
            assertTrue(seat.bid >= 1);
            assertEquals(seat.tricks, game.getHandMade(1, seat.getDirection()));
            tricks += seat.tricks;
        }
        // The four seats together take all 13 tricks of the round.
        assertEquals(13, tricks);
        // South and seat 2 score as userT, seats 1 and 3 as opponentT, each on summed bids and
        // tricks.
        assertEquals(score(south.bid + table.getSeat(2).bid, south.tricks + table.getSeat(2).tricks), game.getTrickPoints(1, "userT"));
        assertEquals(score(table.getSeat(1).bid + table.getSeat(3).bid, table.getSeat(1).tricks + table.getSeat(3).tricks), game.getTrickPoints(1, "opponentT"));

        test.run(0.3f);
        Image contiY = test.image(find(stage, RoundResultDialog.class), "contiY");
        // contiY is clicked twice with a frame in between, yet the round advances only once, to
        // round 2.
        click(contiY);
        test.frame(stage, 0.1f);
        click(contiY);
        test.run(1f);
        assertNull(find(stage, RoundResultDialog.class));
        assertEquals(2, game.getCurrentRound());
        // Waits on seat 3's hand, then checks that all four seats were dealt 13 cards.
        test.frames(2000, () -> table.getSeat(3).cards.size == 13);
        for (int i = 0; i < 4; i++) assertEquals(13, table.getSeat(i).cards.size);
    }

    @Test
    public void blindNilBidsZeroWithoutShowingTheHand() {
        bidBlindNil();
        Seat south = table.getSeat(0);
        assertEquals(0, south.bid);
        // Blind nil counts as a bid of 0 with south marked passed, and no number dialog is
        // offered.
        assertTrue(south.passed);
        assertNull(find(stage, BidNumberDialog.class));
        assertTrue(table.allBidsPlaced());
    }

    @Test
    public void backOnTheResultGoesThroughTheTransitionToTheNextRound() {
        waitForBidding();
        // Kills running tweens before a round 1 result board is shown by hand.
        game.tweenManager.killAll();
        new RoundResultDialog(game, table, 1, true).show(stage);
        test.run(0.3f);
        // Escape reaches the dialog because show gave it keyboard focus. It opens the transition
        // fade, which sets advanceRequested and then hides itself.
        stage.keyUp(Input.Keys.ESCAPE);
        assertNotNull(find(stage, TransitionScreen.class));
        test.run(1f);
        assertNull(find(stage, TransitionScreen.class));
        assertNull(find(stage, RoundResultDialog.class));
        // The flag must be cleared once the round has moved on.
        assertFalse(RoundResultDialog.advanceRequested);
        assertEquals(2, game.getCurrentRound());
    }

    @Test
    public void continueAfterTheFifthRoundStartsANewGame() {
        waitForBidding();
        game.tweenManager.killAll();
        // Starts from round 5 with 250 points; continuing must reset the round to 1 and the total
        // to 0.
        game.setCurrentRound(5);
        game.setUserTeamTotalPoints(250);
        RoundResultDialog result = (RoundResultDialog) new RoundResultDialog(game, table, 5, true).show(stage);
        test.run(0.3f);
        // backward pages to round 4's board, and forward returns before continuing.
        click(test.image(result, "backward"));
        test.run(1f);
        RoundResultDialog fourth = find(stage, RoundResultDialog.class);
        assertNotNull(label(fourth, "ROUND 4"));
        click(test.image(fourth, "forward"));
        test.run(1f);
        click(test.image(find(stage, RoundResultDialog.class), "contiY"));
        test.run(1f);
        assertEquals(1, game.getCurrentRound());
        assertEquals(0, game.getUserTeamTotalPoints());
    }

    @Test
    public void theBoardCountsBagsPastTenFromZeroAgain() {
        // Bags add up per team across rounds and count from zero again past ten: userT's 6 + 6 =
        // 12 shows 2, while opponentT's 3 shows 3.
        game.setBagTotal(1, "userT", 6);
        game.setBagTotal(2, "userT", 6);
        game.setBagTotal(1, "opponentT", 3);
        RoundResultDialog board = new RoundResultDialog(game, table, 2, false);
        // The bag labels are found by exact position on the board: x 403 for userT and x 953 for
        // opponentT, both at y 142.
        assertEquals("2", find(board, Label.class, l -> l.getX() == 403 && l.getY() == 142).getText().toString());
        assertEquals("3", find(board, Label.class, l -> l.getX() == 953 && l.getY() == 142).getText().toString());
    }

    @Test
    public void theStatsButtonShowsTheBoardWithoutMovingTheGameOn() {
        bidBlindNil();
        // The tap at (190, 610) in world units, y upward, opens the board. Closing it with contiY
        // leaves round 1 and south's 13 cards unchanged.
        test.tap(190, 610);
        test.run(1f);
        RoundResultDialog board = find(stage, RoundResultDialog.class);
        assertNotNull(board);
        click(test.image(board, "contiY"));
        test.run(1f);
        assertNull(find(stage, RoundResultDialog.class));
        assertEquals(1, game.getCurrentRound());
        assertEquals(13, table.getSeat(0).cards.size);
    }

    @Test
    public void quittingAsksFirstThenReturnsToTheMenu() {
        bidBlindNil();
        // Escape on the game screen opens the quit dialog; No closes it and keeps the game screen.
        game.gameScreen.keyUp(Input.Keys.ESCAPE);
        test.run(0.3f);
        click(test.image(find(stage, QuitToMenuDialog.class), "no"));
        test.run(1f);
        assertNull(find(stage, QuitToMenuDialog.class));
        assertSame(game.gameScreen, game.getScreen());
        // Declining must not call shareApp on the platform.
        verify(services, never()).shareApp();

        // The tap at (80, 610) opens the same quit dialog; Yes returns to the main menu and sets
        // SpadesTable.newGame.
        test.tap(80, 610);
        test.run(1f);
        click(test.image(find(stage, QuitToMenuDialog.class), "yes"));
        test.run(1f);
        assertSame(game.mainMenuScreen, game.getScreen());
        assertTrue(SpadesTable.newGame);
    }
}
