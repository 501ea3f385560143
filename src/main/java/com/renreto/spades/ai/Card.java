/*
 * Represents one playing card as face, glow and back sprites, and queues its animations onto a
 * Tween Engine Timeline that the caller supplies. The constructor reads the running SpadesGame for
 * the back style and skin, and builds spriteName from suit and rank. playToSeat, flipIn, hide and
 * animateRotation only push tweens, so nothing changes until the timeline runs.
 */
package com.renreto.spades.ai;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.renreto.spades.SpadesGame;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

public class Card {
	private Sprite faceSprite,glowSprite,backSprite;
	public boolean flipped;
	private Suit suit;
	private Rank rank;
	public String spriteName = "";
	/**
	 * This is read when each Card is built, so gameScreen and skin must already be set before any
	 * card is constructed.
	 */
	SpadesGame game = (SpadesGame) Gdx.app.getApplicationListener();
	public boolean ready;
	/**
	 * Holds three values (10, -10, 0), from which playToSeat picks one at random for each sprite.
	 */
	Array<Float> offsets = new Array<Float>();
	public String code;
	public int order;
	protected Card(Suit suit,Rank rank,TextureRegion face,TextureRegion glow,boolean flipped, int order){
		this.suit=suit;
		this.rank=rank;
		this.faceSprite=new Sprite(face);
		this.glowSprite=new Sprite(glow);
		// At zero scale the face and glow draw at no size until something rescales them.
		faceSprite.setScale(0, 0);
		glowSprite.setScale(0,0);
		// Style 1 selects the "cb-g" back, and every other value falls back to "cb_b".
		if(game.gameScreen.cardBackStyle == 1){
			this.backSprite = new Sprite(game.skin.getSprite("cb-g"));
		}else{
			this.backSprite = new Sprite(game.skin.getSprite("cb_b"));
		}
		this.order = order;
		
		initOffsets();

		ready=true;
		appendSuit();
		faceSprite.setOriginCenter();
		glowSprite.setOriginCenter();
		backSprite.setOriginCenter();
	}
	/**
	 * Builds spriteName as a suit letter followed by a rank number, so SPADES with QUEEN gives
	 * "s12". An unmatched suit leaves the name empty and skips the rank.
	 */
	private void appendSuit() {
		if(this.suit==Suit.HEARTS)this.spriteName +="h";
		else if(this.suit==Suit.DIAMONDS)this.spriteName +="d";
		else if(this.suit==Suit.SPADES)this.spriteName +="s";
		else if(this.suit==Suit.CLUBS)this.spriteName +="c";
		else return;
		appendRank(this.spriteName);
	}
	private void initOffsets() {
		offsets.add(10f);
		offsets.add(-10f);
		offsets.add(0f);
	}
	/**
	 * An unmatched rank leaves only the suit letter. The += changes the local copy, so only the
	 * assignment to spriteName counts.
	 */
	private void appendRank(String initialName) {
		if(this.rank==Rank.ACE)this.spriteName = initialName +="1";
		else if(this.rank==Rank.TWO)this.spriteName = initialName +="2";
		else if(this.rank==Rank.THREE)this.spriteName = initialName +="3";
		else if(this.rank==Rank.FOUR)this.spriteName = initialName +="4";
		else if(this.rank==Rank.FIVE)this.spriteName = initialName +="5";
		else if(this.rank==Rank.SIX)this.spriteName = initialName +="6";
		else if(this.rank==Rank.SEVEN)this.spriteName = initialName +="7";
		else if(this.rank==Rank.EIGHT)this.spriteName = initialName +="8";
		else if(this.rank==Rank.NINE)this.spriteName = initialName +="9";
		else if(this.rank==Rank.TEN)this.spriteName = initialName +="10";
		else if(this.rank==Rank.JACK)this.spriteName = initialName +="11";
		else if(this.rank==Rank.QUEEN)this.spriteName = initialName +="12";
		else if(this.rank==Rank.KING)this.spriteName = initialName +="13";
	}
	public void hide(Timeline timeline){
		timeline.push(Tween.to(backSprite, 4, 0).target(0));
		timeline.push(Tween.to(faceSprite, 4, 0).target(0));
	}
	public void playToSeat(Timeline timeline,final Seat seat){
		if("south".equals(seat.getDirection())){
			timeline.push(Tween.to(backSprite, 3, 0).target(1, 1));
		}
		timeline.push(Tween.to(backSprite, 1, 0).target(seat.areaX, seat.areaY));
		timeline.push(Tween.to(faceSprite, 1, 0).target(seat.areaX, seat.areaY));
		
		
		// MathUtils.random(0,2) includes both ends, and the back and face pick their offsets
		// independently.
		timeline.push(Tween.to(backSprite, 4, 0).target(offsets.get(MathUtils.random(0,2))));
		// The callback runs once this last tween completes, and it moves the card from the HUD
		// deck into the seat's hand only while the deck is non-empty.
		timeline.push(Tween.to(faceSprite, 4, 0).target(offsets.get(MathUtils.random(0,2))).setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> object) {
				//once the card has moved, take it from the deck into the seat's cards
				Card c = Card.this;
				Array<Card> cards=game.hud.deck.cards;
				if(cards.size!=0){
					seat.cards.add(cards.removeIndex(cards.indexOf(c, false)));
				}
			}
		}));
		
	}
	public void draw(SpriteBatch batch){
		// The face is drawn after the back so it lies on top, and the glow is not drawn here.
		backSprite.draw(batch);
		faceSprite.draw(batch);
	}
	public void flipIn(Timeline timeline ,float duration){
		// The back and face tweens in the parallel block run together, and the last face tween
		// starts after both end.
		timeline.beginSequence();
		timeline.beginParallel();
		timeline.push(Tween.to(backSprite, 10, duration).target(0));
		timeline.push(Tween.to(faceSprite, 9, duration).target(1));
		timeline.end();
		timeline.push(Tween.to(faceSprite, 10, duration).target(1));
		timeline.end();
	}
	public Sprite getBackSprite(){
		return backSprite;
	}
	public float getFaceHeight(){
		return faceSprite.getHeight();
	}
	public float getFaceRotation(){
		return faceSprite.getRotation();
	}
	public Sprite getFaceSprite(){
		return faceSprite;
	}
	public float getFaceWidth(){
		return faceSprite.getWidth();
	}
	public float getFaceX(){
		return faceSprite.getX();
	}
	public float getFaceY(){
		return faceSprite.getY();
	}
	public Rank getRank() {
		return rank;
	}
	public int getOrder() {
		return this.order;
	}
	public Suit getSuit() {
		return suit;
	}
	public Sprite getGlowSprite() {
		return this.glowSprite;
	}
	/**
	 * The glow sprite is not moved here, though setRotation turns all three sprites.
	 */
	public void setPosition(float x, float y) {
		faceSprite.setPosition(x, y);
		backSprite.setPosition(x, y);
	}
	public void setRotation(int degrees) {
		backSprite.setRotation(degrees);
		faceSprite.setRotation(degrees);
		glowSprite.setRotation(degrees);
		
	}
	public void animateRotation(Timeline timeline,float duration, float degrees) {
		// These calls replace the centered origins from the constructor with the bottom-left
		// corner, so later rotation and scaling pivot there, and the origins are not restored.
		backSprite.setOrigin(0, 0);
		faceSprite.setOrigin(0, 0);
		glowSprite.setOrigin(0, 0);
		timeline.push(Tween.to(backSprite, 4, duration).target(degrees));
		timeline.push(Tween.to(faceSprite, 4, duration).target(degrees));
	}

}
