/*
 * Confirms leaving a game in progress and closing the application. Yes blinks the button, records
 * a flag, resets the round number to 0, and calls game.onGameExit before requesting exit, so the
 * game-side calls all come ahead of the shutdown request. No records a flag, blinks, and hides the
 * dialog. The hide(Action) override clears game.gameScreen.quitDialog after the base hide runs.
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

public class ExitGameDialog extends DialogBase {

    private SpadesGame game;

    public ExitGameDialog(final SpadesGame game) {
        super(game.buttonFont, Color.WHITE);
        this.game = game;

        Actor menuBox = new Image(game.skin.getDrawable("box"));
        // Align.center places the box's centre at (640, 350), so menuBox.getY() is its bottom edge
        // and both buttons are placed 60 units above it.
        menuBox.setPosition(640, 350, Align.center);
        addActor(menuBox);

        Actor gameTitle2 = new Image(game.skin.getDrawable("quit"));
        gameTitle2.setPosition(640,390,Align.center);
        addActor(gameTitle2);

        Actor yesButton2 = new Image(game.skin.getDrawable("yes"));
        yesButton2.setPosition(500,menuBox.getY()+60,Align.center);
        addActor(yesButton2);

        yesButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                game.blinkActor(event.getTarget(),new Runnable(){
                    @Override
                    public void run() {
                        // The yes flag is tracked inside the Runnable, while the no flag is
                        // tracked at tap time before the blink.
                        game.trackFlag("CLICKED_ON_EXITYES",true);
                        game.setRoundNumber(0); //reset round number
                        game.onGameExit();
                        Gdx.app.exit();
                    }
                });
            }
        });


        Actor noButton2 = new Image(game.skin.getDrawable("no"));
        noButton2.setPosition(800,menuBox.getY()+60,Align.center);
        addActor(noButton2);

        noButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.trackFlag("CLICKED_ON_EXITNO",true);
                SoundManager.playTick();
                game.blinkActor(event.getTarget(),new Runnable(){
                    @Override
                    public void run() {
                        // No goes through onDismiss, which hides the dialog and so also clears the
                        // game screen's quit dialog.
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
        // Ending the batch lets the ShapeRenderer draw the dimming layer with the game camera's
        // projection. The batch is restarted before super.draw so the box and buttons render above
        // the 0.6-alpha black fill.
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
        // The null check only skips writing a field that is already null. Either way, the
        // reference is null after any hide(Action), including the one reached from onDismiss.
        if (game.gameScreen.quitDialog != null) game.gameScreen.quitDialog = null;
    }
}
