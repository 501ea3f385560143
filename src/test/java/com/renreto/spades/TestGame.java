package com.renreto.spades;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.math.Vector2;
import com.renreto.spades.g.PlatformServices;

import java.io.IOException;
import java.nio.IntBuffer;
import java.util.function.Predicate;

/**
 * Runs SpadesGame under the headless backend, with a GL that accepts every shader, on a
 * 1280x720 screen, driven frame by frame from the test thread.
 */
public class TestGame {

    public final SpadesGame game;
    private final App app;

    /** A headless application whose frames the test runs itself. */
    private static class App extends HeadlessApplication {
        App(SpadesGame game) {
            super(game, new HeadlessApplicationConfiguration());
        }

        @Override
        protected void mainLoop() {
        }

        boolean running() {
            executeRunnables();
            return running;
        }
    }

    public TestGame(PlatformServices services) {
        game = new SpadesGame(services);
        app = new App(game);
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = spy(Gdx.graphics);
        doReturn(1280).when(graphics).getWidth();
        doReturn(720).when(graphics).getHeight();
        Gdx.graphics = graphics;
        // The more-apps list server is not part of the project: every request fails, as offline.
        Gdx.net = mock(Net.class);
        doAnswer(call -> {
            ((Net.HttpResponseListener) call.getArgument(1)).failed(new IOException("offline"));
            return null;
        }).when(Gdx.net).sendHttpRequest(any(), any());
        for (String name : new String[]{"pref", "tt"}) {
            Gdx.app.getPreferences(name).clear();
            Gdx.app.getPreferences(name).flush();
        }
    }

    /** Creates the game and runs frames until the main menu shows. */
    public static TestGame started(PlatformServices services) {
        TestGame test = new TestGame(services);
        test.game.create();
        test.frames(5000, () -> test.game.getScreen() == test.game.mainMenuScreen);
        return test;
    }

    /** One frame of dt seconds: tweens, the stage of the shown screen, posted runnables, render. */
    public void frame(Stage stage, float dt) {
        game.tweenManager.update(dt);
        if (stage != null) stage.act(dt);
        app.executeRunnables();
        game.render();
    }

    /** Runs frames of 0.05 s until done holds; fails after max frames. */
    public void frames(int max, java.util.function.BooleanSupplier done) {
        for (int i = 0; i < max; i++) {
            if (done.getAsBoolean()) return;
            frame(stageOfScreen(), 0.05f);
        }
        if (!done.getAsBoolean()) throw new AssertionError("not reached in " + max + " frames");
    }

    public void run(float seconds) {
        for (float t = 0; t < seconds; t += 0.05f) frame(stageOfScreen(), 0.05f);
    }

    /** Whether the game asked the application to quit. */
    public boolean exited() {
        return !app.running();
    }

    public Stage stageOfScreen() {
        if (game.getScreen() == game.mainMenuScreen) return game.mainMenuScreen.stage;
        if (game.getScreen() == game.gameScreen) return game.gameScreen.stage;
        if (game.getScreen() == game.dealScreen) return game.dealScreen.stage;
        return null;
    }

    /** A tap on the actor's centre, given to its stage. */
    public static void click(Actor actor) {
        Stage stage = actor.getStage();
        Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage.touchDown((int) at.x, (int) at.y, 0, 0);
        stage.touchUp((int) at.x, (int) at.y, 0, 0);
    }

    /** The first actor of the type below group that matches. */
    public static <T extends Actor> T find(Group group, Class<T> type, Predicate<T> match) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor) && match.test(type.cast(actor))) return type.cast(actor);
            if (actor instanceof Group) {
                T found = find((Group) actor, type, match);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static <T extends Actor> T find(Stage stage, Class<T> type) {
        return find(stage.getRoot(), type, actor -> true);
    }

    /** The image below group that shows the skin's drawable of that name. */
    public Image image(Group group, String name) {
        return find(group, Image.class, image -> image.getDrawable() == game.skin.getDrawable(name));
    }

    public static Label label(Group group, String text) {
        return find(group, Label.class, label -> label.getText().toString().equals(text));
    }

    /** A tap at a point of the 1280x720 world, given to the shown screen's stage, then the screen, as show() joins them. */
    public void tap(float x, float y) {
        InputMultiplexer input = new InputMultiplexer(stageOfScreen(), (InputProcessor) game.getScreen());
        input.touchDown((int) x, (int) (720 - y), 0, 0);
        input.touchUp((int) x, (int) (720 - y), 0, 0);
    }
}
