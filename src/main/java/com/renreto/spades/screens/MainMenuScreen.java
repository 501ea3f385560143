/*
 * Runs the main menu. It draws a wood background, the play, share and settings sprites, a looping
 * title animation and a flame burst under the play button, and then draws the scene2d stage on
 * top. show() resets sprite positions, stops all running tweens, slides the play button in and
 * fades in a more-apps bar. render() expects game.batch to be begun on entry: it ends the batch to
 * draw the stage and begins it again. Input passes through a multiplexer, stage first, then this
 * screen, where touchUp hit-tests unprojected points against the sprites.
 */
package com.renreto.spades.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.dialogs.ExitAppDialog;
import com.renreto.spades.dialogs.SettingsDialog;
import com.renreto.spades.sound.SoundManager;
import com.renreto.spades.utils.LayeredSprite;
import com.renreto.spades.utils.MoreAppsBar;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

public class MainMenuScreen implements Screen, InputProcessor
{ 
	public SpadesGame game;
	/**
	 * Resting height for the play button. The slide tween targets baseY+10, and render compares
	 * against that same value before it draws the burst.
	 */
	private float baseY;
	public Sprite woodSprite,playSprite,nameSprite,shareSprite,settingsSprite;
	/**
	 * Drawn every frame in index order, after the buttons and before the title.
	 */
	Array<Sprite> leftSprites =new Array<Sprite>(),rightSprites =new Array<Sprite>();
	private Animation<TextureRegion> titleAnimation;
	private Animation<TextureRegion> burstAnimation;
	/**
	 * Resets to 0 each time a title cycle finishes. burstTime is never reset because the burst
	 * always loops.
	 */
	private float titleTime;
	private float burstTime;
	public Stage stage;
	private LayeredSprite adPanel;
	
