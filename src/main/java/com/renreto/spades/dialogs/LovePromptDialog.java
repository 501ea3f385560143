/*
 * Asks whether the player loves the game, with yes and no buttons over a dimmed backdrop. Both
 * answers blink the tapped button, hide the dialog, and call game.launchActivity(DealScreen.class)
 * before recording their own flag. Yes then shows a FeedbackScreen on the stage passed to the
 * constructor, while No calls setFeedback(true) and opens the menu. Unlike the quit dialogs,
 * hiding this one leaves game.gameScreen.quitDialog untouched.
 */
package com.renreto.spades.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.screens.DealScreen;
import com.renreto.spades.sound.SoundManager;

public class LovePromptDialog extends DialogBase {

    private SpadesGame game;

    /**
     * The stage parameter is kept only by the Yes Runnable, which shows the FeedbackScreen on it.
     */
    public LovePromptDialog(final SpadesGame game, final Stage stage) {
        super(game.smallFont, Color.WHITE);
        this.game = game;

        Actor dialogBox = new Image(game.skin.getDrawable("box"));
        // The size is set before the centred placement, so the 566 by 234 box is centred on (640,
        // 350). Its getY() is then 350 - 117 = 233, which puts the buttons at y 293.
        dialogBox.setSize(566,234);
        dialogBox.setPosition(640, 350, Align.center);
        addActor(dialogBox);

        Label.LabelStyle dialogTitleStyle = new Label.LabelStyle(game.scoreFont,Color.BLACK);

        Label dialogTitle = new Label("Do you Love Spades?",dialogTitleStyle);
        dialogTitle.setAlignment(Align.center);
        dialogTitle.setWrap(true);
        // The 700-unit wrap width is wider than the 566-unit box, so the title wraps only past 700
        // units and can extend beyond the box edges.
        dialogTitle.setWidth(700);
        dialogTitle.setPosition(640,400.0f,Align.center);
        addActor(dialogTitle);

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
                        hide();
                        game.launchActivity(DealScreen.class);
                        game.trackFlag("CLICKED_ON_FEEDBACK_YES",true);
                        //launch feedback screen
                        new FeedbackScreen(game).show(stage);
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
                SoundManager.playTick();
                game.blinkActor(event.getTarget(),new Runnable(){
                    @Override
                    public void run() {
                        hide();
                        game.launchActivity(DealScreen.class);
                        game.trackFlag("CLICKED_ON_FEEDBACK_NO",true);
                        game.setFeedback(true);
                        game.openMenu();
                    }
                });
            }
        });


    }

    @Override
    protected void onDismiss() {
        // Dismissal makes the same launchActivity call as both buttons, so each of the three exits
        // shown here reaches it before hiding.
        game.launchActivity(DealScreen.class);
        hide();
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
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
}
