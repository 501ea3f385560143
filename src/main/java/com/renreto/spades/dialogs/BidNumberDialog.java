/*
 * Lets the player pick a bid of Nil or 1 to 10, shown as labels on red tiles in a two-row table
 * over a dimmed backdrop. One ClickListener on the table handles every number. It blinks the
 * tapped label by fading it to half alpha and back over 0.1 seconds each, then hides the dialog
 * and passes the bid to NumberListener.choose, with Nil sent as 0. The listener may be null, in
 * which case the dialog only hides.
 */
package com.renreto.spades.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.sound.SoundManager;

public class BidNumberDialog extends DialogBase {

    private SpadesGame game;

    private NumberListener listener;

    public BidNumberDialog(SpadesGame game, NumberListener listener) {
        super(game.buttonFont, Color.WHITE);
        this.game = game;
        this.listener = listener;

        Actor dialogBox = new Image(game.skin.getDrawable("box"));
        dialogBox.setPosition(640, 350, Align.center);
        // The size grows after the centred placement, and setSize keeps the bottom-left corner
        // fixed, so the extra 20 by 65 units extend the box to the right and upward rather than
        // evenly around (640, 350).
        dialogBox.setSize(dialogBox.getWidth() + 20, dialogBox.getHeight() + 65);
        addActor(dialogBox);


        Actor dialogTitle = new Image(game.skin.getDrawable("selbid"));
        dialogTitle.setPosition(640, 470, Align.center);
        addActor(dialogTitle);

        Table choice = new Table();
        choice.setPosition(640, 435, Align.center);
        choice.align(Align.top);

        Label.LabelStyle numberLabStyle = new Label.LabelStyle(game.scoreFont, game.yellowColor);

        final Drawable redBox = game.skin.getDrawable("redBox");
        Label bid = null;
        // Eleven cells are built: i = 0 for Nil and 1 to 10 for the numbers. The label texts are
        // what the click handler later parses back into a bid.
        for (int i = 0; i < 11; i++) {
            if (i == 0) {
                bid = new Label("Nil", numberLabStyle) {
                    @Override
                    public void draw(Batch batch, float parentAlpha) {
                        // The tile is drawn before the text so it sits behind it. At 78 by 78
                        // starting 8 units below the label's bottom, it overhangs the 70-unit cell
                        // by 8 on the right and at the bottom.
                        redBox.draw(batch, getX(), getY() - 8, 78, 78);
                        super.draw(batch, parentAlpha);
                    }
                };
            } else {
                bid = new Label("" + i, numberLabStyle) {
                    @Override
                    public void draw(Batch batch, float parentAlpha) {
                        redBox.draw(batch, getX(), getY() - 8, 78, 78);
                        super.draw(batch, parentAlpha);
                    }
                };
            }
            bid.setAlignment(Align.center);

            choice.add(bid).width(70).height(70).pad(12.0f).align(Align.center);
            // A row break follows i = 5 and i = 10, so the first row holds Nil to 5 (six cells)
            // and the second holds 6 to 10 (five cells). i = 0 is excluded because 0 % 5 is also
            // 0.
            if (i % 5 == 0 && i != 0) {
                choice.row();
            }
        }


        addActor(choice);

        choice.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The tick plays before the blink check, so a repeated tap on a blinking number
                // still sounds even though it bids nothing.
                SoundManager.playTick();
                final Label target = (Label) event.getTarget();
                // a tap on a number that is still blinking is dropped, so a double click bids once
                if (target.hasActions()) return;
                target.addAction(
                        Actions.sequence(
                                Actions.alpha(0.5f, 0.1f),
                                Actions.alpha(1.0f, 0.1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        hide();
                                        if (BidNumberDialog.this.listener != null) {
                                            // The label text is the only record of the bid: "Nil"
                                            // maps to 0, and any other text is parsed back from
                                            // the digits written into the label.
                                            if (target.getText().toString().equals("Nil")) {
                                                BidNumberDialog.this.listener.choose(0);
                                            } else {
                                                Integer bid = Integer.parseInt(target.getText().toString());
                                                BidNumberDialog.this.listener.choose(bid);
                                            }
                                        }
                                    }
                                })
                        )
                );
            }
        });

    }


    @Override
    protected void onDismiss() {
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

    public interface NumberListener {
        void choose(int number);
    }

}
