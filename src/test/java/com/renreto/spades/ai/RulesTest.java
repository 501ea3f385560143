/*
 * Exercises the table rules through a real SpadesTable built on a game that is started once for
 * the whole class. Private SpadesTable methods such as getWinningCard and scoreRound are reached
 * by reflection. Hands and tricks are written straight into the table's fields. Results are read
 * back from card ready flags, the game's score getters and seat flags. Every Card comes from one
 * shared Deck, so the same objects recur across tests and keep whatever code an earlier played
 * call gave them.
 */
package com.renreto.spades.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.TestGame;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Method;

/** The rules a round rests on: who wins a trick, what south may play, scoring, the computer's play, the dealer. */
public class RulesTest {

    /**
     * Shared by every test in the class; only the table is rebuilt before each test.
     */
    private static SpadesGame game;
    /**
     * Source of every Card the tests use; card() returns the same instance for a given suit and
     * rank each time.
     */
    private static Deck deck;
    private SpadesTable table;

    @BeforeClass
    public static void startGame() {
        // Passes null where the other tests pass a mocked PlatformServices.
        game = TestGame.started(null).game;
        deck = new Deck(game.cardRegion, game.glowRegion);
    }

    @Before
    public void freshTable() {
        // Stops tweens left from the previous test so they cannot act on cards this test reuses.
        game.tweenManager.killAll();
        table = new SpadesTable(game.cardRegion, game.glowRegion);
        // spadesBroken is static, so without this reset a test that breaks spades would change
        // which cards the next test sees as playable.
        SpadesTable.spadesBroken = false;
        game.setCurrentRound(1);
        game.setUserTeamTotalBags(0);
        game.setOpponentTeamTotalBags(0);
        game.setUserTeamTotalPoints(0);
        game.setOpponentTeamTotalPoints(0);
        // score() reads the round-1 trick points of both teams, so both must start at zero.
        for (String team : new String[]{"userT", "opponentT"}) game.setTrickPoint(1, team, 0);
    }

    /**
     * Linear search of the shared deck; a suit and rank missing from it fails the test with an
     * AssertionError.
     */
    private static Card card(Suit suit, Rank rank) {
        for (Card card : deck.cards) if (card.getSuit() == suit && card.getRank() == rank) return card;
        throw new AssertionError();
    }

    /**
     * Stamps the seat name into the card's code field; because the card is shared, the stamp stays
     * until another played call overwrites it.
     */
    private static Card played(Suit suit, Rank rank, String by) {
        Card card = card(suit, rank);
        card.code = by;
        return card;
    }

    private static Array<Card> cards(Card... cards) {
        return new Array<Card>(cards);
    }

    /**
     * getDeclaredMethod finds only parameterless methods declared on SpadesTable itself, and
     * setAccessible lets the test call private ones.
     */
    private Object call(String name) throws Exception {
        Method method = SpadesTable.class.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(table);
    }

    /**
     * The first card given is the led card; the trick becomes tableCards before the table is asked
     * for its winner.
     */
    private Card winner(Card... trick) throws Exception {
        table.tableCards = cards(trick);
        return (Card) call("getWinningCard");
    }

