/*
 * Runs one Spades table where a human plays south against three computer seats. It deals, reveals
 * the hands, takes bids, plays tricks, collects them and scores each round, all through chained
 * tween timelines. Each timeline's completion callback starts the next step: dealToPlayers,
 * animateDealing, showHand, then bidding through startBidding, askBid and flipHand, then
 * handleTurn and processPlayerTurn, placeCardAnimated and playCardToTable. After the fourth card
 * it runs finishTrick, highlightTrick, sweepTrick and collectTrick, which loops back to
 * processPlayerTurn or calls endRound. The turn is held in the seats' highlighted flags and the
 * trick in progress in tableCards, while the static flags are shared with other classes. Scores go
 * into the game object per round, per seat and per team, and nil results are written before bag
 * and contract points because those later steps add to them.
 */
package com.renreto.spades.ai;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.dialogs.BidChoiceDialog;
import com.renreto.spades.dialogs.BidNumberDialog;
import com.renreto.spades.dialogs.DialogBase;
import com.renreto.spades.dialogs.RoundResultDialog;
import com.renreto.spades.sound.SoundManager;
import com.renreto.spades.utils.Toast;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import java.util.ArrayList;

public class SpadesTable {
	/**
	 * Static, so it is shared by every instance and by outside classes; endRound sets it, and
	 * startNextRound and resetGame clear it.
	 */
	public static boolean roundFinished;
	/**
	 * True from the moment trick play starts until the last trick of the round is collected;
	 * isHighlightVisible reports it.
	 */
	public static boolean awaitingNextTrick;
	/**
	 * Set by endRound when it scores round 5, the last of the five rounds.
	 */
	public static boolean lastRound;
	/**
	 * Set by placeCardAnimated as soon as any spade starts moving, and cleared at each deal; while
	 * it is false, markPlayableCards keeps spades from being led.
	 */
	public static boolean spadesBroken;
	/**
	 * Set by resetGame so that turn callbacks still queued stop in processPlayerTurn; startNewGame
	 * and startNextRound clear it.
	 */
	public static boolean newGame; 
	SpadesGame game;
	
	/**
	 * Distance from the touch point to the dragged card's face corner, taken on the first drag
	 * event so the card keeps its grip point instead of jumping under the finger.
	 */
	float dragOffsetX;
	float dragOffsetY;
	
	/**
	 * Gates all touch input: dragging and dropping only work while this is true.
	 */
	private boolean playerTurn = false;
	public boolean hasBid = false;
	/**
	 * The card now following the finger, or null when nothing is held.
	 */
	Card draggedCard;
    /**
     * Every card from collected tricks; it is passed to the computer seats' card choice.
     */
    private Array<Card> collectedCards;
	public boolean paused;
	public int lastTrickTotal=-10;
	public int lastBidTotal=-10;
	public int lastHandScore=-10;

	public Deck deck;
	/**
	 * Seats in the fixed order south, west, north, east (indexes 0 to 3). Turn order, team pairing
	 * and many direct index lookups depend on this order.
	 */
	Array<Seat> players; 
	/**
	 * Cards on the table in the order played, so index 0 is the lead; when it reaches four cards,
	 * processPlayerTurn calls finishTrick.
	 */
	Array<Card> tableCards;
	/**
	 * Set only to spades, here and in resetGame; the trick-winner checks compare against it.
	 */
	Suit trumpSuit;
	DialogBase bidDialog;
	private ArrayList<Integer> scoreHistory = new ArrayList<Integer>();

	public SpadesTable(TextureRegion cardTexture, TextureRegion glowTexture) {
		// The running application listener is the game; the table reads scores, the stage, fonts
		// and the tween manager from it.
		game=(SpadesGame) Gdx.app.getApplicationListener();
		deck = new Deck(cardTexture, glowTexture);
		players = new Array<Seat>();	
	
		players.add(new Seat("south"));
		players.add(new Seat("west"));
		players.add(new Seat("north"));
		players.add(new Seat("east"));
		// South gets team 1 or 2 at random, north shares it, and west and east take the other, so
		// partners sit opposite each other.
		players.get(0).team=MathUtils.random(1, 2);
		players.get(2).team=players.get(0).team;
		players.get(1).team=players.get(0).team==1?2:1;
		players.get(3).team=players.get(1).team;
		// South starts with the turn and east is marked done, which rotateDealer treats as the
		// dealer mark.
		players.get(0).highlighted=true;
		players.get(3).done=true;
		tableCards = new Array<Card>();
		collectedCards = new Array<Card>();
		trumpSuit = Suit.SPADES;
	}

