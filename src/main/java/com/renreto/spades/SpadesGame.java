/*
 * Holds the shared rendering objects, fonts and colors for a libGDX Spades game, and keeps game
 * state in a libGDX Preferences store named "pref". create builds the camera, shape renderer and
 * sprite batch and opens the loading screen, telling it whether a daily bonus is due. render
 * advances the tween manager and then draws the current screen inside one batch.begin/end pair, so
 * screens draw with the batch already open. Per-round score values are stored under keys built
 * from the round number, the team string and a short suffix, and every one of those setters
 * flushes at once. Platform calls such as sign-in, ads, analytics and sharing go to the
 * PlatformServices object given to the constructor, and are skipped when it is null.
 */
package com.renreto.spades;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.renreto.spades.ai.SpadesTable;
import com.renreto.spades.g.PlatformServices;
import com.renreto.spades.screens.DealScreen;
import com.renreto.spades.screens.GameScreen;
import com.renreto.spades.screens.LoadingScreen;
import com.renreto.spades.screens.MainMenuScreen;
import com.renreto.spades.utils.LocalAssets;
import com.renreto.spades.utils.SpriteAccessor;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import java.util.Date;

public class SpadesGame extends Game {

	public MainMenuScreen mainMenuScreen;
	public SpriteBatch batch;
	public TextureRegion cardRegion;
	public TextureRegion glowRegion;
	private PlatformServices listener;
	public BitmapFont buttonFont;
	public BitmapFont titleFont;
	public BitmapFont largeFont,mediumFont;
	public BitmapFont smallFont,scoreFont;
	public Color blueColor;
	public Color yellowColor;
	public Color whiteColor;
	public Color paleYellowColor;
    public BitmapFont tinyFont;
	public BitmapFont labelFont;
    public Skin skin;
    public DealScreen dealScreen ;
    public GameScreen gameScreen ;
	public OrthographicCamera camera;
	public SpadesTable hud;
    public Preferences prefs;
    /**
     * Created with the game object and released in dispose.
     */
    public AssetManager assets = new AssetManager();
	public ShapeRenderer shapeRenderer;
	public Texture texture;
	/**
	 * Advanced once per frame in render; animateSprite starts its timelines on this manager.
	 */
	public TweenManager tweenManager= new TweenManager();

	/**
	 * Only the color constants and the services object are set here; everything that needs the Gdx
	 * subsystems is built in create.
	 */
	public SpadesGame(PlatformServices servicesListener) {
		yellowColor =Color.valueOf("fffb74");
		paleYellowColor=Color.valueOf("fff84f");
		blueColor= Color.valueOf("0066ff");
		this.listener = servicesListener;
	}
	public void onGameExit() {
		
	}
	
	/**
	 * Resets the stored "roundNo" to 0 before releasing the renderer, the batch, the asset manager
	 * and the LocalAssets cache.
	 */
	public void dispose() {
		setRoundNumber(0);
		onGameExit();
		if(this.shapeRenderer!=null){
			this.shapeRenderer.dispose();
			this.batch.dispose();
		}
		
        assets.dispose();
        LocalAssets.clearAssets();

	}
	

	/**
	 * Tweens are updated before drawing, so sprites are drawn at this frame's tweened values.
	 * super.render draws the active screen while the batch is open, so a screen must not call
	 * batch.begin itself.
	 */
	public void render() {		
		
		tweenManager.update(Gdx.graphics.getDeltaTime());
		batch.begin();
	    super.render();
	    batch.end();

	}

	/**
	 * Must be called while the batch is open, because it ends the batch to draw shapes and then
	 * reopens it. Only on Desktop it fills an opaque black strip 75 high at y 645, which reaches
	 * the top edge of the 720-high camera view (645 + 75 = 720).
	 */
	public void drawTopBar() {
		if(Gdx.app.getType()== Application.ApplicationType.Desktop){
			batch.end();
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.setProjectionMatrix(camera.combined);
			shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			shapeRenderer.setColor(0f, 0f, 0f, 1f);
			shapeRenderer.rect(0, 645, 1280, 75);
			shapeRenderer.end();
			batch.begin();
		}


	}
	
