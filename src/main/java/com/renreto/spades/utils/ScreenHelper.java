/*
 * Declares an empty helper class with no members.
 */
package com.renreto.spades.utils;

public class ScreenHelper {
}
