package com.renreto.spades.dialogs;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * A dialog covering the whole 1280x720 stage; subclasses place their children absolutely. While
 * shown it holds the keyboard focus, and Back or Escape goes back; every touch that lands on it
 * stays with it, so the screen beneath does not see it.
 */
public class DialogBase extends Group {

    public DialogBase(BitmapFont font, Color color) {
        setBounds(0, 0, 1280, 720);
        addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) {
                    return false;
                }
                goBack();
                return true;
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
    }

    public DialogBase show(Stage stage) {
        return show(stage, Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.2f)));
    }

    public DialogBase show(Stage stage, Action action) {
        return showWithAction(stage, action);
    }

    public DialogBase showWithAction(Stage stage, Action action) {
        stage.addActor(this);
        stage.setKeyboardFocus(this);
        addAction(action);
        return this;
    }

    public void hide() {
        hide(Actions.fadeOut(0.2f));
    }

    /**
     * Runs the action, then takes the dialog off the stage.
     */
    public void hide(Action action) {
        clearActions();
        addAction(Actions.sequence(action, Actions.removeActor()));
    }

    protected void goBack() {
        dismiss();
    }

    protected void dismiss() {
        onDismiss();
    }

    protected void onDismiss() {
        hide();
    }
}