	/**
	 * applies the nil bid bonuses and penalties of both teams
	 */
	private void updateBidScores(){

		// South bid nil, and taking any trick fails it. If north also bid nil and failed, the team
		// trick point is -200; if north's nil held, the trick point is 0 and north gets a round
		// bid of 100.
		if(getSeat(0).bid==0){
			if(getSeat(0).tricks>0){
				if(getSeat(2).bid==0){
					if(getSeat(2).tricks>0){
						game.setTrickPoint(game.getCurrentRound(), "userT", -200);
					}else{
						game.setTrickPoint(game.getCurrentRound(), "userT", 0);
						game.setRoundBid(game.getCurrentRound(), getSeat(2).getDirection(), 100);
					}
				}else{
					// South's nil failed and north bid normally: -100 goes to the team trick point
					// and to south's points.
					game.setTrickPoint(game.getCurrentRound(), "userT", -100);
					game.setPoints(game.getCurrentRound(), getSeat(0).getDirection(), -100);
				}
			}
			else{
				// South made nil: the team trick point is +100 and south gets a round bid of 100;
				// north's bid is not examined in this branch.
				game.setTrickPoint(game.getCurrentRound(), "userT", 100);
				game.setRoundBid(game.getCurrentRound(), getSeat(0).getDirection(), 100);
			}
			
		}else{// for user team just check one more player
			// South bid normally, so only a nil by north is scored: -100 if north took a trick,
			// otherwise a round bid of 100 for north.
			if(getSeat(2).bid==0){
				if(getSeat(2).tricks>0){
				game.setTrickPoint(game.getCurrentRound(), "userT", -100);
				game.setPoints(game.getCurrentRound(), getSeat(2).getDirection(), -100);
				}else{
					game.setPoints(game.getCurrentRound(), getSeat(2).getDirection(), 0);
					game.setRoundBid(game.getCurrentRound(), getSeat(2).getDirection(), 100);
				}
			}
		}
		
		
		// for computer players
		if(getSeat(1).bid==0){
			// The same rules for west (index 1) with east (index 3) as partner, written under the
			// opponent team key.
			if(getSeat(1).tricks>0){
				if(getSeat(3).bid==0){
					if(getSeat(3).tricks>0){
					game.setTrickPoint(game.getCurrentRound(), "opponentT", -200);
					}else{
						game.setTrickPoint(game.getCurrentRound(), "opponentT", 0);
						game.setRoundBid(game.getCurrentRound(), getSeat(3).getDirection(), 100);
					}
				}else{
					game.setTrickPoint(game.getCurrentRound(), "opponentT", -100);
					game.setPoints(game.getCurrentRound(), getSeat(1).getDirection(), -100);
				}
			}
			else{
				game.setTrickPoint(game.getCurrentRound(), "opponentT", 100);
				game.setRoundBid(game.getCurrentRound(), getSeat(1).getDirection(), 100);
				
			}
		
		}else{// for opponent team just check one more player
			if(getSeat(3).bid==0){
				if(getSeat(3).tricks>0){
				game.setTrickPoint(game.getCurrentRound(), "opponentT", -100);
				game.setPoints(game.getCurrentRound(), getSeat(3).getDirection(), -100);
				}else{
					game.setPoints(game.getCurrentRound(), getSeat(3).getDirection(), 0);
					game.setRoundBid(game.getCurrentRound(), getSeat(3).getDirection(), 100);
				}
			}
			
		}
		
		
	}
	private void endRound() {
	    game. shareApp();
		// Five rounds make a game, so scoring round 5 flags the last round.
		if(game.getCurrentRound()==5)
			lastRound=true;
		
		roundFinished=true;
		
		// The round is scored and the game counter raised before the result dialog is built and
		// shown.
		scoreRound();
		game.setGameNo(game.getGameNo()+1);
		new RoundResultDialog(game, this, game.getCurrentRound(),true).show(game.gameScreen.stage);
	
	}
	private void scoreRound(){

		// Records each seat's tricks taken for this round.
		game.setHandMade(game.getCurrentRound(), getSeat(0).getDirection(), 00, getSeat(0).tricks);
		game.setHandMade(game.getCurrentRound(), getSeat(1).getDirection(), 00, getSeat(1).tricks);
		game.setHandMade(game.getCurrentRound(), getSeat(2).getDirection(), 00, getSeat(2).tricks);
		game.setHandMade(game.getCurrentRound(), getSeat(3).getDirection(), 00, getSeat(3).tricks);
		// Nil results must be written first: the bag penalty and both team scores below add onto
		// the team trick point these calls set.
		updateBidScores();// set scores for nil bids
		int userScore=0;
		int opponentScore=0;
		
		// overtricks of each player are his bags
		int userplayer1Bags=getSeat(0).tricks- getSeat(0).bid;
		if(userplayer1Bags>0)
			game.setBags(game.getCurrentRound(), "south", userplayer1Bags);
		else
			game.setBags(game.getCurrentRound(), "south", 0);
		
		int opponentplayer1Bags=getSeat(1).tricks- getSeat(1).bid;
		if(opponentplayer1Bags>0)
			game.setBags(game.getCurrentRound(), "west", opponentplayer1Bags);
		else
			game.setBags(game.getCurrentRound(), "west", 0);
		
		int userplayer2Bags=getSeat(2).tricks- getSeat(2).bid;
		if(userplayer2Bags>0)
			game.setBags(game.getCurrentRound(), "north", userplayer2Bags);
		else
			game.setBags(game.getCurrentRound(), "north", 0);
	
		int opponentplayer2Bags=getSeat(3).tricks- getSeat(3).bid;
		if(opponentplayer2Bags>0)
			game.setBags(game.getCurrentRound(), "east", opponentplayer2Bags);
		else
			game.setBags(game.getCurrentRound(), "east", 0);
		
		// get user team total bags and compare
		int storedUserBags= game.getUserTeamTotalBags();
		// Example: 8 stored bags plus 1 and 2 new gives 11, which reaches 10. The carried total
		// becomes 1, the team gains one bag point and 100 is taken off its trick point.
		int userTBags=storedUserBags+userplayer1Bags+userplayer2Bags;
		if(userTBags>=10){ // have bag points
			game.setBagTotal(game.getCurrentRound(), "userT", (userplayer1Bags+userplayer2Bags));
			game.setUserTeamTotalBags(userTBags-10);
			game.setBagPoints("userT", game.getBagPoints("userT")+1);// add team bag points
			// subtract 100 points off
			game.setTrickPoint(game.getCurrentRound(), "userT", -100+game.getTrickPoint(game.getCurrentRound(), "userT"));
		}else{
			// Below ten, the round's bag total and the carried total change only when the two
			// seats' sum is zero or more. Otherwise the round shows 0 bags and the stored total
			// stays as it was.
			int userbagsto_set=userplayer1Bags+userplayer2Bags;
			if(userbagsto_set>=0) {
                game.setBagTotal(game.getCurrentRound(), "userT", userbagsto_set);
            }else {
                game.setBagTotal(game.getCurrentRound(), "userT",0);
            }
			
			if(userbagsto_set>=0) {
                game.setUserTeamTotalBags(userTBags);
            }
			else {
                game.setUserTeamTotalBags(storedUserBags);
            }
		}
		
		// get opponent team total bags and compare
		int storedOpponentBags= game.getOpponentTeamTotalBags();
		// The same bag rule for west and east, against the opponent team's carried total.
		int opponentTBags=storedOpponentBags+opponentplayer1Bags+opponentplayer2Bags;
		if(opponentTBags>=10){ // have bag points
			game.setBagTotal(game.getCurrentRound(), "opponentT",(opponentplayer1Bags+opponentplayer2Bags));
			game.setOpponentTeamTotalBags(opponentTBags-10);
			game.setBagPoints("opponentT", game.getBagPoints("opponentT")+1);// add team bag points
			// subtract 100 points off
			game.setTrickPoint(game.getCurrentRound(), "opponentT", -100+game.getTrickPoint(game.getCurrentRound(), "opponentT"));
		}else{
			int iabags=opponentplayer1Bags+opponentplayer2Bags;
			if(iabags>=0) {
                game.setBagTotal(game.getCurrentRound(), "opponentT", iabags);
            }else {
                game.setBagTotal(game.getCurrentRound(), "opponentT", 0);
            }
			
			if(iabags>=0) {
                game.setOpponentTeamTotalBags(opponentTBags);
            }
			else {
                game.setOpponentTeamTotalBags(storedOpponentBags);
            }
		}
		
		
		// score user round points
		int bidTotal=getSeat(0).bid+getSeat(2).bid;
		// Contract points for south and north together. Bid 5 with 7 tricks gives 50 + 2 = 52,
		// exactly 5 gives 50, and fewer than 5 gives -50.
		int tricksTotal=getSeat(0).tricks+getSeat(2).tricks;
		if(tricksTotal>bidTotal){
			userScore=(bidTotal*10)+(tricksTotal-bidTotal);
		}else if(tricksTotal==bidTotal){
			userScore=(bidTotal*10);
		}else if(tricksTotal<bidTotal){
			userScore=-(bidTotal*10);
		}
		
		// Adds the nil and bag adjustments recorded above; the sum is stored as the round's team
		// points and added to the running team total.
		userScore = userScore + game.getTrickPoint(game.getCurrentRound(), "userT"); // add trick points to score
		game.setTrickPoints(game.getCurrentRound(),  "userT", userScore);
		
		game.setUserTeamTotalPoints(game.getUserTeamTotalPoints()+ userScore);
		// add up scores for computer team
		bidTotal=getSeat(1).bid+getSeat(3).bid;
		// The same contract computation for west and east.
		tricksTotal=getSeat(1).tricks+getSeat(3).tricks;
		if(tricksTotal>bidTotal){                                      
			opponentScore=(bidTotal*10)+(tricksTotal-bidTotal);
		}else if(tricksTotal==bidTotal){
			opponentScore=(bidTotal*10);
		}else if(tricksTotal<bidTotal){
			opponentScore=-(bidTotal*10);
		}
		opponentScore = opponentScore + game.getTrickPoint(game.getCurrentRound(), "opponentT");
		game.setTrickPoints(game.getCurrentRound(),  "opponentT", opponentScore);
		game.setOpponentTeamTotalPoints(game.getOpponentTeamTotalPoints()+opponentScore);
	}
	/**
	 * places a computer player's hand at his seat and fans it out
	 */
	protected void layoutPlayerCards(Timeline s, Seat t) {
		float off_by=0;
		// Puts each card at its seat's spot and base rotation: west 0, north -80, east -180. South
		// has no case, so its cards keep their place and the fan starts at 0.
		for (Card card : t.cards) {
			if (t.getDirection().equals("west")) {
				card.setRotation(0);
				card.setPosition(105, 370);
				off_by=0;
			} else if ((t.getDirection().equals("north"))) {
				card.setRotation(-80);
				card.setPosition(620, 600);
				off_by=-80;
			}else if ((t.getDirection().equals("east"))) {
				card.setRotation(-180);
				card.setPosition(1190, 370);
				off_by=-180;
			}
		}
		// Fans the hand, with each card's rotation 10 below the previous one; east's 13 cards run
		// from -180 down to -300.
		for (int i = 0; i < t.cards.size; i++) {
			t.cards.get(i).animateRotation(s,0,off_by);
			off_by-=10;
		}
		
	}

