/*
 * Shows a dealing screen that loops an animated title, circles four suit sprites through four
 * fixed slots and then hands control to the game's main menu screen. show wires input (stage
 * first, then this screen), places the sprites and starts tweens on game.tweenManager. render
 * draws each frame and picks the status label from two flags that the last suit tween changes.
 * When the suit timeline completes, its callback kills every tween in the manager and sets
 * game.mainMenuScreen. Escape or Back opens an exit dialog on the stage, and any touch release
 * zeroes stored bids, counts and team scores for rounds 1 to 5.
 */
package com.renreto.spades.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.dialogs.ExitGameDialog;
import com.renreto.spades.sound.SoundManager;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

public class DealScreen implements Screen, InputProcessor {


    public SpadesGame game;
    public Sprite  startButton,woodBackground,titleSprite,heartsSprite,clubsSprite,diamondsSprite,spadesSprite;
    /**
     * Slot x coordinates, paired by index with yPositions. Subtracting xOffset of -20 adds 20, so
     * the slots sit at x 614, 620, 664 and 659.
     */
    Array<Float> xPositions = new Array<Float>();
    /**
     * Slot y coordinates from baseY 90: 199, 154, 150 and 193. baseY also places the status label
     * at y 122.
     */
    Array<Float> yPositions = new Array<Float>();
    /**
     * Seconds accumulated from render's delta; it picks the title keyframe and drives the finished
     * check.
     */
    private float stateTime;
    float baseY = 90;
    float xOffset = -20f;
    /**
     * Null until the first render calls flipTitle, which is how render knows to build it.
     */
    private Animation<TextureRegion> flipAnimation;
    public Stage stage;
    /**
     * Select which status label render draws. The constructor sets gettingPlayers, and the final
     * suit tween swaps both.
     */
    private boolean gettingPlayers, shuffling;

    public DealScreen(SpadesGame game){
        this.game = game;
        startButton = game.skin.getSprite("pb");
        woodBackground = game.skin.getSprite("dwood");
        titleSprite = game.skin.getSprite("name");

        heartsSprite = game.skin.getSprite("hr");
        clubsSprite = game.skin.getSprite("cl");
        diamondsSprite = game.skin.getSprite("dm");
        spadesSprite = game.skin.getSprite("sp");
        // Stretches a 1280 by 720 world over the window through the shared game.camera, so stage
        // actors such as the exit dialog use the same coordinates as the batch drawing.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 1280f, 720f, game.camera));

        xPositions.add(594 - xOffset);
        xPositions.add(600 - xOffset);
        xPositions.add(644 - xOffset);
        xPositions.add(639 - xOffset);

        yPositions.add(baseY + 109);
        yPositions.add(baseY + 64);
        yPositions.add(baseY + 60);
        yPositions.add(baseY + 103);
        gettingPlayers = true;

    }

