/*
 * Builds a 52-card deck by cutting a face sheet and a matching glow sheet into a 4-by-13 grid of
 * regions, pairing each cell with a suit and rank, then shuffling. The constructor splits both
 * sheets. populate() turns each grid cell into a Card and appends it to cards, and shuffle()
 * reorders cards in place. draw() paints the cards in their current array order, so the shuffled
 * order also decides which cards overlap which.
 */
package com.renreto.spades.ai;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class Deck {
    /**
     * Holds the cards in deal order. populate appends to it and shuffle reorders it in place, so
     * outside code reading it sees the shuffled order.
     */
    public Array<Card> cards = new Array<Card>();
    /**
     * Indexed [row][column]: the row picks the suit and the column the rank, as populate lays them
     * out.
     */
    public TextureRegion[][] faces, glows;

    /**
     * Both sheets must use the same grid, so glows[r][c] pairs with faces[r][c]. The split must
     * come before populate(), which indexes both arrays.
     */
    public Deck(TextureRegion faceSheet, TextureRegion glowSheet) {

        // Tile size comes from integer division, so a 1300x400 sheet yields 100x100 tiles; split
        // returns rows first, giving faces[4][13].
        faces = faceSheet.split(faceSheet.getRegionWidth() / 13,
                faceSheet.getRegionHeight() / 4);

        glows = glowSheet.split(glowSheet.getRegionWidth() / 13,
                glowSheet.getRegionHeight() / 4);

        populate();

        // Shuffling after populate means the newly appended cards take part in the random order
        // instead of staying in sheet order.
        shuffle();

    }

    public void reset() {
        populate();
        shuffle();
    }

    public void draw(SpriteBatch batch) {
        // Cards are drawn in array order, so each card paints over the ones before it in the
        // batch.
        for (Card c : this.cards)
            c.draw(batch);
    }

    /**
     * Each suit takes one sheet row (0 spades, 1 diamonds, 2 hearts, 3 clubs), and column c holds
     * the rank with ordinal c, with the ace in column 0. The final argument runs 1 to 13 for
     * diamonds, hearts and clubs, with the two at 1 and the ace at 13. For spades it runs 40 to
     * 52, with the ace at 52, so every spade value is greater than every other suit's. Each call
     * appends 52 cards to whatever cards already holds.
     */
    public void populate() {

        /**
         * Spades
         */
        Suit spades = Suit.SPADES;

        // Face and glow always use the same [row][column] index, so each card's glow matches its
        // face.
        cards.add(new Card(spades, Rank.ACE, faces[0][0], glows[0][0], false, 52));
        cards.add(new Card(spades, Rank.TWO, faces[0][1], glows[0][1], false, 40));
        cards.add(new Card(spades, Rank.THREE, faces[0][2], glows[0][2], false, 41));
        cards.add(new Card(spades, Rank.FOUR, faces[0][3], glows[0][3], false, 42));
        cards.add(new Card(spades, Rank.FIVE, faces[0][4], glows[0][4], false, 43));
        cards.add(new Card(spades, Rank.SIX, faces[0][5], glows[0][5], false, 44));
        cards.add(new Card(spades, Rank.SEVEN, faces[0][6], glows[0][6], false, 45));
        cards.add(new Card(spades, Rank.EIGHT, faces[0][7], glows[0][7], false, 46));
        cards.add(new Card(spades, Rank.NINE, faces[0][8], glows[0][8], false, 47));
        cards.add(new Card(spades, Rank.TEN, faces[0][9], glows[0][9], false, 48));
        cards.add(new Card(spades, Rank.JACK, faces[0][10], glows[0][10], false, 49));
        cards.add(new Card(spades, Rank.QUEEN, faces[0][11], glows[0][11], false, 50));
        cards.add(new Card(spades, Rank.KING, faces[0][12], glows[0][12], false, 51));

        /**
         * Diamonds
         */
        Suit diamonds = Suit.DIAMONDS;

        cards.add(new Card(diamonds, Rank.ACE, faces[1][0], glows[1][0], false, 13));
        cards.add(new Card(diamonds, Rank.TWO, faces[1][1], glows[1][1], false, 1));
        cards.add(new Card(diamonds, Rank.THREE, faces[1][2], glows[1][2], false, 2));
        cards.add(new Card(diamonds, Rank.FOUR, faces[1][3], glows[1][3], false, 3));
        cards.add(new Card(diamonds, Rank.FIVE, faces[1][4], glows[1][4], false, 4));
        cards.add(new Card(diamonds, Rank.SIX, faces[1][5], glows[1][5], false, 5));
        cards.add(new Card(diamonds, Rank.SEVEN, faces[1][6], glows[1][6], false, 6));
        cards.add(new Card(diamonds, Rank.EIGHT, faces[1][7], glows[1][7], false, 7));
        cards.add(new Card(diamonds, Rank.NINE, faces[1][8], glows[1][8], false, 8));
        cards.add(new Card(diamonds, Rank.TEN, faces[1][9], glows[1][9], false, 9));
        cards.add(new Card(diamonds, Rank.JACK, faces[1][10], glows[1][10], false, 10));
        cards.add(new Card(diamonds, Rank.QUEEN, faces[1][11], glows[1][11], false, 11));
        cards.add(new Card(diamonds, Rank.KING, faces[1][12], glows[1][12], false, 12));

        /**
         * Hearts
         */
        Suit hearts = Suit.HEARTS;

        cards.add(new Card(hearts, Rank.ACE, faces[2][0], glows[2][0], false, 13));
        cards.add(new Card(hearts, Rank.TWO, faces[2][1], glows[2][1], false, 1));
        cards.add(new Card(hearts, Rank.THREE, faces[2][2], glows[2][2], false, 2));
        cards.add(new Card(hearts, Rank.FOUR, faces[2][3], glows[2][3], false, 3));
        cards.add(new Card(hearts, Rank.FIVE, faces[2][4], glows[2][4], false, 4));
        cards.add(new Card(hearts, Rank.SIX, faces[2][5], glows[2][5], false, 5));
        cards.add(new Card(hearts, Rank.SEVEN, faces[2][6], glows[2][6], false, 6));
        cards.add(new Card(hearts, Rank.EIGHT, faces[2][7], glows[2][7], false, 7));
        cards.add(new Card(hearts, Rank.NINE, faces[2][8], glows[2][8], false, 8));
        cards.add(new Card(hearts, Rank.TEN, faces[2][9], glows[2][9], false, 9));
        cards.add(new Card(hearts, Rank.JACK, faces[2][10], glows[2][10], false, 10));
        cards.add(new Card(hearts, Rank.QUEEN, faces[2][11], glows[2][11], false, 11));
        cards.add(new Card(hearts, Rank.KING, faces[2][12], glows[2][12], false, 12));

        /**
         * Clubs
         */
        Suit clubs = Suit.CLUBS;

        cards.add(new Card(clubs, Rank.ACE, faces[3][0], glows[3][0], false, 13));
        cards.add(new Card(clubs, Rank.TWO, faces[3][1], glows[3][1], false, 1));
        cards.add(new Card(clubs, Rank.THREE, faces[3][2], glows[3][2], false, 2));
        cards.add(new Card(clubs, Rank.FOUR, faces[3][3], glows[3][3], false, 3));
        cards.add(new Card(clubs, Rank.FIVE, faces[3][4], glows[3][4], false, 4));
        cards.add(new Card(clubs, Rank.SIX, faces[3][5], glows[3][5], false, 5));
        cards.add(new Card(clubs, Rank.SEVEN, faces[3][6], glows[3][6], false, 6));
        cards.add(new Card(clubs, Rank.EIGHT, faces[3][7], glows[3][7], false, 7));
        cards.add(new Card(clubs, Rank.NINE, faces[3][8], glows[3][8], false, 8));
        cards.add(new Card(clubs, Rank.TEN, faces[3][9], glows[3][9], false, 9));
        cards.add(new Card(clubs, Rank.JACK, faces[3][10], glows[3][10], false, 10));
        cards.add(new Card(clubs, Rank.QUEEN, faces[3][11], glows[3][11], false, 11));
        cards.add(new Card(clubs, Rank.KING, faces[3][12], glows[3][12], false, 12));

    }

    public void shuffle() {
        // libGDX Array.shuffle reorders the elements in place; no cards are added or removed.
        cards.shuffle();
    }


}