	/**
	 * redraws the hand of the given side after a card left it
	 */
	private void drawHandSide(String dir) {
		Timeline s = Timeline.createParallel();
		int oy=10;
		int deltay=10;
		int deltax=65;
		float off_by=0;
		float duration=.5f;
		// Centres south's row from its card count using integer division. With 13 cards, modulator
		// is -1027 and ox is 670 - 513 = 157; each later card sits 65 further right.
		int modulator=13-(players.get(0).cards.size)*80;
		float ox=670+(modulator)/2;
		if(dir.equals("south")){
			for (int i = 0; i < this.players.get(0).cards.size; i++) {
				s.push(Tween.to(this.players.get(0).cards.get(i).getFaceSprite(), 1, duration).target(ox, oy));
				s.push( Tween.to(this.players.get(0).cards.get(i).getBackSprite(), 1, duration).target(ox, oy));
				ox=ox+deltax;
			}
		}
		// Computer hands use staggered tweens: duration+=.1f yields 0.2 for the first card, 0.3
		// for the next, and so on.
		duration=.1f;
		if(dir.equals("east")){
			// The fan start shifts by half a step for each card already played. East with 10 cards
			// starts at -180 - 15 = -195 and falls by 10 per card.
			off_by=-180;
			off_by=off_by-(13-players.get(3).cards.size)*deltay/2;
			for (int i = 0; i < this.players.get(3).cards.size; i++) {
				Sprite s1=this.players.get(3).cards.get(i).getBackSprite();
				// Rotates about the sprite's corner rather than its centre.
				s1.setOrigin(0, 0);
				s.push(Tween.to(s1, 4, duration+=.1f).target(off_by));
				off_by=off_by-deltay;
				
			}
		}else if(dir.equals("west")){
			off_by=0;
			off_by=off_by-(13-players.get(1).cards.size)*deltay/2;
			for (int i = 0; i < this.players.get(1).cards.size; i++) {
				Sprite s1=this.players.get(1).cards.get(i).getBackSprite();
				s1.setOrigin(0, 0);
				s.push(Tween.to(s1, 4, duration+=.1f).target(off_by));
				off_by=off_by-deltay;
				
			}

		}else if(dir.equals("north")){
			off_by=-80;
			off_by=off_by-(13-players.get(2).cards.size)*deltay/2;
			for (int i = 0; i < this.players.get(2).cards.size; i++) {
				Sprite s1=this.players.get(2).cards.get(i).getBackSprite();
				s1.setOrigin(0, 0);
				s.push(Tween.to(s1, 4, duration+=.1f).target(off_by));
				off_by=off_by-deltay;
				
			}

		}
		
		s.setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int typ, BaseTween<?> event) {
			}
		});	
	s.start(game.tweenManager);
	}
	
	/**
	 * when every player has played their hands
	 */
	private void finishTrick() {
		// The trick is complete: the winning card is flagged for its glow, and its owner, found
		// through the seat tag in the card's code, gets the lead.
		Card played = getWinningCard();
		selectCard(played);		
		setTurnFromCard(played);
		// Each branch picks a point near the winning seat; highlightTrick passes it on to
		// sweepTrick as the place the trick is swept to.
		float oy=320;
		float ox=150;
	if(played.code.equals("south")){
		oy=70;
		ox=600;
		highlightTrick(ox,oy,players.get(0));
	}else if(played.code.equals("west")){
			ox=150;
			oy=320;
			highlightTrick(ox,oy,players.get(1));
		}
		else if(played.code.equals("north")){
			oy=490;
			ox=620;
			highlightTrick(ox,oy,players.get(2));
		}
		else if(played.code.equals("east")){
			ox=1050;
			oy=320;
			highlightTrick(ox,oy,players.get(3));
		}

	}
	/**
	 * @return the player whose turn it is, or the first player
	 */
	private Seat findTurnPlayer() {
		// Falls back to south when no seat is highlighted, unlike findActivePlayer, which returns
		// null.
		Seat tp=null;
		for (int i = 0; i < players.size; i++) {
		
				if (players.get(i).highlighted) {
					tp=players.get(i);
					break;
				}
		}
		if(tp==null)
			tp=players.get(0);
		return tp;
	}
	/**
	 * determine which card won the trick
	 */
	private Card getWinningCard() {
		Card winningCard = null;
		// Any spade on the table wins, and the highest-ordered spade is taken.
		if(hasTrumpPlayed()==true){// only get highest trump card played
			for (int i = 0; i < tableCards.size; i++) {
				if (tableCards.get(i).getSuit() == trumpSuit) {
					if(winningCard==null)
						winningCard=tableCards.get(i);
					if(winningCard.getOrder()<tableCards.get(i).getOrder())
						winningCard=tableCards.get(i);
				}
			}
			
		}else{
		// With no spades, the lead stands unless a later card of the same suit has a higher order,
		// so off-suit cards never win. Example: a heart 9 lead, then a club king, a heart jack and
		// a heart 3 gives the heart jack. This reads indexes 0 to 3, and it is only called once
		// four cards are down.
		winningCard = tableCards.get(0);
		if (tableCards.get(1).getSuit() == winningCard.getSuit()
				&& tableCards.get(1).getOrder() > winningCard.getOrder()) {
			winningCard = tableCards.get(1);
		}
		if (tableCards.get(2).getSuit() == winningCard.getSuit()
				&& tableCards.get(2).getOrder() > winningCard.getOrder()) {
			winningCard = tableCards.get(2);
		}
		if (tableCards.get(3).getSuit() == winningCard.getSuit()
				&& tableCards.get(3).getOrder() > winningCard.getOrder()) {
			winningCard = tableCards.get(3);
		}
		}
		
		return winningCard;
	}
	/**
	 * Index of the highlighted seat, or 0 (south) when none is highlighted.
	 */
	private int getActiveIndex() {
		for (int i = 0; i < players.size; i++) {
			if (players.get(i).highlighted) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Flips all of the user's cards at once. When the flip ends, show decides whether the user
	 * still picks a bid number or has already passed.
	 */
	private void flipHand(final Array<Card> hand, final boolean show) {
		Timeline seq = Timeline.createParallel();
		for (Card card : hand)
			card.flipIn(seq, .2f);

		seq.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int typ, BaseTween<?> event) {
				if (show) {
					new BidNumberDialog(game, new BidNumberDialog.NumberListener() {
						@Override
						public void choose(int n) {
							// A chosen 0 is stored as passed so that allBidsPlaced counts it.
							getSeat(0).bid = n;
							if(n==0)
								getSeat(0).passed=true;
							game.setBid(game.getCurrentRound(), players.get(0).getDirection(), n);
							// If the user was the last to bid, play starts with the highlighted
							// seat; otherwise bidding goes on at west.
							if (allBidsPlaced()) {
								System.out
										.println("called flip ........................"
												+ show);
								handleTurn(findActivePlayer());
								return;
							}
							askBid(players.get(1), 1);
						}
					}).show(game.gameScreen.stage);
				} else {
					// check all bids were placed
					if (allBidsPlaced() == false) {
						// The user passed, so bidding continues with west unless every seat has
						// already bid.
						askBid(players.get(1), 1);
						return;
					}
					handleTurn(findActivePlayer());
				}
			}
		});
		seq.start(game.tweenManager);
	}

	
	/**
	 * plays a computer player's card face up onto the table
	 */
	private void playCardToTable(final Card selected, float defaultX,
			float defaultY, final Seat player) {
		float toX, toY;
		Sprite cc;

		toX = defaultX;
		toY = defaultY;

		selected.getFaceSprite().setOriginCenter();
		selected.getBackSprite().setOriginCenter();
		selected.getGlowSprite().setOriginCenter();
		cc = selected.getFaceSprite();

		// Shifts face, back and glow by the same per-seat offset from the target point so the
		// three sprites stay aligned.
		if ((selected.code.equals("west"))) {
			cc.setPosition(toX + 12, toY - 85);
			selected.getBackSprite().setPosition(toX + 12, toY - 85);
			selected.getGlowSprite().setPosition(toX + 12, toY - 85);
		} else if (selected.code.equals("north")) {
			cc.setPosition(toX - 90, toY - 117);
			selected.getBackSprite().setPosition(toX - 90, toY - 117);
			selected.getGlowSprite().setPosition(toX - 90, toY - 117);

		} else if ((selected.code.equals("east"))) {
			cc.setPosition(toX - 101, toY);
			selected.getBackSprite().setPosition(toX - 101, toY);
			selected.getGlowSprite().setPosition(toX - 101, toY);
		}
		// The face-up reveal: the back tweens to 0 while the face and glow grow slightly, then
		// settle. North ends at 1.1, west and east at 1.05.
		Timeline as = Timeline.createParallel();

		if (!selected.code.equals("west")
				&& !selected.code.equals("east")) {
			as.beginSequence();
			as.beginParallel();
			as.push(
					Tween.to(selected.getBackSprite(),
							10, .2f).target(0));
			as.push(
					Tween.to(selected.getFaceSprite(),
							9, .2f).target(1.07f));
			as.push(
					Tween.to(selected.getGlowSprite(),
							9, .2f).target(1.07f));
			as.end();
			as.push(
					Tween.to(selected.getFaceSprite(),
							10, 0.2f).target(1.1f));
			as.push(
					Tween.to(selected.getGlowSprite(),
							10, 0.2f).target(1.1f));
		} else {
			as.beginSequence();
			as.beginParallel();
			as.push(
					Tween.to(selected.getBackSprite(),
							10, .2f).target(0));
			as.push(
					Tween.to(selected.getFaceSprite(),
							9, .2f).target(1.1f));
			as.push(
					Tween.to(selected.getGlowSprite(),
							9, .2f).target(1.1f));
			as.end();
			as.push(
					Tween.to(selected.getFaceSprite(),
							10, 0.2f).target(1.05f));
			as.push(
					Tween.to(selected.getGlowSprite(),
							10, 0.2f).target(1.05f));
		}

		as.end();

		as.setCallback(new TweenCallback() {

			@Override
			public void onEvent(int typ, BaseTween<?> event) {
				// Only after the animation does the card count as played: it joins the table,
				// leaves the hand, the hand is redrawn, the turn moves on and the next seat is
				// asked to play.
				tableCards.add(selected);
				player.cards.removeValue(selected, true);
				if (player.getDirection().equals("south")) {
					markAllPlayable();
				}
				drawHandSide(player.getDirection());
				advanceTurn(player);
				processPlayerTurn(findActivePlayer());

			}
		});

		as.start(game.tweenManager);

	}

	/**
	 * Returns null when no seat is highlighted; callers pass the result straight on, so a seat
	 * must be highlighted before this is called.
	 */
	private Seat findActivePlayer() {
		for (int i = 0; i < players.size; i++) {
			if (players.get(i).highlighted) {
				return players.get(i);
			}
		}
		return null;
	}

	/**
	 * finds which playable card of the user was touched
	 */
	private Card findCardAt(Vector3 touchPoint) {
		// Walks from the last card down because later cards are drawn on top, so an overlapped
		// touch picks the visible card; cards not marked ready are skipped.
		for (int i = players.get(0).cards.size - 1; i >= 0; i--)
			if (players.get(0).cards.get(i).ready) {
				if (players.get(0).cards.get(i).getFaceSprite()
						.getBoundingRectangle()
						.contains(touchPoint.x, touchPoint.y)) {
					return players.get(0).cards.get(i);
				}
			}
		return null;
	}

	/**
	 * marks the card that won the trick
	 */
	private void selectCard(Card card) {
		// render and highlightTrick use flipped to draw the winning card's glow.
		card.flipped = true;
		card.code.equals("south");
	}

	/**
	 * Tags each card with its holder's seat name; finishTrick, setTurnFromCard and playCardToTable
	 * read the tag once the card has left the hand.
	 */
	private void assignCardSides() {
		for (int i = 0; i < players.get(0).cards.size; i++)
			players.get(0).cards.get(i).code = "south";
		for (int i = 0; i < players.get(1).cards.size; i++)
			players.get(1).cards.get(i).code = "west";
		
		for (int i = 0; i < players.get(3).cards.size; i++)
			players.get(3).cards.get(i).code = "east";
		for (int i = 0; i < players.get(2).cards.size; i++)
			players.get(2).cards.get(i).code = "north";
	}

	/**
	 * hides the handling where a players plays a card towards the table
	 */
	private void placeCardAnimated(final Card card, final Seat seat, final float x, final float y, final float rotate) {
		
		// East and west cards take 0.4 s to reach the table, the others 0.2 s.
		float PERIOD =0.20f;
		if(seat.getDirection().equals("east")||seat.getDirection().equals("west")){
			PERIOD=.4f;
			
		}
		final float eachPERIOD = PERIOD;
		Timeline soe = Timeline.createParallel();
		
		// South's card is already face up, so it only moves and grows. Computer cards also rotate
		// toward rotate, and all their tweens start after a 0.2 s delay.
		if ((seat.getDirection().equals("south"))) {
			soe.push( Tween.to(card.getFaceSprite(),
							1, eachPERIOD).target(x+8, y+4));
			soe.push(	Tween.to(card.getFaceSprite(),	3, eachPERIOD).target(1.1f, 1.04f));
			soe.push(
					Tween.to(card.getGlowSprite(),
							3, eachPERIOD).target(1.1f, 1.04f));

			soe.push(
					Tween.to(card.getGlowSprite(),
							1, eachPERIOD).target(x+8, y+4));
		} else {
			soe.push( Tween.to(card.getBackSprite(),
					4, eachPERIOD).delay(0.2f).target(rotate));
			soe.push( Tween.to(card.getBackSprite(),
					1, eachPERIOD).delay(0.2f).target(x, y));
			
			soe.push( Tween.to(card.getFaceSprite(),
					1, eachPERIOD).delay(0.2f).target(x, y));
			
			soe.push(
					Tween.to(card.getGlowSprite(),
							1, eachPERIOD).delay(0.2f).target(x, y));
			
			soe.push(
					Tween.to(card.getBackSprite(),
							3, eachPERIOD).delay(0.2f).target(1.3f, 1.3f));
		}

		// Spades count as broken the moment a spade starts moving, before it lands.
		if (SpadesTable.spadesBroken == false
				&& card.getSuit() == Suit.SPADES)
			SpadesTable.spadesBroken = true;

		soe.setCallback(new TweenCallback() {

			@Override
			public void onEvent(int typ, BaseTween<?> event) {
				SoundManager.playCardSwipe();
				// Computer cards still need the face-up flip in playCardToTable, which ends with
				// the same bookkeeping this branch does directly for south.
				if (!seat.getDirection().equals("south")) {
					playCardToTable(card, x, y, seat);
				} else {
					tableCards.add(card);
					seat.cards.removeValue(card, true);
					if (seat.getDirection().equals("south")) {
						markAllPlayable();
					}
					drawHandSide(seat.getDirection());
					advanceTurn(seat);
					processPlayerTurn(findActivePlayer());
				}
			}
		});
		soe.start(game.tweenManager);
	}

	/**
	 * gathers the trick in the middle and moves it to the winner
	 */
	private void sweepTrick(float overTxOffset, float overTxOffset2,
			final Seat seat) {
		
		Timeline seqq = Timeline.createSequence();
		seqq.beginParallel();
		float xxx = overTxOffset;
		float yyy = overTxOffset2;
		float period = 0.5f;
		float ddd = .5f;
		float initdelay = 0.3f;
		Card fc = null;
		// Finds the winning card so every card can turn to its rotation while gathering.
		for (int i = 0; i < tableCards.size; i++) {
			if (tableCards.get(i).flipped) {
				fc = tableCards.get(i);
				break;
			}

		}
		// First phase: every card moves to the table centre (640, 360) less half a card, so the
		// cards stack centred.
		for (int i = 0; i < tableCards.size; i++) {
			Card card = tableCards.get(i);
			
			seqq.push(
					Tween.to(card.getFaceSprite(), 1,
							period).delay(initdelay).target(
							640 - card.getFaceWidth() / 2f, 
							(360 - card.getFaceHeight() / 2f)));
			seqq.push(
					Tween.to(card.getBackSprite(), 1,
							period).delay(initdelay).target(
							640 - card.getFaceWidth() / 2f, 
							360 - card.getFaceHeight() / 2f));
			seqq.push(
					Tween.to(card.getGlowSprite(), 1,
							period).delay(initdelay).target(
							640 - card.getFaceWidth() / 2f, 
							(360 - card.getFaceHeight() / 2f)));
			
			if (fc != null) {
				seqq.push(Tween.to(card.getFaceSprite(),
						4, period).delay(initdelay).target(
						fc.getFaceRotation()));
				seqq.push(Tween.to(card.getBackSprite(),
						4, period).delay(initdelay).target(
						fc.getFaceRotation()));
				seqq.push(Tween.to(card.getGlowSprite(),
						4, period).delay(initdelay).target(
						fc.getFaceRotation()));
			}
		}

		seqq.end();
		// Second phase: the stack moves to the winner's point and its scale tweens to 0 over 0.8
		// s.
		seqq.beginParallel();
		for (int i = 0; i < tableCards.size; i++) {
			Card trick = tableCards.get(i);
			seqq.push(
							Tween.to(trick.getFaceSprite(),
									1, period).delay(initdelay ).target(
									xxx, yyy));
			seqq.push(
							Tween.to(trick.getBackSprite(),
									1, period).delay(initdelay).target(
									xxx, yyy));
			seqq.push(
							Tween.to(trick.getFaceSprite(),
									5, .8f).delay(initdelay ).target(
									0, 0));
			
			seqq.push(
							Tween.to(trick.getBackSprite(),
									5, .8f).delay(initdelay).target(
									0, 0));
			if (trick.flipped) {
				seqq.push(Tween.to(trick.getGlowSprite(),
						5, .8f).delay(initdelay ).target( 0, 0));
				
				seqq.push(Tween.to(trick.getGlowSprite(),
						1, ddd).delay(initdelay).target( 
								xxx, yyy));
				// The winner's face is hidden as soon as the timeline is built, not when it plays,
				// so only its glow travels with the stack.
				trick.getFaceSprite().setAlpha(0);
			}
		}
		
		seqq.end();
		
		seqq.setCallback(new TweenCallback() {

			@Override
			public void onEvent(int typ, BaseTween<?> event) {
				// at the point we have to assign this trick to the winner
				collectTrick(seat);
			}
		});
		seqq.start(game.tweenManager);
	}

	/**
	 * starts play once bidding is over
	 */
	private void handleTurn(Seat seat) {
		// Trick play has started; this stays true until collectTrick sees the last trick.
		awaitingNextTrick = true;
		// South still holding 13 cards means no trick has been played yet. If south leads, its
		// playable cards are marked now, and then west and north are topped up from any cards left
		// in the deck.
		if (players.get(0).cards.size == 13) {
			if (seat.getDirection().equals("south")) {
				markPlayableCards();
			}
			fillHandsFromDeck();
		}
		if (seat.getDirection().equals("south")) {
			playerTurn = true;
		} else {
			playerTurn = false;
			processPlayerTurn(seat);
		}
	}

	/**
	 * tops up the west and north hands to ten cards from the deck
	 */
	private void fillHandsFromDeck() {
		// Acts only while the deck has cards; each hand that was topped up is laid out again.
		if (deck.cards.size != 0) {
			if (players.get(1).cards.size < 10) {
				while (players.get(1).cards.size < 10) {
					if (deck.cards.size != 0) {
						players.get(1).cards.add(deck.cards.pop());
					}
				}
				showPlayerCards(players.get(1));
			}
			if (players.get(2).cards.size < 10) {
				while (players.get(2).cards.size < 10) {
					if (deck.cards.size != 0) {
						players.get(2).cards.add(deck.cards.pop());
					}
				}
				showPlayerCards(players.get(2));
			}
		}
	}

	/**
	 * Lays out one computer hand on its own timeline; the completion callback does nothing
	 * further.
	 */
	private void showPlayerCards(final Seat s) {
		// animate the players hand
		Timeline as = Timeline.createParallel();
		layoutPlayerCards(as, s);
		
		as.setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
			}
		});
		as.start(game.tweenManager);
	}

	private void resetGameState() {
		// Clears every per-round record, rounds 1 to 5, for each seat and team; the team totals
		// and bag points are zeroed as well, once on each pass.
		for (int i = 1; i <= 5; i++) {
			game.setBid(i, players.get(0).getDirection(), 0);
			game.setCount(i,  players.get(0).getDirection(), 0);
			game.setHandMade(i, players.get(0).getDirection(), 0,0);
			
			game.setTrickBags(i, "userT", 0);
			game.setPoints(i,getSeat(0).getDirection(), 0);
			game.setTrickPoint(i,"userT", 0);
			game.setBagPoints("userT", 0);
			game.setBagTotal(i, "userT", 0);
			game.setTrickPoints(i,"userT", 0);
			
			game.setBags(i, players.get(0).getDirection(), 0);

			game.setBid(i, players.get(1).getDirection(), 0);
			game.setCount(i,  players.get(1).getDirection(), 0);
			game.setHandMade(i, players.get(1).getDirection(), 0,0);
			game.setBags(i, players.get(1).getDirection(), 0);
			game.setPoints(i,getSeat(1).getDirection(), 0);

			game.setBid(i, players.get(2).getDirection(), 0);
			game.setCount(i,  players.get(2).getDirection(), 0);
			game.setHandMade(i, players.get(2).getDirection(), 0,0);
			game.setBags(i, players.get(2).getDirection(), 0);
			game.setPoints(i,getSeat(2).getDirection(), 0);

			game.setBid(i, players.get(3).getDirection(), 0);
			game.setCount(i,  players.get(3).getDirection(), 0);
			game.setHandMade(i, players.get(3).getDirection(), 0,0);
			game.setPoints(i,getSeat(3).getDirection(), 0);
			game.setTrickPoint(i,"opponentT", 0);
			game.setBagPoints("opponentT", 0);
			game.setBagTotal(i, "opponentT", 0);
			game.setTrickPoints(i,"opponentT", 0);
			
			game.setBags(i, players.get(3).getDirection(), 0);
			game.setTrickBags(i, "opponentT", 0);

			game.setUserTeamTotalPoints(0);
			game.setUserTeamTotalBags(0);
			game.setOpponentTeamTotalBags(0);
			game.setOpponentTeamTotalPoints(0);
			game.setRoundBid(i, "userT", 0);
			game.setRoundBid(i, "opponentT", 0);

		}
		
	}

	/**
	 * True only when every seat's hand is empty, which means the trick just collected was the
	 * round's last.
	 */
	private boolean allHandsEmpty() {
		for (int i = 0; i < players.size; i++) {
			if (players.get(i).cards.size == 0)
				continue;
			return false;
		}
		return true;
	}