    /**
     * Chains four half-second parallel steps, 2 s in all. In each step every suit moves one slot
     * index forward (mod 4), so after the fourth step each suit is back on the slot show gave it.
     * Trace for clubs: slot 0 (614,199) to 1 (620,154) to 2 (664,150) to 3 (659,193) to 0. It must
     * run after show places the sprites, because each tween starts from the sprite's current
     * values.
     */
    private void animateSuits(){
        Timeline sequence = Timeline.createSequence();
        sequence.beginParallel();
        sequence.push(Tween.to(clubsSprite, 1, 0.5f).target(xPositions.get(1), yPositions.get(1)));
        sequence.push(Tween.to(diamondsSprite, 1, 0.5f).target(xPositions.get(2), yPositions.get(2)));
        sequence.push(Tween.to(spadesSprite, 1, 0.5f).target(xPositions.get(3), yPositions.get(3)));
        sequence.push(Tween.to(heartsSprite, 1, 0.5f).target(xPositions.get(0), yPositions.get(0)));
        sequence.end();
        sequence.beginParallel();
        sequence.push(Tween.to(clubsSprite, 1, 0.5f).target(xPositions.get(2), yPositions.get(2)));
        sequence.push(Tween.to(diamondsSprite, 1, 0.5f).target(xPositions.get(3), yPositions.get(3)));
        sequence.push(Tween.to(spadesSprite, 1, 0.5f).target(xPositions.get(0), yPositions.get(0)));
        sequence.push(Tween.to(heartsSprite, 1, 0.5f).target(xPositions.get(1), yPositions.get(1)).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int event, BaseTween<?> source) {

            }
        }));
        sequence.end();
        sequence.beginParallel();
        sequence.push(Tween.to(clubsSprite, 1, 0.5f).target(xPositions.get(3), yPositions.get(3)));
        sequence.push(Tween.to(diamondsSprite, 1, 0.5f).target(xPositions.get(0), yPositions.get(0)));
        sequence.push(Tween.to(spadesSprite, 1, 0.5f).target(xPositions.get(1), yPositions.get(1)));
        sequence.push(Tween.to(heartsSprite, 1, 0.5f).target(xPositions.get(2), yPositions.get(2)).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int event, BaseTween<?> source) {

            }
        }));
        sequence.end();
        sequence.beginParallel();
        sequence.push(Tween.to(clubsSprite, 1, 0.5f).target(xPositions.get(0), yPositions.get(0)));
        sequence.push(Tween.to(diamondsSprite, 1, 0.5f).target(xPositions.get(1), yPositions.get(1)));
        sequence.push(Tween.to(spadesSprite, 1, 0.5f).target(xPositions.get(2), yPositions.get(2)));
        // Only the last step switches the label from "Getting Players..." to "Shuffling Cards...";
        // both draw at the same spot. It switches as the step begins, so the new label shows
        // while the step runs.
        sequence.push(Tween.to(heartsSprite, 1, 0.5f).target(xPositions.get(3), yPositions.get(3)).setCallbackTriggers(TweenCallback.BEGIN).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int event, BaseTween<?> source) {
                gettingPlayers = false;
                shuffling= true;
            }
        }));
        sequence.end();

        // When the whole sequence ends this screen hands over to mainMenuScreen, so the deal view
        // lasts only as long as the suit steps.
        sequence.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int event, BaseTween<?> source) {
                // killAll also stops the endless start-button pulse and any title tweens, so none
                // keep running for a screen that is no longer shown.
                game.tweenManager.killAll();
                game.setScreen(game.mainMenuScreen);
            }
        });

        sequence.start(game.tweenManager);

    }
    /**
     * Rebuilds the 16-frame title animation from skin regions 1z to 16z at 0.1 s per frame, so one
     * pass lasts 1.6 s. It then starts a 1.9 s tween of type 5 on titleSprite toward 1, delayed 1
     * s when flipUp is true and not delayed otherwise.
     */
    private void flipTitle(boolean flipUp) {

        TextureRegion[][] regions = new TextureRegion[1][16];

        regions[0][0] = new TextureRegion(game.skin.getSprite("1z"));
        regions[0][1] = new TextureRegion(game.skin.getSprite("2z"));
        regions[0][2] = new TextureRegion(game.skin.getSprite("3z"));
        regions[0][3] = new TextureRegion(game.skin.getSprite("4z"));
        regions[0][4] = new TextureRegion(game.skin.getSprite("5z"));
        regions[0][5] = new TextureRegion(game.skin.getSprite("6z"));
        regions[0][6] = new TextureRegion(game.skin.getSprite("7z"));
        regions[0][7] = new TextureRegion(game.skin.getSprite("8z"));
        regions[0][8] = new TextureRegion(game.skin.getSprite("9z"));
        regions[0][9] = new TextureRegion(game.skin.getSprite("10z"));
        regions[0][10] = new TextureRegion(game.skin.getSprite("11z"));
        regions[0][11] = new TextureRegion(game.skin.getSprite("12z"));
        regions[0][12] = new TextureRegion(game.skin.getSprite("13z"));
        regions[0][13] = new TextureRegion(game.skin.getSprite("14z"));
        regions[0][14] = new TextureRegion(game.skin.getSprite("15z"));
        regions[0][15] = new TextureRegion(game.skin.getSprite("16z"));



        flipAnimation = new Animation<TextureRegion>(0.1f, regions[0]);
        Timeline sequence = Timeline.createSequence();
        float alphaTimes = flipUp ? 1 : 0;
        sequence.push(Tween.to(titleSprite, 5, 1.9f).target(1).delay(alphaTimes).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int event, BaseTween<?> source) {

            }
        }));

                //ignite the animation in sequence
        sequence.start(game.tweenManager);

    }

    @Override
    public void dispose() {
        stage.dispose();

    }
    /**
     * For rounds 1 to 5, zeroes each seat's bid, count, hand-made values, points and bags. It also
     * zeroes both teams' trick points, bag totals, trick bags and round bids. Team-wide bag points
     * and totals take no round index, so setting them on every pass still leaves them at 0. Seats
     * are looked up through game.hud, so the HUD must hold four seats before this runs.
     */
    public void resetScores(){
        for (int j = 1; j <= 5; j++) {
            game.setBid(j, game.hud.getSeat(0).getDirection(), 0);
            game.setCount(j, game.hud.getSeat(0).getDirection(), 0);
            game.setHandMade(j, game.hud.getSeat(0).getDirection(), 0, 0);

            game.setPoints(j, game.hud.getSeat(0).getDirection(), 0);
            game.setBid(j, game.hud.getSeat(1).getDirection(), 0);
            game.setCount(j, game.hud.getSeat(1).getDirection(), 0);
            game.setHandMade(j, game.hud.getSeat(1).getDirection(), 0, 0);

            game.setPoints(j, game.hud.getSeat(1).getDirection(), 0);
            game.setBid(j, game.hud.getSeat(2).getDirection(), 0);
            game.setCount(j, game.hud.getSeat(2).getDirection(), 0);
            game.setHandMade(j, game.hud.getSeat(2).getDirection(), 0, 0);

            game.setPoints(j, game.hud.getSeat(2).getDirection(), 0);
            game.setBid(j, game.hud.getSeat(3).getDirection(), 0);
            game.setCount(j, game.hud.getSeat(3).getDirection(), 0);
            game.setHandMade(j, game.hud.getSeat(3).getDirection(), 0, 0);

            game.setPoints(j, game.hud.getSeat(3).getDirection(), 0);
            game.setTrickPoint(j, "opponentT", 0);
            game.setBagPoints("opponentT", 0);
            game.setBagTotal(j, "opponentT", 0);
            game.setTrickPoints(j, "opponentT", 0);
            game.setOpponentTeamTotalBags(0);
            game.setOpponentTeamTotalPoints(0);

            game.setBags(j, game.hud.getSeat(3).getDirection(), 0);

            //set team points
            game.setTrickPoint(j, "userT", 0);

            game.setBagPoints("userT", 0);
            game.setBagTotal(j, "userT", 0);
            game.setTrickPoints(j, "userT", 0);
            game.setBagTotal(j, "userT", 0);
            game.setUserTeamTotalPoints(0);
            game.setUserTeamTotalBags(0);
            //set bags earned

            game.setBags(j, game.hud.getSeat(0).getDirection(), 0);
            game.setBags(j, game.hud.getSeat(1).getDirection(), 0);
            game.setBags(j, game.hud.getSeat(2).getDirection(), 0);
            game.setTrickBags(j, "userT", 0);

            game.setTrickBags(j, "opponentT", 0);

            game.setRoundBid(j, "userT", 0);
            game.setRoundBid(j, "opponentT", 0);

        }
    }

    @Override
    public void hide() {

    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
       // This acts on key release, not press, and returns false so the key stays unconsumed. The
       // stage comes first in show's multiplexer, so it sees the key before this method does.
       if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK){
            game.trackFlag("CLICKED_ON_BACK", true);
            // The dialog goes on this screen's stage, which render draws after the sprites, so it
            // appears above them.
            new ExitGameDialog(game).show(stage);
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void show() {

        // Removes actors left on the stage from an earlier visit, such as an exit dialog.
        stage.clear();
        // The stage is added first so its actors, such as the dialog, receive input before this
        // screen's handlers.
        InputMultiplexer multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
        woodBackground.setPosition(0,0);
        titleSprite.setPosition(380,450);
        // The second call wins; 430,410 is also where render draws the title frames.
        titleSprite.setPosition(430,410);
        startButton.setPosition(495,50);
        if(game.getStatusM()){
            SoundManager.updateMusicVolume();
        }else{
            SoundManager.pauseGameMusic();
        }
        game.launchActivity(GameScreen.class);
        // Reset before tweening so each show starts the pulse from alpha 1 and scale 1, not from
        // wherever a killed tween left it.
        startButton.setAlpha(1f);
        startButton.setScale(1f);

        Timeline sequence = Timeline.createParallel();
        sequence.push(Tween.to(startButton, 5, 0.5f).target(1));
        sequence.push(Tween.to(startButton, 3, 0.5f).target(1.1f, 1.1f));
        sequence.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int event, BaseTween<?> source) {
                // repeat(-1, 0) loops forever with no gap. The tween stays in game.tweenManager
                // until killAll runs in animateSuits' completion callback.
                Tween.to(startButton, 3, 0.8f).target(0.95f, 0.95f).repeat(-1, 0).start(game.tweenManager);

            }
        });

        //ignite the animation in sequence
        sequence.start(game.tweenManager);

        heartsSprite.setSize(43,43);
        clubsSprite.setSize(43,43);
        diamondsSprite.setSize(43,43);
        spadesSprite.setSize(43,43);

        // Start positions equal the slot coordinates: clubs on slot 0, diamonds on 1, spades on 2
        // and hearts on 3. The fourth suit step returns the sprites to this layout.
        clubsSprite.setPosition(594 - xOffset, baseY + 109);
        heartsSprite.setPosition(639 - xOffset, baseY + 103);
        diamondsSprite.setPosition(600 - xOffset, baseY + 64);
        spadesSprite.setPosition(644 - xOffset, baseY + 60);
        animateSuits();

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0f, 1f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.batch.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        // game.batch must already be begun when render is called. This method draws with it and
        // ends it before the stage draws, then begins it again before returning.
        woodBackground.draw(game.batch);
        stateTime += delta;

        // The first frame builds the animation. isAnimationFinished turns true once
        // (int)(stateTime / 0.1) reaches 16, that is from 1.6 s on.
        if (flipAnimation == null) {
            flipTitle(true);
        } else {
            // restart the title animation once it has played through
            if (flipAnimation.isAnimationFinished(stateTime)) {
                flipTitle(false);

            }
        }
        // The looping keyframe index is (int)(stateTime / 0.1) mod 16. For example, stateTime 2.35
        // s gives 23 mod 16 = 7, the region from 8z.
        game.batch.draw(flipAnimation.getKeyFrame(stateTime, true), 430, 410);

        // Draw order puts hearts on top wherever suits overlap during the moves.
        clubsSprite.draw(game.batch);
        diamondsSprite.draw(game.batch);
        spadesSprite.draw(game.batch);
        heartsSprite.draw(game.batch);

        if(gettingPlayers){
            game.buttonFont.draw(game.batch, "Getting Players...", 608,baseY + 32);

        }
        if(shuffling){
            game.buttonFont.draw(game.batch, "Shuffling Cards...", 608,baseY + 32);

        }

        game.drawTopBar();
        // The stage draws with its own batch, so game.batch is ended first to keep two batches
        // from drawing at once. It is begun again afterwards for the caller.
        game.batch.end();

        stage.act();
        stage.draw();
        game.batch.begin();
    }

    @Override
    public void resize(int width, int height) {
        // The stage's viewport wraps game.camera, so this update also applies to the camera that
        // render's batch projects with.
        stage.getViewport().update(width, height);
    }

    @Override
    public void resume() {

    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector3 touchPoint = new Vector3();
        touchPoint.set(screenX, screenY, 0);
        game.camera.unproject(touchPoint);
            // On every touch release, wherever it lands, this zeroes bids, counts, bags and team
            // trick and bag values for rounds 1 to 5. Unlike resetScores, it leaves per-seat
            // points, hand-made values, trick bags and round bids untouched.
            for (int j = 1; j <= 5; j++) {
                game.setBid(j, game.hud.getSeat(0).getDirection(), 0);
                game.setCount(j, game.hud.getSeat(0).getDirection(), 0);

                game.setBid(j, game.hud.getSeat(1).getDirection(), 0);
                game.setCount(j, game.hud.getSeat(1).getDirection(), 0);

                game.setBid(j, game.hud.getSeat(2).getDirection(), 0);
                game.setCount(j, game.hud.getSeat(2).getDirection(), 0);

                game.setBid(j, game.hud.getSeat(3).getDirection(), 0);
                game.setCount(j, game.hud.getSeat(3).getDirection(), 0);

                game.setTrickPoint(j, "opponentT", 0);
                game.setBagPoints("opponentT", 0);
                game.setBagTotal(j, "opponentT", 0);
                game.setTrickPoints(j, "opponentT", 0);

                game.setOpponentTeamTotalBags(0);
                game.setOpponentTeamTotalPoints(0);

                game.setBags(j, game.hud.getSeat(3).getDirection(), 0);

                //set team points
                game.setTrickPoint(j, "userT", 0);

                game.setBagPoints("userT", 0);
                game.setBagTotal(j, "userT", 0);
                game.setTrickPoints(j, "userT", 0);
                game.setBagTotal(j, "userT", 0);

                game.setUserTeamTotalPoints(0);
                game.setUserTeamTotalBags(0);
                //set bags earned

                game.setBags(j, game.hud.getSeat(0).getDirection(), 0);
                game.setBags(j, game.hud.getSeat(1).getDirection(), 0);
                game.setBags(j, game.hud.getSeat(2).getDirection(), 0);
            }
             // Returning false leaves the touch unconsumed.
             return false;
    }
}
