/*
 * Confirms abandoning the current game and returning to the main menu instead of closing the
 * application. Yes blinks the button and records the same exit flag as ExitGameDialog. It then
 * resets the round to 0, calls game.onGameExit, resets the HUD, and switches to
 * game.mainMenuScreen. No records a flag, blinks, and dismisses the dialog.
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

public class QuitToMenuDialog extends DialogBase {

    private SpadesGame game;

    public QuitToMenuDialog(final SpadesGame game) {
        super(game.buttonFont, Color.WHITE);
        this.game = game;


        Actor dialogBox = new Image(game.skin.getDrawable("box"));
        // The box is centred at (640, 350), so dialogBox.getY() is its bottom edge. The buttons
        // sit 60 units above it, at x 500 and x 800.
        dialogBox.setPosition(640, 350, Align.center);
        addActor(dialogBox);

        Actor quitDialogTitle = new Image(game.skin.getDrawable("quit"));
        quitDialogTitle.setPosition(640,390,Align.center);
        addActor(quitDialogTitle);

        Actor yesButton = new Image(game.skin.getDrawable("yes"));
        yesButton.setPosition(500,dialogBox.getY()+60,Align.center);
        addActor(yesButton);

        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                game.blinkActor(event.getTarget(),new Runnable(){
                    @Override
                    public void run() {
                        game.trackFlag("CLICKED_ON_EXITYES",true);
                        game.setRoundNumber(0); //reset round number
                        game.onGameExit();
                        // The HUD is reset after onGameExit and before the screen switch, so the
                        // reset is done before the main menu screen becomes current.
                        game.hud.resetGame();
                        // Unlike ExitGameDialog, the app keeps running: control moves to the main
                        // menu screen instead of Gdx.app.exit, and this Runnable does not call
                        // hide.
                        game.setScreen(game.mainMenuScreen);
                    }
                });
            }
        });


        Actor noButton = new Image(game.skin.getDrawable("no"));
        noButton.setPosition(800,dialogBox.getY()+60,Align.center);
        addActor(noButton);

        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                // The no flag is recorded at tap time, before blinkActor, while the yes flag is
                // recorded inside its Runnable.
                game.trackFlag("CLICKED_ON_EXITNO",true);
                SoundManager.playTick();
                game.blinkActor(event.getTarget(),new Runnable(){
                    @Override
                    public void run() {
                        // No goes through onDismiss, which hides the dialog and so also clears the
                        // game screen's quit dialog in hide(Action).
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
        // Ending the batch before the ShapeRenderer pass keeps the two from drawing at once.
        // Blending must be on for the 0.6 alpha to dim the screen rather than cover it.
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
        // This runs on every hide(Action) call and clears the game screen's quit dialog reference after
        // the base hide.
        if (game.gameScreen.quitDialog != null) game.gameScreen.quitDialog = null;
    }
}