/**
 * moves the turn to the next player
 * @param playedBy
 */
	private void advanceTurn(Seat playedBy) {
		// Clears every highlight and lights the seat after the one that played, in index order
		// south, west, north, east and back to south.
		for (int i = 0; i < players.size; i++) {
			players.get(i).highlighted = false;
			if (players.get(i).getDirection() == playedBy.getDirection()) {
				if ((i + 1) <= players.size - 1) {
					players.get(i + 1).highlighted = true;
					break;
				} else {
					players.get(0).highlighted = true;
					// When the turn wraps to south with an empty table, every card in south's hand
					// is enabled.
					if(this.tableCards.size==0){// make all users cards playable
						markAllPlayable();
						
					}
					break;
				}
			}
		}
		
	}
	/**
	 * Lights the seat whose direction equals the card's seat tag and clears all the others.
	 */
	private void setTurnFromCard(Card playedCard) {
		// only the player who played the card gets the turn
		for (int i = 0; i < players.size; i++) {
			if (playedCard.code.equals(players.get(i).getDirection())) {
				players.get(i).highlighted = true;
			}else players.get(i).highlighted = false;
		}

	}
	
	protected void showHand() {
		Timeline seq = Timeline.createParallel();
		// South's hand is ordered by suit and rank before it is laid out.
		sortHand();
		float ox = 210;
		float oy = 10;
		float delay=0;
		// Cards go left to right, 65 apart, starting at x = 210; the third Tween argument grows by
		// 0.01 per card, so later cards arrive slightly later.
		for (int c = 0; c < this.players.get(0).cards.size; c++) {
			seq.push(Tween.to(this.players.get(0).cards.get(c).getBackSprite(), 1, delay).target(ox, oy));
			seq.push(Tween.to(this.players.get(0).cards.get(c).getFaceSprite(), 1, delay).target(ox, oy));
			ox = ox + 65;
			delay +=0.01f;
			
			// set the new sizes for the back
			float w= this.players.get(0).cards.get(c).getBackSprite().getWidth() + 20 + 7;
			float h= this.players.get(0).cards.get(c).getBackSprite().getHeight() + 20 + 7;
			this.players.get(0).cards.get(c).getBackSprite().setSize(w,h);
		}
	    
	         layoutPlayerCards(seq, players.get(1));
	    	 layoutPlayerCards(seq, players.get(2));
	    	 layoutPlayerCards(seq, players.get(3));
		
		seq.setCallback(new TweenCallback() {

			@Override
			public void onEvent(int typ, BaseTween<?> event) {
				// Only a fresh 13-card hand starts bidding. If south holds the turn it opens with
				// the choice dialog; otherwise the highlighted seat bids first and the chain runs
				// up through the seat indexes.
				if (players.get(0).cards.size == 13) {
					// if the user has the turn he starts the bidding
					if (players.get(0).highlighted) {
						startBidding();
					} else {
						askBid(findTurnPlayer(), getActiveIndex());
					}
				}

			}
		});
		seq.start(game.tweenManager);
	}


	/**
	 * Any trump on the table decides which branch getWinningCard takes.
	 */
	private boolean hasTrumpPlayed() {
        for (int j = 0; j < this.tableCards.size; j++) {
            if (this.tableCards.get(j).getSuit() == trumpSuit) {
              return true; // trump was played on the table
            }
        }
        return false;
    }
	/**
     * lets the given player play his card
     */
    private void processPlayerTurn(final Seat cPlayer) {
        // After resetGame, queued callbacks arrive here; they empty the table and end the chain.
        if (SpadesTable.newGame) {
            if (tableCards != null && tableCards.size != 0) {
                 tableCards.clear();
            }
            return;
        }
        try {
        	
            Card p;
            // Four cards on the table mean the trick is complete; the seat passed in is not used
            // in this case.
            if (this.tableCards.size == 4) {
                finishTrick();
            }
            else if (cPlayer.getDirection().equals("south")) {
            	
            	// South's last card is played for the user without waiting for a drag.
            	if(cPlayer.cards.size==1) {
            		playerTurn=false;
            		 p=cPlayer.cards.peek();
            		placeCardAnimated(p, cPlayer, 582, 160,0);
                    return;
            	}
            	
            	// Otherwise a 0.4 s sprite tween runs, then the user is alerted, legal cards are
            	// marked and input is enabled; play resumes from touchUp.
            	Tween.to(this.game.gameScreen.plusOneFaded, 5,
    					.4f).target(1f).setCallback(new TweenCallback() {
    						@Override
    						public void onEvent(int typ, BaseTween<?> event) {
    							SoundManager.playPlayerTurn();
    							if (game.getVibrate() == true)
                                Gdx.input.vibrate(300);
    							markPlayableCards();
    							playerTurn = true;
    						}
    					}).start(game.tweenManager);
                
            }
           else if (!cPlayer.getDirection().equals("south")) {
        	   if (cPlayer.getDirection().equals("west")) {
        		   // Each computer seat chooses from its hand using the table and the collected
        		   // cards. Face and glow are rotated per seat, and the card goes to that seat's
        		   // table spot with a back rotation target.
        		   p = cPlayer.turn.chooseCard(cPlayer.cards, tableCards, collectedCards, "east");
        				p.getFaceSprite().setRotation(-90);
    					p.getGlowSprite().setRotation(-90);
    					
    					placeCardAnimated(p, cPlayer, 446, 320, -90);
                } else if (cPlayer.getDirection().equals("north")) {
     					p = cPlayer.turn.chooseCard(cPlayer.cards, tableCards, collectedCards, "south");
						
     					p.getFaceSprite().setRotation(180);
						p.getGlowSprite().setRotation(180);
						placeCardAnimated(p, cPlayer, 683, 427, -180);

                } else if (cPlayer.getDirection().equals("east")) {
                    p = cPlayer.turn.chooseCard(cPlayer.cards, tableCards, collectedCards, "west");
                    
                	// East is the only seat that falls back to its first card when no choice comes
                	// back.
                	if(p==null)
                		p=cPlayer.cards.get(0);
                	
                	p.getFaceSprite().setRotation(90);
                	 p.getGlowSprite().setRotation(90);
             		
                     placeCardAnimated(p, cPlayer, 827f,  235f, -270);
                }
            }
        } catch (Exception e) {
            // A failure is printed and not rethrown, and nothing further is scheduled from this
            // call.
            e.printStackTrace();
        }

    }
    
	private void rotateDealer() {
		// The seat marked done is the dealer. The mark moves one seat on, and the turn goes to the
		// seat after the new dealer. From south (0), west deals and north leads; from north (2),
		// east deals and, with index 4 past the end, south leads; from east (3), south deals and
		// west leads.
		for (int i = 0; i < players.size; i++) {
			if(players.get(i).done){
						players.get(i).done=false;
						players.get(i).highlighted=false;
						if(i<players.size-1){
							players.get(i+1).done=true;
							players.get(i+1).highlighted=false;
							if((i+2)<=players.size-1){
								players.get(i+2).highlighted=true;
							}else //gives turn to the first player 
								players.get(0).highlighted=true;
							
							System.out.println(players.get(i+1).getDirection()+"  dealer");
							break;
						}else{
							// his next is the first player
							players.get(0).done=true;
							players.get(0).highlighted=false;
							//  the player to his left starts
							players.get(1).highlighted=true;
							System.out.println(players.get(0).getDirection()+"  dealer");
							System.out.println(players.get(1).getDirection()+"  dealer");
							break;
						}
				
			}		
		}
		
	}

		public void render(SpriteBatch u) {
        	Toast.draw(u);
        	// While the user may play, the turn text is drawn at (550, 200).
        	if(this.playerTurn){
        		game.gameScreen.yourTurnSprite.setAlpha(1);
        		game.gameScreen.yourTurnSprite.setAlpha(0);
        		
        		game.scoreFont.draw(game.batch, "Its Your Turn " , 550, 200);
        	}else
        		game.gameScreen.yourTurnSprite.setAlpha(0);

       deck.draw(u);
       // Theme 1 uses black text and any other theme white.
       game.scoreFont.setColor(game.gameScreen.theme==1 ? Color.BLACK : Color.WHITE);
       game.scoreFont.draw(game.batch, "Round "+game.getCurrentRound()+"/5" , 270, 620);
    
       // Table cards are drawn in play order, so later plays sit on top, and a flagged winner's
       // glow is drawn over it.
       for (int i = 0; i < this.tableCards.size; i++) {
    	  tableCards.get(i).draw(u);
    	  if (this.tableCards.get(i).flipped)
    		  this.tableCards.get(i).getGlowSprite().draw(u);
        }

       // Seats are drawn last, over the table cards.
       for (int i = 0; i < players.size; i++) {
            players.get(i).drawCards(u);
            players.get(i).drawLabel(u);
        }

    }
	  /**
	   * Enables every card in south's hand; used where no lead or follow restriction applies.
	   */
	  public void markAllPlayable() {
		  for(int i=0;i<players.get(0).cards.size;i++)
		    	  players.get(0).cards.get(i).ready = true;
	 }
	  public void markPlayableCards() {
		  // Leading: on the first trick (13 cards in hand) spades are barred; after that, spades
		  // are allowed only once broken.
		  if(tableCards.size==0){
			 // if user first to play
			  if(getSeat(0).cards.size==13){
				  for(int i=0;i<players.get(0).cards.size;i++)
					  if(players.get(0).cards.get(i).getSuit()!=Suit.SPADES)// must use all other suits
						  players.get(0).cards.get(i).ready = true;
					  else
						  players.get(0).cards.get(i).ready = false;
			  }else if(spadesBroken){// if user has started a new trick and the spade has been broken
			      for(int i=0;i<players.get(0).cards.size;i++)
			    	  players.get(0).cards.get(i).ready = true;
			}else {//the is a new trick but the spades have not been broken
			     for (int i = 0; i < players.get(0).cards.size; i++) {
			         if(players.get(0).cards.get(i).getSuit()!=Suit.SPADES)
			         players.get(0).cards.get(i).ready = true;
			      else
			    	  players.get(0).cards.get(i).ready = false;

			     }
			 }
			 // a hand of spades alone may still lead one
			 boolean canLead=false;
			 // If every card is a spade, nothing is ready yet, so the whole hand is enabled.
			 for (int i = 0; i < players.get(0).cards.size; i++)
				 canLead|=players.get(0).cards.get(i).ready;
			 if(!canLead)
				 markAllPlayable();
		  }
		  
               else {
		    	// Following: only cards of the led suit (table index 0) are ready. Example:
		    	// diamonds are led and south holds no diamonds, so every card becomes ready.
		    	Suit boformer = this.tableCards.get(0).getSuit();
		    	boolean canPlay=false;
		    	 for (int i = 0; i < players.get(0).cards.size; i++) {
		             if (players.get(0).cards.get(i).getSuit() == boformer) {
		            	 canPlay=true;
		                 players.get(0).cards.get(i).ready = true;
		             } else
		                 players.get(0).cards.get(i).ready = false;

		         }
		    	 // if the hand has no card of the led suit then play anything
		    	 if(	 canPlay==false){
		    		 for (int i = 0; i < players.get(0).cards.size; i++) {		            
		                  players.get(0).cards.get(i).ready = true;

		          }
		    	 
		    	 }
		    }
		  
	  }
	  
	  
	  /**
	   * Index as in players: 0 south, 1 west, 2 north, 3 east.
	   */
	  public Seat 	getSeat(int pos){
		  return  	players.get(pos);
	  }

	  /**
	   * The turn highlight pulses while the tricks are being played.
	   */
	  public boolean isHighlightVisible(){
		  return awaitingNextTrick;
	  }
	  
	  public void resetGame() {
		    collectedCards.clear();
	        tableCards.clear();
	        playerTurn = false;
	         lastTrickTotal=-10;
	        lastBidTotal=-10;
	        lastHandScore=-10;
	        
	        // Fresh seat objects drop all bids, tricks and flags from the last game, and teams are
	        // drawn again at random.
	        players.clear();
	        players.add(new Seat("south"));
			players.add(new Seat("west"));
			players.add(new Seat("north"));
			players.add(new Seat("east"));
			players.get(0).team=MathUtils.random(1, 2);
			players.get(2).team=players.get(0).team;
			players.get(1).team=players.get(0).team==1?2:1;
			players.get(3).team=players.get(1).team;
			players.get(0).highlighted=true;
			players.get(3).done=true;
			tableCards = new Array<Card>();
			collectedCards = new Array<Card>();
			trumpSuit = Suit.SPADES;
                
        resetGameState();// reset the game scores
        resetPlayers();
        playerTurn=false;
        game.gameScreen.resetPending=true;
        hasBid=false;
        paused=false;
        lastRound=false;
        awaitingNextTrick=false;
        roundFinished=false;
        // newGame makes any turn callback still queued stop in processPlayerTurn, and killAll
        // drops the running tweens.
        newGame=true;
        
    	game.tweenManager.killAll();
    
	    }

	  public void stopTweens() {
		  game.tweenManager.resume();
	  }

	  public void resetPlayers(){
		  getSeat(0).setUp();
		  getSeat(1).setUp();
		  getSeat(2).setUp();
		  getSeat(3).setUp();
	  }
	  
	    public    void sortHand() {

	        // Copies south's hand out, empties it, then refills it suit by suit in the order
	        // hearts, clubs, diamonds, spades.
	        ArrayList<Card> suit = new ArrayList<Card>();
	        ArrayList<Card> hand = new ArrayList<Card>();
	        
	            for (int i = 0; i < players.get(0).cards.size; i++) {
	                hand.add(players.get(0).cards.get(i));
	            }
	        players.get(0).cards.clear();
	            for (int i = 0; i < hand.size(); i++) {
	                if (hand.get(i).getSuit() == Suit.HEARTS) {
	                    suit.add(hand.get(i));
	                }
	            }
	            // sort by order
	            for (int i = 0; i < suit.size() - 1; i++) {
	                // Bubble sort by getOrder, ascending. The swap uses add and remove: with [a,
	                // b] at j, add(j, b) gives [b, a, b], remove(j+1) gives [b, b], add(j+1, a)
	                // gives [b, a, b] and remove(j+2) leaves [b, a].
	                for (int j = 0; j < suit.size() - 1; j++) {
	                    if (suit.get(j).getOrder() > suit.get(j + 1).getOrder()) {
	                        Card t = suit.get(j);
	                        suit.add(j, suit.get(j + 1));
	                        suit.remove(j + 1);
	                        suit.add(j + 1, t);
	                        suit.remove(j + 2);

	                    }
	                }
	            }
	            for (int i = 0; i < suit.size(); i++) {
	                players.get(0).cards.add(suit.get(i));
	            }

	            suit.clear();
	            for (int i = 0; i < hand.size(); i++) {
	                if (hand.get(i).getSuit() == Suit.CLUBS) {
	                    suit.add(hand.get(i));
	                }
	            }
	            // sort by order
	            for (int i = 0; i < suit.size() - 1; i++) {
	                // The same ascending sort for clubs.
	                for (int j = 0; j < suit.size() - 1; j++) {
	                    if (suit.get(j).getOrder() > suit.get(j + 1).getOrder()) {
	                        Card t = suit.get(j);
	                        suit.add(j, suit.get(j + 1));
	                        suit.remove(j + 1);
	                        suit.add(j + 1, t);
	                        suit.remove(j + 2);

	                    }
	                }
	            }
	            for (int i = 0; i < suit.size(); i++) {
	                players.get(0).cards.add(suit.get(i));
	            }

	            suit.clear();
	            for (int i = 0; i < hand.size(); i++) {
	                if (hand.get(i).getSuit() == Suit.DIAMONDS) {
	                    suit.add(hand.get(i));
	                }
	            }
	            // sort by order
	            for (int i = 0; i < suit.size() - 1; i++) {
	                // The same ascending sort for diamonds.
	                for (int j = 0; j < suit.size() - 1; j++) {
	                    if (suit.get(j).getOrder() > suit.get(j + 1).getOrder()) {
	                        Card t = suit.get(j);
	                        suit.add(j, suit.get(j + 1));
	                        suit.remove(j + 1);
	                        suit.add(j + 1, t);
	                        suit.remove(j + 2);

	                    }
	                }
	            }
	            for (int i = 0; i < suit.size(); i++) {
	                players.get(0).cards.add(suit.get(i));
	            }

	            suit.clear();
	            for (int i = 0; i < hand.size(); i++) {
	                if (hand.get(i).getSuit() == Suit.SPADES) {
	                    suit.add(hand.get(i));
	                }
	            }

	            // sort by order
	            for (int i = 0; i < suit.size() - 1; i++) {
	                // The same ascending sort for spades, which end up at the right of the hand.
	                for (int j = 0; j < suit.size() - 1; j++) {
	                    if (suit.get(j).getOrder() > suit.get(j + 1).getOrder()) {
	                        Card t = suit.get(j);
	                        suit.add(j, suit.get(j + 1));
	                        suit.remove(j + 1);
	                        suit.add(j + 1, t);
	                        suit.remove(j + 2);

	                    }
	                }
	            }
	            for (int i = 0; i < suit.size(); i++) {
	                players.get(0).cards.add(suit.get(i));
	            }

	            suit.clear();
	            hand.clear();
	    }
	    
		public void startNewGame() {
			// Clears the new-game guard so turn callbacks run again.
			newGame=false;
			lastRound=false;
				game.gameScreen.resetPending=false;
			
				game.setCurrentRound(1);
				// The deck is emptied and rebuilt before dealing.
				if(deck.cards.size!=0){
					deck.cards.clear();
				}
				deck.reset();
			
			players.get(0).reset();
			players.get(1).reset();
			players.get(2).reset();
			players.get(3).reset();
			// Removes every actor left on the stage, such as the last result dialog.
			this.game.gameScreen.stage.clear();
			// South leads and east is dealer, as at construction, with no dealer rotation for the
			// first round.
			players.get(0).highlighted=true;
			players.get(3).done=true;
			dealToPlayers();
		}
		public void startNextRound(){
			newGame=false;
			// The deck is rebuilt only when it is empty.
			if(this.deck.cards.size==0){
				deck.reset();
			}
			playerTurn=false;
			roundFinished=false;
			
			players.get(0).reset();
			players.get(1).reset();
			players.get(2).reset();
			players.get(3).reset();
			
			// The dealer moves one seat on before the new deal.
			rotateDealer();
			dealToPlayers();
			}
	
    public  	void dragCard(final Vector3 touchPoint) {
        // Touches only count on the user's turn.
        if (this.playerTurn) {
            // The first event of a drag picks the card and stores the touch offset; later events
            // only move it.
            if (draggedCard == null) {
                this.draggedCard = findCardAt(touchPoint);
                if (this.draggedCard == null)
                    return;

                dragOffsetX = touchPoint.x - draggedCard.getFaceX();
                dragOffsetY = touchPoint.y - draggedCard.getFaceY();

            }
            this.draggedCard.setPosition(touchPoint.x - dragOffsetX,
                    touchPoint.y - dragOffsetY);
           
        }
      
    }
    
    public  	void touchDragged(Vector3 touchpoint){
        dragCard(touchpoint);
    }
    public  void touchUp(Vector3 v3) {
        if (this.playerTurn)
            releaseDraggedCard(v3);
    }
    private boolean releaseDraggedCard(Vector3 touchPoint) {
        if (draggedCard != null) {
        	// Wherever the card is dropped, it is played to south's table spot (582, 160). Turning
        	// playerTurn off first blocks another drag until the next turn.
        	this.playerTurn=false;
            placeCardAnimated(draggedCard, players.get(0), 582, 160,0);
            draggedCard = null;

        } else {
            return false;
        }
        return true;

    }
	 
	private void collectTrick(final Seat seat) {

		float interval =0.3f;
		float x = 0;
		float y = 0;
		Timeline act;

		// Per-seat start point for the trick marker and the point it then moves to, near the
		// winner.
		if (seat.getDirection().equals("south")) {
			y=170;
			x=500;
			game.gameScreen.plusOneSprite.setPosition(500,250);
		} else if (seat.getDirection().equals("east")) {
			y=485;
			x=1100;
			game.gameScreen.plusOneSprite.setPosition(1100,580);
		} else if (seat.getDirection().equals("west")) {
			y=480;
			x=130;
			game.gameScreen.plusOneSprite.setPosition(130,550);
		} else if (seat.getDirection().equals("north")) {
			x=500;
			y=640;
			game.gameScreen.plusOneSprite.setPosition(500,550);
		}
		act = Timeline.createSequence();
		// The marker moves for 0.3 s, then another 0.3 s tween on it runs before the trick is
		// credited.
		act.push(Tween.to(game.gameScreen.plusOneSprite, 1, interval ).target( x,
				 y));
		// hide the crown
		act.push(Tween.to(game.gameScreen.plusOneSprite, 5, interval ).target(0));
		act.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int typ, BaseTween<?> event) {
				// Only now is the trick credited and added to collectedCards, so computer seats
				// see it from their next choice.
				seat.addTrick();
				for (int i = 0; i < tableCards.size; i++) {
					collectedCards.add(tableCards.get(i));
				}
				
				tableCards.clear();

				// The last trick ends the round; otherwise the winner leads the next trick.
				if (allHandsEmpty() == true) {
					//on last trick do the scoring
					awaitingNextTrick=false;
					
					endRound();
				} else {
					processPlayerTurn(seat);
				}

			}
		});
		act.start(game.tweenManager);
	}

	/**
	 * deals the deck round the table, one card to each player in turn
	 */
	public void dealToPlayers() {
		int cards = deck.cards.size;
		int pp = players.size;
		int seat = 0;
		// every deal starts with spades unbroken
		spadesBroken = false;
	
		Timeline soe = Timeline.createSequence();
			
			// Deals from the end of deck.cards round-robin, starting at south, so 52 cards give
			// each seat 13. Each card is its own step of the sequence, so cards fly one after
			// another.
			for (int i = cards - 1; i >= 0; i--) {
					Card card= deck.cards.get(i);
					soe.beginParallel();
					card.playToSeat(soe,players.get(seat));
					soe.end();
					seat++;
					if (seat == players.size)
						seat = 0;
			}

			soe.setCallback(new TweenCallback() {

				@Override
				public void onEvent(int typ, BaseTween<?> event) {
					// Seat tags are set only after every card is in a hand.
					assignCardSides();
					animateDealing();
				}

			});
			soe.start(game.tweenManager);
	}

	private void animateDealing(){
		Timeline spe = Timeline.createParallel();
		// All cards are hidden together; showHand then reveals south's hand and fans the others.
		for(Seat player:players)
			for(Card cart:player.cards)
				cart.hide(spe);
			
		spe.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int typ, BaseTween<?> event) {
				showHand();
			}
		});
		spe.start(game.tweenManager);
	}

	 private void startBidding() {
	  bidDialog = new BidChoiceDialog(game, new BidChoiceDialog.BidChoiceListener() {
			  
			  @Override
			  public void choose(int closeChoice) {

				  // Choice 0 passes: a bid of 0 is recorded and the hand flips with no number
				  // dialog. Any other choice flips the hand and then asks for the number.
				  if(closeChoice==0){
					  getSeat(0).bid=closeChoice;	
					  getSeat(0).passed=true;
					  flipHand(players.get(0).cards, false);
					  game.setBid(game.getCurrentRound(), players.get(0).getDirection(), 0);
				  }else{
					  flipHand(players.get(0).cards, true);
				  }
			  }
		  }).show(game.gameScreen.stage);
	  }

	/**
	 * computer bid: one trick for each ace, king and queen, at least one
	 */
	private int countHighCards(Seat player){
		int points=0;
		// Example: ace, king, king and queen give 4. A hand with none still bids 1, so a computer
		// bid is at least 1 and always satisfies allBidsPlaced.
		for(int i=0;i<player.cards.size;i++){
			if(player.cards.get(i).getRank()==Rank.ACE||player.cards.get(i).getRank()==Rank.KING||player.cards.get(i).getRank()==Rank.QUEEN){
				points++;
			}
		}
		return points==0?1:points;
	}

