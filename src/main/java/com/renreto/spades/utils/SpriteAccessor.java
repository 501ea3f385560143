/*
 * Lets the tween engine read and write sprite properties by integer tween type. getValues copies
 * the current values into the engine's array and returns how many it wrote, and setValues writes
 * the interpolated values back. Both switches cover the same codes, and an unknown code throws
 * IllegalArgumentException in either direction.
 */
package com.renreto.spades.utils;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * The tween types that the game animates sprites by.
 */
public class SpriteAccessor implements TweenAccessor<Sprite> {

    /**
     * These codes are what callers pass as tweenType; unused numbers such as 2 or 6 to 8 fall to
     * the default case and throw.
     */
    private static final int POSITION = 1;
    private static final int SCALE = 3;
    private static final int ROTATION = 4;
    private static final int ALPHA = 5;
    private static final int SCALE_Y = 9;
    private static final int SCALE_X = 10;

    @Override
    public int getValues(Sprite target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POSITION:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                // Position and scale report two values and the rest report one; the engine
                // interpolates only that many array entries.
                return 2;
            case SCALE:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            case ALPHA:
                // Alpha is read from the sprite's colour, and setAlpha below writes it back there.
                returnValues[0] = target.getColor().a;
                return 1;
            case SCALE_Y:
                returnValues[0] = target.getScaleY();
                return 1;
            case SCALE_X:
                returnValues[0] = target.getScaleX();
                return 1;
            default:
                throw new IllegalArgumentException("Unknown tween type " + tweenType);
        }
    }

    @Override
    public void setValues(Sprite target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POSITION:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case SCALE:
                target.setScale(newValues[0], newValues[1]);
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            case ALPHA:
                target.setAlpha(newValues[0]);
                break;
            case SCALE_Y:
                // The single-axis types keep the other axis unchanged: a SCALE_Y tween from 1 to 0
                // on a sprite at scaleX 2 ends at scale (2, 0).
                target.setScale(target.getScaleX(), newValues[0]);
                break;
            case SCALE_X:
                target.setScale(newValues[0], target.getScaleY());
                break;
            default:
                throw new IllegalArgumentException("Unknown tween type " + tweenType);
        }
    }
}
