/*
 * Four suits; the declaration order differs from Deck's sheet rows, where spades come first.
 */
package com.renreto.spades.ai;

public enum Suit {
    HEARTS,
    DIAMONDS,
    CLUBS,
    SPADES;
}