	public MainMenuScreen(SpadesGame g,boolean landscape)
	{
		game= g;
		baseY=20;
		woodSprite = game.skin.getSprite("dwood");
		playSprite= game.skin.getSprite("play");
		nameSprite=game.skin.getSprite("name");
		shareSprite=game.skin.getSprite("wShare");
		settingsSprite = game.skin.getSprite("settings");
		// A 1280x720 stretched viewport on the game camera, so stage actors share the sprites'
		// coordinate space.
		stage = new Stage(new ScalingViewport(Scaling.stretch, 1280, 720, game.camera));
		// The ad panel exists only off WebGL and stays null otherwise. Every later use checks for
		// null.
		if (Gdx.app.getType()!=Application.ApplicationType.WebGL) {
			adPanel = new LayeredSprite(new Sprite(new Texture(Gdx.files.internal("adBg.png"))),new Sprite(new Texture(Gdx.files.internal("adFrame.png"))));
			// Right-aligned: x = 1280 - width, so a 200-wide panel sits at x = 1080, y = 450.
			adPanel.setPosition(1280-adPanel.getWidth(),450);
		}

	}
	private void loadBurstAnimation()
	{
		TextureRegion[][] flames = new TextureRegion[1][13];

		flames[0][0] = new TextureRegion(game.skin.getSprite("1r"));
		flames[0][1] = new TextureRegion(game.skin.getSprite("2r"));
		flames[0][2] = new TextureRegion(game.skin.getSprite("3r"));
		flames[0][3] = new TextureRegion(game.skin.getSprite("4r"));
		flames[0][4] = new TextureRegion(game.skin.getSprite("5r"));
		flames[0][5] = new TextureRegion(game.skin.getSprite("6r"));
		flames[0][6] = new TextureRegion(game.skin.getSprite("7r"));
		flames[0][7] = new TextureRegion(game.skin.getSprite("8r"));
		flames[0][8] = new TextureRegion(game.skin.getSprite("9r"));
		flames[0][9] = new TextureRegion(game.skin.getSprite("10r"));
		flames[0][10] = new TextureRegion(game.skin.getSprite("11r"));	 
		flames[0][11] = new TextureRegion(game.skin.getSprite("12r"));
		flames[0][12] = new TextureRegion(game.skin.getSprite("13r"));
		// 13 frames at 0.10 s each give a 1.3 s cycle, played looping in render.
		burstAnimation =new Animation<TextureRegion>(0.10f, flames[0]);

	}
	private void loadTitleAnimation(boolean show)
	{
		TextureRegion[][] flames = new TextureRegion[1][16];

		flames[0][0] = new TextureRegion(game.skin.getSprite("1z"));
		flames[0][1] = new TextureRegion(game.skin.getSprite("2z"));
		flames[0][2] = new TextureRegion(game.skin.getSprite("3z"));
		flames[0][3] = new TextureRegion(game.skin.getSprite("4z"));
		flames[0][4] = new TextureRegion(game.skin.getSprite("5z"));
		flames[0][5] = new TextureRegion(game.skin.getSprite("6z"));
		flames[0][6] = new TextureRegion(game.skin.getSprite("7z"));
		flames[0][7] = new TextureRegion(game.skin.getSprite("8z"));
		flames[0][8] = new TextureRegion(game.skin.getSprite("9z"));
		flames[0][9] = new TextureRegion(game.skin.getSprite("10z"));
		flames[0][10] = new TextureRegion(game.skin.getSprite("11z"));	 
		flames[0][11] = new TextureRegion(game.skin.getSprite("12z"));
		flames[0][12] = new TextureRegion(game.skin.getSprite("13z"));
		flames[0][13] = new TextureRegion(game.skin.getSprite("14z"));	 
		flames[0][14] = new TextureRegion(game.skin.getSprite("15z"));
		flames[0][15] = new TextureRegion(game.skin.getSprite("16z"));
		// 16 frames at 0.10 s give a 1.6 s cycle, after which render rebuilds this animation.
		titleAnimation =new Animation<TextureRegion>(0.10f, flames[0]);
		Timeline action = Timeline.createSequence();
		// The name sprite fades to alpha 1 on the first load and to 0 on later loads. The tween
		// runs for 1.9 s after a 1 s delay and uses tween type 5.
		float alpha= 0f;
		if (show)
		{
			alpha = 1f;
		}
		action .push(Tween.to(nameSprite, 5, 1.9f).delay(1f).target(alpha).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int source, BaseTween<?> e) {

			}
		}));
		action.start(game.tweenManager);
	}
	private void slidePlayButton() {
		// Starts off screen at y = -100 and tweens in 0.4 s to (480, baseY+10), which is (480,
		// 30).
		playSprite.setY(-100);
		Timeline action = Timeline.createParallel();
		action.push(Tween.to(playSprite, 1, .4f)
				.target(480,baseY+10));

		action.start(game.tweenManager);
	}

	@Override
	public boolean scrolled (float amountX, float amountY)
	{
		return false;
	}
	@Override
	public void dispose() {

	}

	@Override
	public void hide() {
		System.out.println("Hide is being called");
	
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
		// Escape or Back opens the exit dialog, except on WebGL. The method returns false, so the
		// key is not consumed.
		if(keycode == Keys.ESCAPE||keycode == Keys.BACK ){

			if (Gdx.app.getType()!=Application.ApplicationType.WebGL)
			{
				new ExitAppDialog(game).show(stage);
			}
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
	public void render(float delta) {
		// Clears the frame to opaque green before drawing.
		Gdx.gl.glClearColor(0, 1, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.batch.setProjectionMatrix(game.camera.combined);
		game.shapeRenderer.setProjectionMatrix(game.camera.combined);
		woodSprite.draw(game.batch);
		playSprite.draw(game.batch);
		settingsSprite.draw(game.batch);
		shareSprite.draw(game.batch);

		for (int i=0;i<leftSprites.size;i++){
			leftSprites.get(i).draw(game.batch);
		}
		for (int i=0;i<rightSprites.size;i++){
			rightSprites.get(i).draw(game.batch);
		}

		titleTime += delta;
		// restart the title fade each time the animation cycle completes
		if (titleAnimation== null)
		{
			// On the first frame no animation exists yet, so it is built with show = true.
			loadTitleAnimation(true);
		}else if (titleAnimation.isAnimationFinished(titleTime))
		{
			titleTime = 0;
			loadTitleAnimation(false);
		}
		burstTime +=delta;
		game.batch.draw(titleAnimation.getKeyFrame(titleTime, true), 430,410);
		// The burst appears only while the play button is exactly at its slide target. It is drawn
		// at (517, 137).
		if (playSprite.getY()==baseY+10) {
			game.batch.draw(burstAnimation.getKeyFrame(burstTime,true), 517, baseY+107+10);
		}
		game.drawTopBar();
		if (adPanel !=null) {
			adPanel.draw(game.batch);
		}
		// The stage draws with its own batch, so the game batch is ended first and restarted
		// afterwards for the caller.
		game.batch.end();
		stage.act();
		stage.draw();
		game.batch.begin();
	}

	@Override
	public void resize(int width, int height) {
		// Keeps the 1280x720 stretch mapping in step with the window size.
		stage.getViewport().update(width,height);
	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {

		// Removes the previous more-apps bar and any open dialogs, so repeated show() calls do not
		// stack actors.
		stage.clear();
		InputMultiplexer multiplexer = new InputMultiplexer();	
		// The stage is added first, so dialogs and the bar get input before this screen's hit
		// tests.
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);

		woodSprite.setPosition(0, 0);
		playSprite.setPosition(480,0);
		nameSprite.setPosition(410,480);
		settingsSprite.setPosition(1120+79,480+90);
		shareSprite.setPosition(1120-1, 480+90);
		// Stops every running tween, including a title fade already in progress, before new ones
		// start.
		game.tweenManager.killAll();
		slidePlayButton();
		loadBurstAnimation();
		// Music resumes at the stored volume when the music flag is on, and pauses otherwise.
		if (game.getStatusM()) {
			SoundManager.updateMusicVolume();
		} else {
			SoundManager.pauseGameMusic();
		}
		if (adPanel !=null) {
			adPanel.shake(.2f, game.tweenManager);
		}
		MoreAppsBar bar = new MoreAppsBar(game,"com.renreto.spades",true);
		bar.setPosition(0,80);
		stage.addActor(bar);
		// The bar starts fully transparent and fades in over 0.2 s.
		bar.addAction(Actions.sequence(Actions.alpha(0f),Actions.alpha(1f,.2f)));


	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {

		return false;
	}

	@Override
	public boolean touchDragged( int screenX,  int screenY, int pointer) {

		return false;
	}

	@Override
	public boolean touchUp( int screenX, int screenY, int pointer, int button) {
		Vector3 pos= new Vector3();
		pos.set(screenX,screenY,0);
		// Converts y-down screen pixels into the camera's world units so they can be compared with
		// sprite bounds.
		game.camera.unproject(pos); 	
	// An ad tap counts only when the panel exists and game.getSprite() is non-null. It signs in
	// and consumes the event.
	if (null!=adPanel) {
		if (null != game.getSprite()) {
			if (adPanel.getBoundingRectangle().contains(pos.x, pos.y)) {
				SoundManager.playTick();
				game.signIn();
				return true;
			}
		}
	}
		if (playSprite.getBoundingRectangle().contains(pos.x,pos.y)) 
		{		
			SoundManager.playTick();	
			// The real action runs in the callback after the button animation. Alpha and rotation
			// are then restored for the next visit.
			game.animateSprite(playSprite, new TweenCallback() {
				@Override
				public void onEvent(int source, BaseTween<?> e) {
					game.trackFlag("PLAY_CLICKED",true);
					game.dealScreen.resetScores();
					game.setScreen(game.gameScreen);
					playSprite.setAlpha(1f);
					playSprite.setRotation(1f);
				}
			});

		}
		// Checked separately from play. Settings is tested only when this share check misses. A
		// hit here plays a tick, animates the sprite and then calls rateApp.
		if (shareSprite.getBoundingRectangle().contains(pos.x,pos.y)) 
		{		
			SoundManager.playTick();	
			game.animateSprite(shareSprite, new TweenCallback() {
				@Override
				public void onEvent(int source, BaseTween<?> e) {
					game.trackFlag("SPLASH_SHARE_LINK_CLICKED",true);
					game.rateApp();
					shareSprite.setAlpha(1f);
					shareSprite.setRotation(1f);
				}
			});

		}

		else if (settingsSprite.getBoundingRectangle().contains(pos.x,pos.y))
		{
			SoundManager.playTick();
			game.animateSprite(settingsSprite, new TweenCallback() {
				@Override
				public void onEvent(int source, BaseTween<?> e) {
					game.trackFlag("SETTING_BUTTON_CLICKED_HOME_SCREEN",true);
					new SettingsDialog(game,stage).show(stage);
					settingsSprite.setAlpha(1f);
					settingsSprite.setRotation(1f);
				}
			});
		}

		// Returns false even after a button hit, so the event is never reported as handled.
		return false;
	}

}