    @Test
    public void theHighestSpadeOrElseTheHighestOfTheLedSuitWinsTheTrick() throws Exception {
        // A spade two beats the heart ace that was led.
        Card two = played(Suit.SPADES, Rank.TWO, "east");
        assertSame(two, winner(played(Suit.HEARTS, Rank.ACE, "south"), played(Suit.HEARTS, Rank.KING, "west"), played(Suit.HEARTS, Rank.TEN, "north"), two));
        // When several spades fall, the highest one wins: the king beats the queen and the three.
        Card king = played(Suit.SPADES, Rank.KING, "north");
        assertSame(king, winner(played(Suit.HEARTS, Rank.FOUR, "south"), played(Suit.SPADES, Rank.THREE, "west"), king, played(Suit.SPADES, Rank.QUEEN, "east")));
        // The heart two is off suit and does not count, so the highest club, the ace, wins.
        Card ace = played(Suit.CLUBS, Rank.ACE, "west");
        assertSame(ace, winner(played(Suit.CLUBS, Rank.TEN, "south"), ace, played(Suit.CLUBS, Rank.KING, "north"), played(Suit.HEARTS, Rank.TWO, "east")));
        // Nothing beats the led diamond three: the diamond two is lower, and the club king and
        // heart ace are off suit.
        Card led = played(Suit.DIAMONDS, Rank.THREE, "south");
        assertSame(led, winner(led, played(Suit.CLUBS, Rank.KING, "west"), played(Suit.HEARTS, Rank.ACE, "north"), played(Suit.DIAMONDS, Rank.TWO, "east")));
    }

    /**
     * Seat 0 is south; markPlayableCards recomputes each card's ready flag for the hand just
     * installed, so it must run after the cards are set.
     */
    private void hand(Card... cards) {
        table.getSeat(0).cards = cards(cards);
        table.markPlayableCards();
    }

    /**
     * One letter per card in argument order, y for ready and n otherwise, so a whole hand is
     * checked with one assertEquals.
     */
    private static String ready(Card... cards) {
        StringBuilder flags = new StringBuilder();
        for (Card card : cards) flags.append(card.ready ? 'y' : 'n');
        return flags.toString();
    }

    @Test
    public void southMayPlayOnlyWhatTheRulesAllow() {
        Card heart = card(Suit.HEARTS, Rank.FIVE), club = card(Suit.CLUBS, Rank.NINE), spade = card(Suit.SPADES, Rank.ACE);
        // Fills the hand to thirteen cards with deck cards 2 to 12 beside the heart and the spade;
        // with an empty trick and spades unbroken, the heart may lead and the spade may not.
        Card[] thirteen = new Card[13];
        thirteen[0] = heart;
        thirteen[1] = spade;
        for (int i = 2; i < 13; i++) thirteen[i] = deck.cards.get(i);
        hand(thirteen);
        assertEquals("yn", ready(heart, spade));

        // With a three-card hand the spade is still barred from leading.
        hand(heart, club, spade);
        assertEquals("yyn", ready(heart, club, spade));
        // A hand holding only a spade may lead it even though spades are not broken.
        hand(spade);
        assertEquals("y", ready(spade));
        // Once spades are broken, any card may lead.
        SpadesTable.spadesBroken = true;
        hand(heart, club, spade);
        assertEquals("yyy", ready(heart, club, spade));

        // A club is led and south holds a club, so only the club may follow.
        table.tableCards = cards(played(Suit.CLUBS, Rank.TWO, "east"));
        hand(heart, club, spade);
        assertEquals("nyn", ready(heart, club, spade));
        // A diamond is led and south holds none, so every card, the spade included, may be played.
        table.tableCards = cards(played(Suit.DIAMONDS, Rank.TWO, "east"));
        hand(heart, club, spade);
        assertEquals("yyy", ready(heart, club, spade));
    }

    /**
     * Takes eight numbers, a bid and then a trick count for seats 0 to 3 (south, west, north,
     * east, as the scoring asserts show). South and north score as userT, west and east as
     * opponentT.
     */
    private void bidsAndTricks(int... bidTrickPairs) {
        for (int i = 0; i < 4; i++) {
            table.getSeat(i).bid = bidTrickPairs[2 * i];
            table.getSeat(i).tricks = bidTrickPairs[2 * i + 1];
        }
    }

    /**
     * Scores the round set up on the table and returns the round-1 trick points as {userT,
     * opponentT}.
     */
    private int[] score() throws Exception {
        call("scoreRound");
        return new int[]{game.getTrickPoints(1, "userT"), game.getTrickPoints(1, "opponentT")};
    }

