/*
 * A sprite that draws two more sprites over itself, a badge and a frame, each made to follow its
 * size, scale, rotation, alpha and position. The badge is fetched from the game anew on every
 * draw, while the frame is fixed at construction.
 */
package com.renreto.spades.utils;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.renreto.spades.SpadesGame;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

public class LayeredSprite extends Sprite {

    private Sprite frame;
    private Sprite badge;
    private final SpadesGame game;

    public LayeredSprite(Sprite sprite, Sprite frame) {
        super(sprite);
        this.frame = frame;
        game = (SpadesGame) Gdx.app.getApplicationListener();
    }

    /**
     * Sizes the layer to this sprite's size plus dSizeX/dSizeY and offsets it by dx/dy. For
     * example, on a 100x80 sprite the badge becomes 90x70 at x+5, y+7, which is centred across and
     * 2 units above centre.
     */
    private void drawLayer(Batch batch,
                           Sprite layer,
                           int dx,
                           int dy,
                           int dSizeX,
                           int dSizeY) {
        if (layer == null) {
            return;
        }
        layer.setSize(this.getWidth() + dSizeX,
                this.getHeight() + dSizeY);
        layer.setOriginCenter();
        layer.setScale(getScaleX(), getScaleY());
        layer.setRotation(getRotation());
        layer.setAlpha(this.getColor().a);
        layer.setPosition(this.getX() + dx,
                this.getY() + dy);
        layer.draw(batch);
    }

    public void shake(float time, TweenManager manager) {
        // One cycle of tween type 4 runs through -10, 10, -10 and back to 0 and lasts 1.5 × time.
        // It repeats forever with 3 seconds between cycles, and only while manager is updated.
        Timeline.createSequence()
                .push(Tween.to(LayeredSprite.this, 4, time / 4)
                        .target(-10f))
                .push(Tween.to(LayeredSprite.this, 4, time * 2 / 4)
                        .target(10f))
                .push(Tween.to(LayeredSprite.this, 4, time * 2 / 4)
                        .target(-10f))
                .push(Tween.to(LayeredSprite.this, 4, time / 4)
                        .target(0f))
                .repeat(-1, 3f)
                .start(manager);
    }

    @Override
    public void draw(Batch batch) {
        // When there is no badge and the app is not on desktop, nothing is drawn, the base
        // included. The frame is drawn last so it sits on top.
        if ((badge = game.getSprite()) != null
                || Gdx.app.getType()
                == Application.ApplicationType.Desktop) {
            super.draw(batch);
            drawLayer(batch, badge, 5, 7, -10, -10);
            drawLayer(batch, frame, 0, 0, 0, 0);
        }
    }
}
