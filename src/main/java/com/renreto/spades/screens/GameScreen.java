/*
 * Runs the in-game table: each frame draws the background, the card table held by game.hud, three
 * buttons, the top bar and an optional ad banner, then a scene2d stage of dialogs on top. show
 * wires a multiplexer with the stage ahead of this class, so open dialogs see touches first.
 * Touches are unprojected through the shared camera and passed to game.hud for card dragging.
 * Button taps play a tick, run game.animateSprite and open a dialog from that animation's
 * callback. show must run before render, since it positions the sprites and starts a new game.
 */
package com.renreto.spades.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.dialogs.DialogBase;
import com.renreto.spades.dialogs.QuitToMenuDialog;
import com.renreto.spades.dialogs.RoundResultDialog;
import com.renreto.spades.dialogs.SettingsDialog;
import com.renreto.spades.sound.SoundManager;
import com.renreto.spades.utils.LayeredSprite;
import com.renreto.spades.utils.ScreenHelper;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

public class GameScreen implements Screen, InputProcessor {
    public float stateTime;
    public ScreenHelper helper;
    Vector3 touchPoint = new Vector3();
    public boolean touched = false;
    public SpadesGame game;
    public Sprite settingsButton,backButton,woodBackground,plusOneSprite,yourTurnSprite;
    public Stage stage;
    public DialogBase quitDialog,overlay;
    /**
     * Static, so it is shared by every GameScreen; each constructor sets it back to false.
     */
    public static boolean ready;
    private final Sprite statsButton;
    public String timerText;
    /**
     * Static like ready, and zeroed both by the constructor and by every show, together with
     * timerText going back to "03:00".
     */
    private static float elapsed;
    public Sprite plusOneFaded;
    private LayeredSprite adBanner;

    public int theme;
    public int cardBackStyle;
    public boolean resetPending;

