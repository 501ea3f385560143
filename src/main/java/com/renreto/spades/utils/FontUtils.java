package com.renreto.spades.utils;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Holds the font that LoadingScreen hands over, for drawing outside the screens.
 */
public class FontUtils {

    private static BitmapFont font;

    public static void setFont(BitmapFont font) {
        FontUtils.font = font;
    }

    public static BitmapFont getFont() {
        return font;
    }
}
