package com.renreto.spades.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * A short message drawn at a fixed spot for a given time.
 */
public class Toast {

    private static final Array<Toast> shown = new Array<Toast>();

    private final String text;
    private final long millis;
    private final Vector2 position;
    private long shownAt;

    private Toast(String text, long millis, Vector2 position) {
        this.text = text;
        this.millis = millis;
        this.position = position;
    }

    public static Toast make(String text, long millis, Vector2 position) {
        return new Toast(text, millis, position);
    }

    public void display() {
        shownAt = TimeUtils.millis();
        shown.add(this);
    }

    /**
     * Draws every message still within its time with FontUtils' font and drops the others. The
     * batch must be open.
     */
    public static void draw(Batch batch) {
        for (int i = shown.size - 1; i >= 0; i--) {
            Toast toast = shown.get(i);
            if (TimeUtils.timeSinceMillis(toast.shownAt) > toast.millis) {
                shown.removeIndex(i);
            } else {
                FontUtils.getFont().draw(batch, toast.text, toast.position.x, toast.position.y);
            }
        }
    }
}