    @Test
    public void madeBidsScoreTenATrickAndOvertricksBecomeBags() throws Exception {
        // userT bids 3+2=5 and takes 4+3=7, so it scores 50 plus 2 bags, which gives 52. opponentT
        // bids 5+2=7 but takes only 3+3=6, so it loses 70. South's one overtrick is its bag; west
        // failed its bid and gets no bag.
        bidsAndTricks(3, 4, 5, 3, 2, 3, 2, 3);
        int[] points = score();
        assertEquals(52, points[0]);
        assertEquals(-70, points[1]);
        assertEquals(2, game.getBagTotal(1, "userT"));
        assertEquals(1, game.getBags(1, "south"));
        assertEquals(0, game.getBags(1, "west"));
        assertEquals(2, game.getUserTeamTotalBags());
        assertEquals(52, game.getUserTeamTotalPoints());
    }

    @Test
    public void tenBagsCostAHundredAndTheRestCarriesOver() throws Exception {
        // Starting from 9 bags, userT bids 4 and takes 7, scoring 40 plus 3 bags; the total of 12
        // bags crosses ten, costing 100 and leaving 2.
        game.setUserTeamTotalBags(9);
        bidsAndTricks(2, 4, 4, 3, 2, 3, 2, 3);
        assertEquals(-100 + 43, score()[0]);
        assertEquals(2, game.getUserTeamTotalBags());
        assertEquals(1, game.getBagPoints("userT"));
    }

    @Test
    public void nilBidsScoreAHundredMadeAndCostAHundredFailed() throws Exception {
        // South makes its nil (+100) and north makes 4 (+40). East's nil fails (-100), and west's
        // 5 plus east's 4 tricks against west's bid of 4 give 40 plus 5 bags. The nil is recorded
        // as a round bid of 100.
        bidsAndTricks(0, 0, 4, 5, 4, 4, 0, 4);
        int[] points = score();
        assertEquals(100 + 40, points[0]);
        assertEquals(-100 + 45, points[1]);
        assertEquals(-100, game.getPoints(1, "east"));
        assertEquals(100, game.getRoundBid(1, "south"));

        // Resets the round-1 scores and replaces the table before the next case.
        freshTable();
        // South's nil fails with 2 tricks, which join north's 3 against north's bid of 4, giving
        // 40 plus 1 bag. West makes its nil, and east takes 8 on a bid of 2, giving 20 plus 6
        // bags.
        bidsAndTricks(0, 2, 0, 0, 4, 3, 2, 8);
        points = score();
        assertEquals(-100 + 40 + 1, points[0]);
        assertEquals(100 + 20 + 6, points[1]);

        freshTable();
        // Both userT nils fail at -100 each, and their two tricks against a bid of 0 count as 2
        // bags.
        bidsAndTricks(0, 1, 0, 2, 0, 1, 0, 9);
        assertEquals(-200 + 2, score()[0]);

        freshTable();
        // South's failed nil and north's made nil cancel out, leaving south's one trick as a bag;
        // north's made nil is still recorded as a round bid of 100.
        bidsAndTricks(0, 1, 0, 2, 0, 0, 3, 10);
        points = score();
        assertEquals(1, points[0]);
        assertEquals(100, game.getRoundBid(1, "north"));
    }