private void highlightTrick(final float overTxOffset, final float overTxOffset2,final Seat user) {
	 Timeline sequence = Timeline.createSequence();
	 // Blinks the winner's glow twice: four 0.15 s steps alternate between 0 and 1 and toggle
	 // flipped, which render uses to draw the glow, and the glow ends shown.
	 for(int i=0;i<tableCards.size;i++){
		 if(tableCards.get(i).flipped){
			 final Card card=tableCards.get(i);
			 
			 sequence.push(Tween.to(tableCards.get(i).getGlowSprite(), 5, .15f).target(0, 0).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int typ, BaseTween<?> event) {
						card.flipped=false;
					}
				}));
			 sequence.push(Tween.to(tableCards.get(i).getGlowSprite(), 5, .15f).target(1, 1).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int typ, BaseTween<?> event) {
						card.flipped=true;
					}
				}));
			 sequence.push(Tween.to(tableCards.get(i).getGlowSprite(), 5, .15f).target(0, 0).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int typ, BaseTween<?> event) {
						card.flipped=false;
					}
				}));
			 sequence.push(Tween.to(tableCards.get(i).getGlowSprite(), 5, .15f).target(1, 1).setCallback(new TweenCallback() {
						@Override
						public void onEvent(int typ, BaseTween<?> event) {
							card.flipped=true;
						}
					}));
		 }
	 }
	 
	sequence.setCallback(new TweenCallback() {
		
		@Override
		public void onEvent(int typ, BaseTween<?> event) {
			// trick is highlighted, sweep the trick
			sweepTrick(overTxOffset, overTxOffset2,user);
			
		}
	});
	
	sequence.start(game.tweenManager);
	
}
	public void askBid(final Seat user,final int position){
		// The computer bid comes from high cards, and a toast near the seat shows it; south has no
		// toast position.
		final int bid = countHighCards(user);
		if("west".equals(user.getDirection())){
		 	Toast.make(" Bid for "+bid , 2000L,new Vector2(320,400)).display();
		}else 	if("north".equals(user.getDirection())){
		 	Toast.make(" Bid for "+bid , 2000L,new Vector2(600,450)).display();
		  }else if("east".equals(user.getDirection())){
			  Toast.make(" Bid for "+bid , 2000L,new Vector2(950,400)).display();
		  }
		
		// A one-second tween paces the bids so each toast can be read before the next seat bids.
		Timeline act  =Timeline.createParallel();
		act.push(Tween.to(this.game.gameScreen.plusOneFaded, 5,
    			1f).target(1f));
		
			act.setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int typ, BaseTween<?> event) {
				user.bid =bid;
				game.setBid(game.getCurrentRound(), user.getDirection(), bid);
				// Play starts once all four seats have bid; otherwise the next index bids, and
				// after east (index 3) the user's choice dialog opens. Starting at west, the order
				// is west, north, east, then south.
				if(allBidsPlaced()){
					handleTurn(findActivePlayer());
				}else{
					if((position+1)<players.size)
						askBid(players.get(position+1),position+1);
					else
						startBidding();
				}
				
			}
			
		});
		
		act.start(game.tweenManager);
	}
	public boolean allBidsPlaced(){
		for(int i=0;i<players.size;i++){
			
			// A seat has bid if its bid is non-zero or it passed; a user nil is stored as passed,
			// so it counts.
			if(players.get(i).bid!=0||players.get(i).passed==true)
				continue;
			
			return false;
		}
		
		return true;
	}

}