	/**
	 * The camera uses a fixed 1280x720 view with y pointing up. isNewDay runs here, before the
	 * batch exists, and may write the day counter and date to prefs.
	 */
	public void create () {

		prefs			= Gdx.app.getPreferences("pref");
		shapeRenderer = new ShapeRenderer();
		camera 			= new OrthographicCamera();
		camera.setToOrtho(false, 1280, 720);
		camera.update();
		// Catches the Android back key, so the game's screens get it instead of the system.
		Gdx.input.setCatchBackKey(true);
		// The Sprite accessor must be registered before any Tween targets a Sprite, as
		// animateSprite does.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		Tween.setCombinedAttributesLimit(10);

		whiteColor		= Color.valueOf("ffffff");

		setScreen(new LoadingScreen(this, isNewDay()));
		batch = new SpriteBatch();


		
	}
	
	/**
	 * Returns true when the daily bonus should be offered, and keeps the 1..7 day counter in
	 * prefs. On the first run the stored date is the "1stInstall" default: the day is set to 1,
	 * the bonus flag is cleared, today is stored and the result is true. If the weekday prefix
	 * matches the stored one, the result is true only while the bonus flag is still false.
	 * Otherwise the day advances, the flag is cleared and today's date is stored. For example,
	 * stored "Mon…" and today "Tue…" with day 7 give day 1 and a result of true.
	 */
	public boolean checkNewDay(Date date){
		
		 System.out.print(getLastDateTime());
		 String dateToday = date+"";
		 System.out.println(date+"    date today");
		 // compares the first two characters of the date strings (the weekday abbreviation)
		 String date1=""+dateToday.charAt(0)+dateToday.charAt(1);
		 String dateLast=""+getLastDateTime().charAt(0)+getLastDateTime().charAt(1);
			 
			 if(getLastDateTime().equals("1stInstall")){
				 setDay(1);
				 setDailyBonusR(false);
				 prefs.putString("datenTime", ""+date);
				 prefs.flush();
					return true;
			 }else{
				   if ( (date1.equals(dateLast)) ) {
				
					   // A false flag means the bonus for the stored day has not been marked as
					   // received.
					   if(!getDailyBonusR()){
						   return true;
					   }else{
						   return false;
					   }
				   }else{
					   if(getLastDateTime().equals("1stInstall")){
						 setDay(1);
						 setDailyBonusR(false);
						 prefs.putString("datenTime", ""+date);
						 prefs.flush();
						   return true;
					   }
					  
					    else if(date1.equals(dateLast)){
							return false;
						}				   
					   
					   
					   else{
						   
						   // The day counter wraps from 7 back to 1.
						   if(getDay()==7){
							   setDay(1);
						   }else{
							   setDay(getDay()+1);
						   }
						   setDailyBonusR(false);
						   prefs.putString("datenTime", ""+date);
						   prefs.flush();
						   
						   return true;
						   
					   }
				  }

		 }
		 
		 
	}
	/**
	 * checkNewDay treats true as "bonus already granted for the stored day", and clears it
	 * whenever a new day is recorded.
	 */
	public void setDailyBonusR(boolean daily){
    	prefs.putBoolean("dailyBonusR",daily);
    	prefs.flush();
	}
	 public boolean getDailyBonusR(){
			return prefs.getBoolean("dailyBonusR",false);
		 }
	
	/**
	 * Keyed by team alone (team + "bagp"), so this value is not kept per round.
	 */
	public void setBagPoints(String team ,int bagP){
		prefs.putInteger(team+"bagp",bagP).flush();
	}
	
	public int getBagPoints(String team){
		return prefs.getInteger(team+"bagp",0);
	}
	
	public void setOpponentTeamTotalBags(int total){
		prefs.putInteger("opponentTeamTotalBags",total).flush();
	}
	
	public int getOpponentTeamTotalBags(){
		return prefs.getInteger("opponentTeamTotalBags",0);
	}
	
	public void setOpponentTeamTotalPoints(int tP){
		prefs.putInteger("opponentTeamTotalPoints",tP).flush();
	}
	
	public int getOpponentTeamTotalPoints(){
		return prefs.getInteger("opponentTeamTotalPoints",0);
	}
	
	
	
	/**
	 * Keys join round, team and suffix with no separator; round 3 and team "us" give "3usprb".
	 * Every round getter returns 0 for a key that was never written.
	 */
	public void setRoundBid(int round,String team,int prbid){
		prefs.putInteger(round+team+"prb",prbid).flush();
	}
	public int getRoundBid(int round,String team){
		return prefs.getInteger(round+team+"prb",0);
	}
	
