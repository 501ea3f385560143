/*
 * A flat bar drawn with a ShapeRenderer: a grey track of the set size, with a fill covering
 * percent of it. The fill runs along the width, or up the height from y when vertical. draw must
 * be called between batch.begin and batch.end, because it ends the batch, draws its shapes with
 * alpha blending, then begins the batch again.
 */
package com.renreto.spades.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class ProgressBar {

    public ProgressBar() {
        renderer = new ShapeRenderer();
        backgroundColor = Color.GRAY;
        // Own copy, so that setFillColor does not change the shared Color.RED constant.
        fillColor = new Color(Color.RED);
        renderer.setColor(fillColor);
    }

    private float x;
    private float y;
    private float width = 100f;
    private float height = 5f;
    private float percent;
    private boolean vertical;
    private Color backgroundColor;
    private Color fillColor;

    private ShapeRenderer renderer;
    private float fillWidth;

    /**
     * Frees the renderer; the bar cannot draw after this.
     */
    public void dispose() {
        renderer.dispose();
    }

    public void draw(Batch batch, Camera camera) {
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        renderer.setProjectionMatrix(camera.combined);
        renderer.begin(ShapeRenderer.ShapeType.Filled);
        if (!vertical) {
            // With width 100 and percent 40, the fill is 40 wide.
            fillWidth = width * (percent / 100);
            if (backgroundColor != null) {
                renderer.setColor(backgroundColor);
                renderer.rect(x, y, width, height);
            }
            renderer.setColor(fillColor);
            renderer.rect(x, y, fillWidth, height);
        } else {
            // In the vertical case this field holds the fill height: height 5 at percent 60 gives
            // 3.
            fillWidth = height * (percent / 100);
            if (backgroundColor != null) {
                renderer.setColor(backgroundColor);
                renderer.rect(x, y, width, height);
            }
            renderer.setColor(fillColor);
            renderer.rect(x, y, width, fillWidth);
        }
        renderer.end();
        batch.begin();
    }

    public void setFillColor(Color color) {
        // A null color is reported on stderr and the current fill color is kept.
        if (color == null) {
            System.err.println("color can't be null or empty.");
            return;
        }
        fillColor.set(color);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setPercent(float percent) {
        this.percent = percent;
        // Only the top is clamped, so values below 0 are stored as given.
        if (percent > 100) {
            this.percent = 100;
        }
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
