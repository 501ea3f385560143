/*
 * Shows a two-button prompt asking how the player wants to bid, over a translucent black backdrop.
 * Each button plays a tick and passes the tapped image to game.blinkActor with a Runnable. That
 * Runnable hides the dialog and reports the choice through BidChoiceListener.choose: 0 for blind
 * nil and -1 for seeing the cards first. If the listener is null, the dialog only hides.
 */
package com.renreto.spades.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.sound.SoundManager;

public class BidChoiceDialog extends DialogBase {

    private SpadesGame game;

    private BidChoiceListener listener;

    public BidChoiceDialog(final SpadesGame game, BidChoiceListener listener) {
        super(game.buttonFont, Color.WHITE);
        this.game = game;
        this.listener = listener;

        Actor dialogBox = new Image(game.skin.getDrawable("box"));
        // Align.center makes (640, 350) the box's centre, so dialogBox.getY() below is its bottom
        // edge and both buttons sit 110 units above it.
        dialogBox.setPosition(640, 350, Align.center);
        addActor(dialogBox);

        Actor blindNil = new Image(game.skin.getDrawable("blind-nil"));
        blindNil.setPosition(795,dialogBox.getY() + 110, Align.center);
        addActor(blindNil);

        blindNil.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundManager.playTick();
                game.blinkActor(event.getTarget(),new Runnable(){
                    @Override
                    public void run() {
                        hide();
                        // The blind-nil flag is recorded inside the Runnable, after hide(),
                        // whereas the see-cards flag is recorded at tap time before the blink.
                        game.trackFlag("BID_BLIND",true);
                        if (BidChoiceDialog.this.listener != null) BidChoiceDialog.this.listener.choose(0);
                    }
                });
            }
        });


        Actor seeCards = new Image(game.skin.getDrawable("see-cards"));
        seeCards.setPosition(500,dialogBox.getY()+110,Align.center);
        addActor(seeCards);

        seeCards.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                game.trackFlag("SEE_CARD_TO_BID",true);
                SoundManager.playTick();
                game.blinkActor(event.getTarget(),new Runnable(){
                    @Override
                    public void run() {
                        hide();
                        // -1 lies outside the 0 to 10 range that BidNumberDialog reports, so the
                        // listener can tell "see cards" apart from any numeric bid.
                        if (BidChoiceDialog.this.listener != null) BidChoiceDialog.this.listener.choose(-1);
                    }
                });
            }
        });

    }

    @Override
    protected void onDismiss() {
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch is ended so the ShapeRenderer can fill the 0.6-alpha dimming rectangle over
        // the dialog's bounds, then restarted so super.draw paints the box and buttons on top.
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

    public interface  BidChoiceListener {
        void choose(int bid);
    }

}