    @Test
    public void theComputerLeadsLowFollowsToWinCheaplyAndCutsWhenVoid() {
        // chooseCard gets the hand, the cards already in the trick, a second empty array and the
        // seat name.
        CardStrategy strategy = new CardStrategy();
        Card low = card(Suit.HEARTS, Rank.THREE);
        // Leading into an empty trick, the heart three is picked over the lowest club and the
        // spade king.
        assertSame(low, strategy.chooseCard(cards(card(Suit.SPADES, Rank.KING), low, card(Suit.CLUBS, Rank.TEN), card(Suit.CLUBS, Rank.JACK), card(Suit.CLUBS, Rank.QUEEN)), new Array<Card>(), new Array<Card>(), "east"));
        Card lowDiamond = card(Suit.DIAMONDS, Rank.FOUR);
        // The diamond four, the lowest card in the hand, leads.
        assertSame(lowDiamond, strategy.chooseCard(cards(card(Suit.HEARTS, Rank.FIVE), lowDiamond, card(Suit.HEARTS, Rank.SEVEN), card(Suit.HEARTS, Rank.NINE)), new Array<Card>(), new Array<Card>(), "east"));

        // The club nine is the best card so far; the heart two is off suit.
        Array<Card> trick = cards(played(Suit.CLUBS, Rank.NINE, "south"), played(Suit.HEARTS, Rank.TWO, "west"), played(Suit.CLUBS, Rank.FOUR, "north"));
        Card jack = card(Suit.CLUBS, Rank.JACK);
        // The jack is the cheapest club that beats the nine, even though the king would also win.
        assertSame(jack, strategy.chooseCard(cards(card(Suit.CLUBS, Rank.KING), jack, card(Suit.CLUBS, Rank.THREE)), trick, new Array<Card>(), "west"));

        Card three = card(Suit.CLUBS, Rank.THREE);
        // A spade already tops the led club, so no club can win and the lowest club is given up.
        Array<Card> beaten = cards(played(Suit.CLUBS, Rank.NINE, "south"), played(Suit.SPADES, Rank.TWO, "west"));
        assertSame(three, strategy.chooseCard(cards(card(Suit.CLUBS, Rank.KING), three), beaten, new Array<Card>(), "south"));

        // Void in clubs, the hand cuts with the lower spade rather than the king.
        Card cut = card(Suit.SPADES, Rank.FOUR);
        assertSame(cut, strategy.chooseCard(cards(card(Suit.SPADES, Rank.KING), cut, card(Suit.HEARTS, Rank.TWO)), trick, new Array<Card>(), "west"));

        Card lastHeart = card(Suit.HEARTS, Rank.NINE);
        assertSame(lastHeart, strategy.chooseCard(cards(card(Suit.HEARTS, Rank.TWO), lastHeart), trick, new Array<Card>(), "west"));

        Card lowSpade = card(Suit.SPADES, Rank.THREE);
        Array<Card> oneSuit = cards(played(Suit.DIAMONDS, Rank.NINE, "north"));
        // Void in the led diamonds, the hand picks its lowest spade over the ace and the heart.
        assertSame(lowSpade, strategy.chooseCard(cards(card(Suit.SPADES, Rank.ACE), lowSpade, card(Suit.HEARTS, Rank.TWO)), oneSuit, new Array<Card>(), "south"));
    }

    @Test
    public void theDealerMovesRoundTheTableAndTheSeatAfterHimLeads() {
        // The fifth round wraps back to south; each round's leader is the seat after that round's
        // dealer.
        String[] dealers = {"south", "west", "north", "east", "south"};
        String[] leaders = {"west", "north", "east", "south", "west"};
        for (int round = 0; round < dealers.length; round++) {
            // the last trick's winner and a broken spade are left from the round before
            table.getSeat(2).highlighted = true;
            SpadesTable.spadesBroken = true;
            // startNextRound must clear both leftovers; killAll stops the new round's tweens
            // before the seats are checked.
            table.startNextRound();
            game.tweenManager.killAll();
            assertFalse(SpadesTable.spadesBroken);
            for (int i = 0; i < 4; i++) {
                Seat seat = table.getSeat(i);
                // The direction is the failure message: only the dealer's seat is done and only
                // the leader's seat is highlighted.
                assertEquals(seat.getDirection(), seat.getDirection().equals(dealers[round]), seat.done);
                assertEquals(seat.getDirection(), seat.getDirection().equals(leaders[round]), seat.highlighted);
            }
        }
        // After five rounds newGame is cleared and the table's deck still holds cards.
        assertFalse(SpadesTable.newGame);
        assertTrue(table.deck.cards.size > 0);
    }
}
