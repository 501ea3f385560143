package com.renreto.spades.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.renreto.spades.SpadesGame;

/**
 * A short fade over the table; when it ends the open round result moves the game on to the next
 * round, and the fade goes away.
 */
public class TransitionScreen extends DialogBase {

    public TransitionScreen(SpadesGame game) {
        super(game.buttonFont, Color.WHITE);
        Image cover = new Image(game.texture);
        cover.setSize(getWidth(), getHeight());
        addActor(cover);
    }

    @Override
    public DialogBase show(Stage stage, Action action) {
        return super.show(stage, Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                RoundResultDialog.advanceRequested = true;
                hide();
            }
        })));
    }
}
