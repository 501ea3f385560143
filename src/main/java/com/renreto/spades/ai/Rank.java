/*
 * Ranks in ordinal order from ace to king, matching Deck's sheet columns 0 to 12.
 */
package com.renreto.spades.ai;

public enum Rank {
    ACE,
    TWO,
    THREE,
    FOUR,
    FIVE,
    SIX,
    SEVEN,
    EIGHT,
    NINE,
    TEN,
    JACK,
    QUEEN,
    KING;
}
