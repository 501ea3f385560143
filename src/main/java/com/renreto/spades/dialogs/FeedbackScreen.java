/*
 * Builds a rating prompt over a full-screen cover: a centred box, a title, and two image buttons
 * placed 60 units above the box's bottom edge. Each button consumes its click, plays the tick
 * sound, and passes the pressed actor and its action to game.blinkActor. Yes hides the dialog,
 * opens the store through rateApp and records that rating is done. No only hides.
 */
package com.renreto.spades.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.sound.SoundManager;

/**
 * Asks the player to rate the game. Yes opens the store page and remembers the rating; No only
 * closes.
 */
public class FeedbackScreen extends DialogBase {

    public FeedbackScreen(final SpadesGame game) {
        super(game.smallFont, Color.WHITE);

        // The game texture stretched to the full 1280x720 dialog covers the screen below, and
        // DialogBase keeps every touch on it.
        Image cover = new Image(game.texture);
        cover.setSize(getWidth(), getHeight());
        addActor(cover);

        Actor dialogBox = new Image(game.skin.getDrawable("box"));
        dialogBox.setSize(566, 234);
        // Align.center makes (640, 350) the box's centre, so its bottom edge lies at 350 - 117 =
        // 233 and both buttons are centred at y 293.
        dialogBox.setPosition(640, 350, Align.center);
        addActor(dialogBox);

        Label dialogTitle = new Label("Would you rate us?", new Label.LabelStyle(game.scoreFont, Color.BLACK));
        dialogTitle.setAlignment(Align.center);
        dialogTitle.setPosition(640, 400.0f, Align.center);
        addActor(dialogTitle);

        addButton(game, "yes", 500, dialogBox.getY() + 60, new Runnable() {
            @Override
            public void run() {
                hide();
                game.rateApp();
                game.setRatingDone(true);
            }
        });
        addButton(game, "no", 800, dialogBox.getY() + 60, new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    private void addButton(final SpadesGame game, String drawable, float x, float y, final Runnable action) {
        Actor button = new Image(game.skin.getDrawable(drawable));
        button.setPosition(x, y, Align.center);
        addActor(button);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Marking the event handled makes the stage report the tap as used, so an input
                // multiplexer stops there and the screen behind does not also act on it.
                event.handle();
                SoundManager.playTick();
                game.blinkActor(event.getTarget(), action);
            }
        });
    }
}