	/**
	 * The key uses only round and team, so the bid argument does not affect what is stored.
	 */
	public void setHandMade(int round,String team,int bid,int hm){
		prefs.putInteger(round+team+"hm",hm).flush();
	}
	public int getHandMade(int round,String team){
		return prefs.getInteger(round+team+"hm",0);
	}
	
	
	public void setBags(int round,String team,int bags){
		prefs.putInteger(round+team+"bag",bags).flush();
	}
	public int getBags(int round,String team){
		return prefs.getInteger(round+team+"bag",0);
	}
	
	public void setPoints(int round,String team,int points){
		prefs.putInteger(round+team+"prp",points).flush();
	}
	public int getPoints(int round,String team){
		return prefs.getInteger(round+team+"prp",0);
	}
	
	
	public void setRatingDone(boolean ratingDone){
		prefs.putBoolean("ratingDone",ratingDone);
		prefs.flush();
	}
	
	public void setFeedback(boolean feedback){
		prefs.putBoolean("feedback",feedback);
		prefs.flush();
	}
	
	
	public void setBagTotal(int round,String team,int bagTotal){
		prefs.putInteger(round+team+"bagt",bagTotal).flush();
	}
	public int getBagTotal(int round,String team){
		return prefs.getInteger(round+team+"bagt",0);
	}
	
	

	
	
	public void setTrickPoints(int round,String team,int trickPoints){
		prefs.putInteger(round+team+"trpoints",trickPoints).flush();
	}
	public int getTrickPoints(int round,String team){
		return prefs.getInteger(round+team+"trpoints",0);
	}
	
	public void setBid(int round,String team,int bid){
		prefs.putInteger(round+team+"b",bid).flush();
	}
	
 
	public int getBid(int round,String team){
		return prefs.getInteger(round+team+"b",0);
	}
	
	public void setCount(int round,String team,int count){
		prefs.putInteger(round+team+"c",count).flush();
	}
	public int getCount(int round,String team){
		return prefs.getInteger(round+team+"c",0);
	}

	public int getTrickBags(int round, String team) {

		return prefs.getInteger(round+team+"trb",0);
	}

	public void setTrickBags(int round, String team, int trb) {
		prefs.putInteger(round+team+"trb",trb).flush();
	}


	/**
	 * Stored under the "trp" suffix, separate from the "trpoints" key used by setTrickPoints, so
	 * the two pairs never read each other's values.
	 */
	public int getTrickPoint(int round, String team) {

		return prefs.getInteger(round+team+"trp",0);
	}

	public void setTrickPoint(int round, String team, int trp) {

		prefs.putInteger(round+team+"trp",trp).flush();
	}

	public int getCurrentRound(){		
		return prefs.getInteger("rno",0);
	}
	
	/**
	 * Reports the round to analytics before it is stored.
	 */
	public void setCurrentRound(int roundNo){	
		trackEvent("PLAYING_ROUND",""+roundNo);
		prefs.putInteger("rno", roundNo);
		prefs.flush();
	}

    public void blinkActor(Actor actor, Runnable runnable){
		// A tap on an actor that is still blinking is dropped, so a double click acts once.
		if (actor.hasActions()) return;
		// Fades to half opacity and back, 0.2s each. Actions.sequence returns a SequenceAction, a
		// ParallelAction subclass, so actions added to it run one after another.
		ParallelAction blink = Actions.sequence(Actions.alpha(0.5f,0.2f),Actions.alpha(1f,0.2f));
		// Appended to the sequence, so the runnable fires only after the blink has finished.
		if (null != runnable)
			blink.addAction(Actions.run(runnable));
        actor.addAction(blink);
    }
	/**
	 * Writes "roundNo", a different key from the "rno" used by getCurrentRound and
	 * setCurrentRound; dispose sets it back to 0.
	 */
	public void setRoundNumber(int roundNumber) {
		prefs.putInteger("roundNo",roundNumber).flush();
	}
   public void  animateSprite(Sprite sprite,TweenCallback actionCallback){
	   // A tap on a sprite that is still animating is dropped, so a double click acts once.
	   if (tweenManager.containsTarget(sprite, 9)) return;
	   // Two 0.2s tweens run in parallel, and repeat(1, 0) plays the timeline twice with no delay,
	   // about 0.4s in all, before the callback. The duplicate check above looks only at tweens of
	   // type 9 on this sprite.
	   Timeline.createParallel().push(Tween.to(sprite,9,0.2f).target(0.9f))
			   .push(Tween.to(sprite,5,0.2f).target(0.5f)).repeat(1,0).setCallback(actionCallback).start(tweenManager);
    }
	
