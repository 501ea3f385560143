/*
 * Asks the player to confirm quitting the application, over a translucent black backdrop. Yes
 * blinks the button and then calls Gdx.app.exit without hiding the dialog first. No records a
 * flag, blinks, and hides the dialog through onDismiss. The hide(Action) override then drops the
 * game screen's reference to the dialog.
 */
package com.renreto.spades.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.sound.SoundManager;

public class ExitAppDialog extends DialogBase {

    private SpadesGame game;

    public ExitAppDialog(final SpadesGame game) {
        super(game.buttonFont, Color.WHITE);
        this.game = game;

        Actor menuBox = new Image(game.skin.getDrawable("box"));
        // The box is centred at (640, 350), so menuBox.getY() is its bottom edge. The yes and no
        // buttons sit 60 units above it, at x 500 and x 800.
        menuBox.setPosition(640, 350, Align.center);
        addActor(menuBox);

        Actor gameTitle1 = new Image(game.skin.getDrawable("quit"));
        gameTitle1.setPosition(640,390,Align.center);
        addActor(gameTitle1);

        Actor yesButton1 = new Image(game.skin.getDrawable("yes"));
        yesButton1.setPosition(500,menuBox.getY()+60,Align.center);
        addActor(yesButton1);

        yesButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                // The exit call is carried in the Runnable handed to game.blinkActor with the
                // tapped actor. Unlike No, exiting records no tracking flag.
                game.blinkActor(event.getTarget(),new Runnable(){
                    @Override
                    public void run() {
                        Gdx.app.exit();
                    }
                });
            }
        });


        Actor noButton1 = new Image(game.skin.getDrawable("no"));
        noButton1.setPosition(800,menuBox.getY()+60,Align.center);
        addActor(noButton1);

        noButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                // The flag is recorded at tap time, before the blink is requested and ahead of the
                // dismissal.
                game.trackFlag("CLICKED_ON_EXITNO",true);
                SoundManager.playTick();
                game.blinkActor(event.getTarget(),new Runnable(){
                    @Override
                    public void run() {
                        onDismiss();
                    }
                });
            }
        });

    }

    @Override
    protected void onDismiss() {
        hide();
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The SpriteBatch must be ended while the ShapeRenderer fills the 60%-opaque black
        // rectangle over the dialog's bounds. Blending is enabled first so the alpha dims what
        // lies underneath instead of painting it solid.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        game.shapeRenderer.setColor(0, 0, 0, 0.6f);
        game.shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
        game.shapeRenderer.end();
        batch.begin();
        super.draw(batch, parentAlpha);
    }


    @Override
    public void hide(Action action) {
        super.hide(action);
        // This clears the game screen's quit dialog reference whenever the dialog is hidden through
        // hide(Action).
        if (game.gameScreen.quitDialog != null) game.gameScreen.quitDialog = null;
    }
}