    public GameScreen(SpadesGame g) {
        game = g;
        helper = new ScreenHelper();
        settingsButton = new Sprite(g.skin.getSprite("settings"));
        backButton = new Sprite(g.skin.getSprite("back"));
        theme = MathUtils.random(1,2);
        theme = 2;
        woodBackground = g.skin.getSprite("dwood");
        plusOneSprite = g.skin.getSprite("plus1");
        statsButton = g.skin.getSprite("stats");
        // Skin.getSprite builds a new Sprite on each call, so this and plusOneSprite share the
        // "plus1" region but can be tinted and moved apart.
        plusOneFaded = g.skin.getSprite("plus1");
        yourTurnSprite = g.skin.getSprite("your-turn");
        // A stretched 1280x720 viewport on the shared camera keeps stage coordinates equal to the
        // world coordinates used for the sprites, whatever the window's aspect ratio.
        stage = new Stage(new ScalingViewport(Scaling.stretch,1280,720,g.camera));
        helper = new ScreenHelper();
        ready = false;
        timerText = "03:00";
        elapsed = 0;

        // the ad banner is not shown in the browser build
        if (Gdx.app.getType()!= Application.ApplicationType.WebGL){
            adBanner = new LayeredSprite(new Sprite(new Texture(Gdx.files.internal("adBg.png"))),
                    new Sprite(new Texture(Gdx.files.internal("adFrame.png"))));
            // This puts the banner's right edge 10 units inside the 1280 edge, so a banner 300
            // wide lands at x = 1280 - 300 - 10 = 970.
            adBanner.setPosition(1280 - adBanner.getWidth() - 10,  70);
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Each release of Escape or Back builds a new quit dialog, unlike the back button, which
        // reuses quitDialog.
        if(keycode== Input.Keys.ESCAPE||keycode==Input.Keys.BACK){
            SoundManager.playTick();
            new QuitToMenuDialog(game).show(stage);
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        touchPoint.set(screenX, screenY, 0);
        // Unprojecting turns window pixels, y pointing down, into the camera's 1280x720 world
        // units, y pointing up, which is the space all sprite bounds use.
        game.camera.unproject(touchPoint);

        game.hud.dragCard(touchPoint);

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        touchPoint.set(screenX,screenY,0);
        game.camera.unproject(touchPoint);
        System.out.println(touchPoint.x+" y "+touchPoint.y);

        game.hud.touchUp(touchPoint);

        // a tap on the ad banner consumes the touch
        if(adBanner!=null&&game.getSprite()!=null&&adBanner.getBoundingRectangle().contains(touchPoint.x,touchPoint.y)){
            SoundManager.playTick();
            game.signIn();
            return true;
        }

        if(settingsButton.getBoundingRectangle().contains(touchPoint.x,touchPoint.y)){
            SoundManager.playTick();
            game.animateSprite(settingsButton, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> event) {
                    game.trackFlag("GameScreen_SETTINGS",true);
                    // Pausing the shared tween manager freezes every running tween, including the
                    // "your turn" pulse, while settings are open.
                    game.tweenManager.pause();
                    new SettingsDialog(game,stage).show(stage);
                    // Scale and alpha go back to 1 so the button is drawn at full size and opacity
                    // once the animation callback has run.
                    settingsButton.setScale(1);
                    settingsButton.setAlpha(1);
                }
            });
        }
        if(backButton.getBoundingRectangle().contains(touchPoint.x,touchPoint.y)){
            SoundManager.playTick();
            game.animateSprite(backButton,new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> event) {
                    game.trackFlag("GameScreen_BACK",true);
                    // Only one quit dialog is kept at a time, so repeated taps do not stack
                    // dialogs; show clears the field on the next visit.
                    if(quitDialog==null) quitDialog = new QuitToMenuDialog(game).show(stage);
                    backButton.setScale(1);
                    backButton.setAlpha(1);
                }
            });
        }else if(statsButton.getBoundingRectangle().contains(touchPoint.x,touchPoint.y)){
            SoundManager.playTick();
            game.animateSprite(statsButton, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> event) {
                    game.trackFlag("GAME_SCREEN_STATS_CLICKED",true);
                    new RoundResultDialog(game,game.hud,game.getCurrentRound(),false).show(stage);
                    statsButton.setScale(1);
                    statsButton.setAlpha(1);
                }
            });
        }

        // This processor is added after the stage, so returning false here leaves no later
        // processor to take the touch.
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        touchPoint.set(screenX,screenY,0);
        game.camera.unproject(touchPoint);

        game.hud.touchDragged(touchPoint);

        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }


    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.batch.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);

        // Draw order sets the layering: later sprites cover earlier ones, so the banner sits above
        // the buttons and table.
        woodBackground.draw(game.batch);

        game.hud.render(game.batch);

        settingsButton.draw(game.batch);
        backButton.draw(game.batch);
        statsButton.draw(game.batch);

        game.drawTopBar();

        if(adBanner!=null) adBanner.draw(game.batch);

        // the stage draws with its own batch, so the shared batch is paused around it
        game.batch.end();
        // act() with no argument advances dialog actions by the frame's graphics delta time.
        stage.act();
        stage.draw();
        game.batch.begin();
    }

    @Override
    public void resize(int width, int height) {
        // Only the stage viewport follows the window; the sprites depend on game.camera, which is
        // left untouched here.
        stage.getViewport().update(width,height);
    }

    @Override
    public void show() {
        // Removes any dialogs still on the stage from an earlier visit to this screen.
        stage.clear();
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);

        Gdx.input.setInputProcessor(multiplexer);
        stateTime = 0;
        game.launchActivity(GameScreen.class);

        // fade the "your turn" sprite in, then keep it pulsing
        Timeline sequence = Timeline.createParallel();
        // A parallel timeline runs both 0.5 s tweens together, and its callback fires once both
        // finish to start an endlessly repeating tween.
        sequence.push(Tween.to(yourTurnSprite,5, 0.5f).target(1));
        sequence.push(Tween.to(yourTurnSprite,3, 0.5f).target(1,1));

        sequence.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> event) {
                Tween.to(yourTurnSprite, 3, 0.8f).target(0.95f, 0.95f).repeat(-1, 0f).start(game.tweenManager);
            }
        }).start(game.tweenManager);

        yourTurnSprite.setPosition(540,140);
        // Alpha is set to 0 before the tween manager's next update, when the tweens read their
        // start values, so the fade begins from transparent.
        yourTurnSprite.setAlpha(0);

        game.hud.resetPlayers();

        settingsButton.setPosition(1150,570);
        backButton.setPosition(40,570);
        // The stats button sits 30 units right of the back button; with a back button 80 wide at x
        // 40 it lands at 40 + 80 + 30 = 150.
        statsButton.setPosition(backButton.getX()+backButton.getWidth()+30,570);

        if(quitDialog!=null) quitDialog = null;

        woodBackground.setPosition(0,0);

        SoundManager.playWelcome();
        game.hud.startNewGame();

        stateTime = 0;
        elapsed = 0;
        timerText = "03:00";

        // Music volume is refreshed when game.getStatusM() is true; otherwise game music is
        // paused.
        if(game.getStatusM()) SoundManager.updateMusicVolume();
        else SoundManager.pauseGameMusic();

        if(adBanner!=null){
            adBanner.shake(0.2f,game.tweenManager);
        }
    }

    @Override
    public void hide() {

    }
}