	/**
	 * Returns null when no platform services were supplied.
	 */
	public Sprite getSprite(){
		if(listener!=null)
			return listener.getSprite();
		return null;
	}

	public int getGameNo() {
		return prefs.getInteger("gameNo",1);
	}
	
	public void setGameNo(int gameNo) {
		prefs.putInteger("gameNo", gameNo);
	}
	/**
	 * Defaults to 1; checkNewDay keeps it in the range 1..7.
	 */
	public int getDay() {
		return prefs.getInteger("day",1);
	}
	
	public void setDay(int day) {
		prefs.putInteger("day", day);
		prefs.flush();
	}
	
	/**
	 * The "1stInstall" default marks that no date has been stored yet; checkNewDay relies on it to
	 * detect the first run.
	 */
	public String getLastDateTime() {
		return prefs.getString("datenTime","1stInstall");
	}
	
	/**
	 * The status, vibrate and statusM flags all default to true until first set.
	 */
	public boolean getStatus() {
		return prefs.getBoolean("status",true);
	}
	
	public boolean getVibrate() {
		return prefs.getBoolean("vibrate",true);
	}
	
	public boolean getStatusM() {
		return prefs.getBoolean("statusM",true);
	}

	public void setStatus(boolean status) {
		prefs.putBoolean("status", status);
		prefs.flush();
	}
	
	public void setStatusM(boolean status) {
		 prefs.putBoolean("statusM", status);
		prefs.flush();
	}
	
	public void setVibrate(boolean state) {
		prefs.putBoolean("vibrate", state);
		prefs.flush();
	}
	
	public int getUserTeamTotalPoints() {
		return prefs.getInteger("userTeamTotalPoints",0);
	}
	
	public void setUserTeamTotalPoints(int userP) {
		prefs.putInteger("userTeamTotalPoints", userP).flush();
	}
	
	public int getUserTeamTotalBags() {
		return prefs.getInteger("userTeamTotalBags",0);
	}
	
	public void setUserTeamTotalBags(int userb) {
		prefs.putInteger("userTeamTotalBags", userb).flush();
	}
	
	/**
	 * Uses the current system time and is not read-only: through checkNewDay it can write the day
	 * counter, the bonus flag and the date.
	 */
	public boolean isNewDay() {
		Date date = new Date();
		return checkNewDay(date);

	}
	
	public void signIn(){
		if(listener!=null)
			listener.signIn();
	}

	public void rateApp(){
		if(listener!=null)
			listener.rateApp();
	}

	public void showLeaderboard(){
		if(listener!=null)
			listener.showLeaderboard();
	}
	public  void trackEvent(String key,String value){
		if(listener!=null)
			listener.trackEvent(key,value);
	}
	public  void trackFlag(String key,boolean value){
		if(listener!=null)
			listener.trackFlag(key,value);
	}
	public void showAchievements() {
		if(listener!=null)
			listener.showAchievements();

	}
	public void shareApp(){
		if(listener!=null)
			listener.shareApp();
	}
	
	public void showRewardedVideo(){
		if(listener!=null)
			listener.showRewardedVideo();
	}
	
	public void showInterstitial(){
		if(listener!=null)
			listener.showInterstitial();
	}
	
	public void showBanner(){
		if(listener!=null)
			listener.showBanner();
	}
	
	public void hideBanner(){
		if(listener!=null)
			listener.hideBanner();
	}
	
	public void submitScore(){
		if(listener!=null)
			listener.submitScore();
	}

	
	public void openMenu(){
		if(listener!=null)
			listener.openMenu();

	}	
	
	public void launchActivity(Class<?> cls) {	
		if(listener!=null)
			listener.launchActivity(cls);

	}
	public interface GameCallback {
			
	}


	
	public void resize(int width, int height) {
		super.resize(width, height);
	}



}
