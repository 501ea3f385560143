/*
 * Builds a scoreboard dialog for one round of a four-seat card game and drives the step to the
 * next round. The constructor reads bids, tricks made, bags and points for the given round from
 * the game, per seat and per team, adds running points and bags over rounds 1 to that round, and
 * places every label at fixed coordinates, with seat 0's team deciding which side each team colour
 * takes. Arrow buttons replace the dialog with a neighbouring round, the continue button goes
 * through ContinueListener, and an interactive dialog also advances on touches beside the wood
 * board or on the static advanceRequested flag polled in draw.
 */
package com.renreto.spades.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.ai.SpadesTable;
import com.renreto.spades.screens.DealScreen;
import com.renreto.spades.screens.GameScreen;
import com.renreto.spades.sound.SoundManager;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

public class RoundResultDialog extends DialogBase {
	/**
	 * Reused for every touch so none is allocated per event; holds the last touch in the dialog's
	 * own coordinates for comparison with the wood bounds.
	 */
	Vector3 touchPoint = new Vector3();
	/**
	 * Rebuilt near the end of the constructor as a red or green strip for the leading side; drawn
	 * over the children only on round 5 of an interactive dialog, where show also starts it
	 * flashing.
	 */
	Sprite winnerStrip;
	/**
	 * Drawn together with winnerStrip, placed 110 px left of the leader's x.
	 */
	Sprite winnerIcon;
	/**
	 * Source of seat teams and directions for the layout, and the table that the touch listener,
	 * draw and ContinueRunnable advance.
	 */
	SpadesTable match;
	/**
	 * Added to the title's y; with the wood at 0 the title centres at 590 + 30 + 40 = 660.
	 */
	float headerOffset = 30;
	/**
	 * Round whose scores are shown and the round the arrows step from; NextRoundRunnable stops at
	 * 5 and PreviousRoundRunnable at 1.
	 */
	int roundNumber = 1;
	/**
	 * Static, so code outside the dialog can ask an open dialog to advance; draw clears it on the
	 * next frame, and only an interactive dialog acts on it.
	 */
	public static boolean advanceRequested = false;
	private SpadesGame game;
	/**
	 * Set by the caller and copied into every button listener, so a dialog opened by an arrow
	 * keeps the same mode.
	 */
	private boolean interactive;

	/**
	 * round selects which stored round every per-round getter reads; match supplies seat teams and
	 * directions; isInteractive adds the touch listener and the round-5 winner display.
	 */
	public RoundResultDialog(final SpadesGame game, final SpadesTable match, int round, final boolean isInteractive) {
		super(game.buttonFont, Color.WHITE);
		Color c = Color.WHITE;
		this.game = game;
		this.roundNumber = round;
		this.interactive = isInteractive;

		// The wood image is the layout anchor: with its bottom-left at 0,0 its bounds decide which
		// touches land on the board, and the title, scoreboard and arrows are offset from its y.
		final Image wood = new Image(game.skin.getDrawable("wood"));
		wood.setPosition(0, 0, Align.bottomLeft);

		this.addActor(wood);
		this.match = match;
		if (isInteractive) {
			// Touches anywhere on the dialog reach this listener; view-only dialogs never register
			// it.
			addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					touchPoint.set(x, y, 0);

					System.out.println("x is" + touchPoint.x + " and y is "
							+ touchPoint.y);

					// a touch outside the background dismisses the dialog and moves the game on
					if (touchPoint.y < wood.getY()
							|| touchPoint.y > (wood.getY() + wood.getHeight())) {
						hide();
						game.launchActivity(DealScreen.class);
						// roundFinished is tested before lastRound here, so when both are set the
						// counter goes up by one with no round-5 wrap; e.g. round 2 becomes 3 and
						// startNextRound runs.
						if (SpadesTable.roundFinished) {
							game.setCurrentRound(game.getCurrentRound() + 1);
							match.startNextRound();
						} else if (SpadesTable.lastRound) {

							// Last round: round 5 wraps to 1 and the match is reset and restarted,
							// any other round steps up by one.
							if (game.getCurrentRound() == 5) {
								game.setCurrentRound(1);
								match.resetGame();
								match.startNewGame();

							} else {
								game.setCurrentRound(game.getCurrentRound() + 1);
								match.startNextRound();
							}

						}

						if (!SpadesTable.roundFinished) {
							match.stopTweens();
						}
						// Returning false leaves the touch unhandled, so this listener gets no
						// touchUp or drag for it.
						return false;
					}

					// Having passed the vertical test, a touch within the wood's width lands on
					// the board itself and changes nothing.
					if (touchPoint.x >= wood.getX()
							&& touchPoint.x <= (wood.getX() + wood
									.getWidth())) {
						return false;
					}

					// Only touches beside the wood, within its height, reach here; lastRound is
					// tested first on this path, so round 5 wraps to 1 even when roundFinished is
					// also set.
					hide();
					game.launchActivity(DealScreen.class);
					if (SpadesTable.lastRound) {

						if (game.getCurrentRound() == 5) {
							game.setCurrentRound(1);
							match.resetGame();
							match.startNewGame();

						} else {
							game.setCurrentRound(game.getCurrentRound() + 1);
							match.startNextRound();
						}

					} else if (SpadesTable.roundFinished) {
						game.setCurrentRound(game.getCurrentRound() + 1);
						match.startNextRound();
					}

					if (!SpadesTable.roundFinished) {
						match.stopTweens();
					}

					return false;

				}
			});
		}

		winnerStrip = new Sprite(game.skin.getSprite("green-strip"));
		winnerIcon = new Sprite(game.skin.getSprite("winner"));
		winnerStrip.setSize(531, 65);
		if (match.getSeat(0).team == 1) {
			winnerStrip.setPosition(486, 584);
		} else {
			winnerStrip.setPosition(1015, 584);
		}

		// header
		Actor headerBox = new Image(game.skin.getDrawable("green-strip"));
		headerBox.setSize(531, 65);
		// Seat 0's team picks the side for each colour: team 1 puts the green header centred at x
		// 486 on the left, any other team at 1015 on the right.
		if (match.getSeat(0).team == 1) {
			headerBox.setPosition(486, 584, Align.center);
		} else {
			headerBox.setPosition(1015, 584, Align.center);
		}

		addActor(headerBox);

		// header
		Actor headerBox2 = new Image(game.skin.getDrawable("winRedS"));
		headerBox2.setSize(531, 65);
		// The red header uses the opposite test, so for teams 1 and 2 it takes the side the green
		// one leaves.
		if (match.getSeat(0).team == 2) {
			headerBox2.setPosition(486, 584, Align.center);
		} else {
			headerBox2.setPosition(1015, 584, Align.center);
		}
		addActor(headerBox2);

		// for middel bacground image
		Actor middleBoxes = new Image(game.skin.getDrawable("green-strip"));
		// Height grows 4 px over the drawable's own size; these boxes sit centred at y 240 behind
		// the middle team labels placed at y 228.
		middleBoxes.setSize(middleBoxes.getWidth(),
				middleBoxes.getHeight() + 4f);
		if (match.getSeat(0).team == 1) {
			middleBoxes.setPosition(486, 240, Align.center);
		} else {
			middleBoxes.setPosition(1016, 240, Align.center);
		}
		addActor(middleBoxes);

		// for middel bacground image of red
		Actor middleBoxes2 = new Image(game.skin.getDrawable("winRedS"));
		middleBoxes2.setSize(middleBoxes2.getWidth(),
				middleBoxes2.getHeight() + 4f);

		if (match.getSeat(0).team == 2) {
			middleBoxes2.setPosition(486, 240, Align.center);
		} else {
			middleBoxes2.setPosition(1016, 240, Align.center);
		}

		addActor(middleBoxes2);

		/* panels */

		// scores glass effect panel
		Actor scoreboardbg = new Image(game.skin.getDrawable("board3"));
		// Glass panel behind the score grid, centred at x 642 and 350 above the wood's bottom.
		scoreboardbg.setPosition(642, wood.getY() + 350, Align.center);
		addActor(scoreboardbg);

		// for header1
		Label teamAlabel = new Label("Team Red", new LabelStyle(
				game.mediumFont, c));
		teamAlabel.setAlignment(Align.center);
		teamAlabel.setWrap(true);
		teamAlabel.setWidth(150);
		// Team headers follow the same side rule: seat 0 on team 1 puts Team Red at x 760 and 961
		// and Team Green at 235 and 400; team 2 swaps the halves.
		teamAlabel.setPosition(match.getSeat(0).team == 1 ? 235 + 525 : 235, 590);
		addActor(teamAlabel);

		Label teamAlabel2 = new Label("Team Red", new LabelStyle(
				game.mediumFont, c));
		teamAlabel2.setAlignment(Align.center);
		teamAlabel2.setWrap(true);
		teamAlabel2.setWidth(150);
		teamAlabel2.setPosition(match.getSeat(0).team == 1 ? 961 : 400, 590);
		addActor(teamAlabel2);

		Label roundTxtLabel = new Label("Round", new LabelStyle(
				game.mediumFont, c));
		roundTxtLabel.setAlignment(Align.center);
		roundTxtLabel.setWrap(true);
		roundTxtLabel.setWidth(150);
		// Round headings stay put at x 583 and 1145, above the two team columns.
		roundTxtLabel.setPosition(583, 590);
		addActor(roundTxtLabel);

		Label teamBlabel = new Label("Team Green", new LabelStyle(
				game.mediumFont, c));
		teamBlabel.setAlignment(Align.center);
		teamBlabel.setWrap(true);
		teamBlabel.setWidth(150);
		teamBlabel.setPosition(match.getSeat(0).team == 1 ? 235 : 235 + 525, 590);
		addActor(teamBlabel);

		Label teamBlabel2 = new Label("Team Green", new LabelStyle(
				game.mediumFont, c));
		teamBlabel2.setAlignment(Align.center);
		teamBlabel2.setWrap(true);
		teamBlabel2.setWidth(150);
		teamBlabel2.setPosition(match.getSeat(0).team == 1 ? 400 : 961, 590);
		addActor(teamBlabel2);

		Label roundTxtLabel2 = new Label("Round", new LabelStyle(
				game.mediumFont, c));
		roundTxtLabel2.setAlignment(Align.center);
		roundTxtLabel2.setWrap(true);
		roundTxtLabel2.setWidth(150);
		roundTxtLabel2.setPosition(1145, 590);
		addActor(roundTxtLabel2);

		// for header2

		Label player1Label = new Label("Player 1", new LabelStyle(
				game.mediumFont, c));
		// The second header row is fixed whatever the teams: seat 2 at 235, the user's seat 0 at
		// 400, left score at 583, seat 1 at 760, seat 3 at 961, right score at 1145.
		player1Label.setAlignment(Align.center);
		player1Label.setWrap(true);
		player1Label.setWidth(150);
		player1Label.setPosition(235, 560);
		addActor(player1Label);

		Label youLabel = new Label("You", new LabelStyle(game.mediumFont, c));
		youLabel.setAlignment(Align.center);
		youLabel.setWrap(true);
		youLabel.setWidth(150);
		youLabel.setPosition(400, 560);
		addActor(youLabel);

		Label scoreLabel = new Label("Score", new LabelStyle(game.mediumFont, c));
		scoreLabel.setAlignment(Align.center);
		scoreLabel.setWrap(true);
		scoreLabel.setWidth(150);
		scoreLabel.setPosition(583, 560);
		addActor(scoreLabel);

		Label player2Label = new Label("Player 2", new LabelStyle(
				game.mediumFont, c));
		player2Label.setAlignment(Align.center);
		player2Label.setWrap(true);
		player2Label.setWidth(150);
		player2Label.setPosition(760, 560);
		addActor(player2Label);

		Label player4Label = new Label("Player 4", new LabelStyle(
				game.mediumFont, c));
		player4Label.setAlignment(Align.center);
		player4Label.setWrap(true);
		player4Label.setWidth(150);
		player4Label.setPosition(961, 560);
		addActor(player4Label);

		Label scoreLabel2 = new Label("Score", new LabelStyle(game.mediumFont, c));
		scoreLabel2.setAlignment(Align.center);
		scoreLabel2.setWrap(true);
		scoreLabel2.setWidth(150);
		scoreLabel2.setPosition(1145, 560);
		addActor(scoreLabel2);

		// for middle labels
		Label teamALabel = new Label("Team Red", new LabelStyle(game.mediumFont,
				c));
		teamALabel.setAlignment(Align.center);
		teamALabel.setWrap(true);
		teamALabel.setWidth(160);
		// Middle labels test game.hud's seat 0 rather than match: team 2 puts Team Red at x 375
		// and Team Green at 925, team 1 swaps them.
		teamALabel.setPosition(game.hud.getSeat(0).team == 2 ? 375 : 925, 228);
		addActor(teamALabel);

		// for middle labels
		Label teamBLabel = new Label("Team Green", new LabelStyle(
				game.mediumFont, c));
		teamBLabel.setAlignment(Align.center);
		teamBLabel.setWrap(true);
		teamBLabel.setWidth(160);
		teamBLabel.setPosition(game.hud.getSeat(0).team == 1 ? 375 : 925, 228);
		addActor(teamBLabel);

		// next round button
		Actor goBtn = new Image(game.skin.getDrawable("forward"));
		// Forward arrow at x 1250 and backward at 1110 flank the round caption at 1130; each
		// listener gets this dialog so its runnable can read roundNumber.
		goBtn.setPosition(1250, wood.getY() + 660, Align.center);
		addActor(goBtn);
		goBtn.addListener(new NextRoundListener(this, game, isInteractive));

		// Caption shows roundNumber, the round this dialog was built for, which can differ from
		// the game's current round after arrow presses.
		Label supplyLabel2 = new Label("ROUND " + roundNumber, new LabelStyle(
				game.mediumFont, Color.BLACK));
		supplyLabel2.setAlignment(Align.center);
		supplyLabel2.setWrap(true);
		supplyLabel2.setWidth(100);
		supplyLabel2.setPosition(1130, wood.getY() + 647);
		addActor(supplyLabel2);

		Actor goBackBtn = new Image(game.skin.getDrawable("backward"));
		goBackBtn.setPosition(1110, wood.getY() + 660, Align.center);
		addActor(goBackBtn);
		goBackBtn.addListener(new PreviousRoundListener(this, game,
				isInteractive));

		// Title keys off the game's current round, not roundNumber: below 5 it reads ScoreBoard, 5
		// or more reads Result.
		Label matchmadelabel = new Label("" + (game.getCurrentRound() < 5 ? "ScoreBoard" : "Result"), new LabelStyle(
				game.titleFont, Color.BLACK));
		matchmadelabel.setAlignment(Align.center);
		matchmadelabel.setWrap(true);
		matchmadelabel.setWidth(700);
		matchmadelabel.setPosition(640, wood.getY() + 590 + headerOffset
				+ 40f, Align.center);
		addActor(matchmadelabel);

		// for left entries
		Label bidEntryLabel = new Label("Bid", new LabelStyle(game.mediumFont,
				Color.BLACK));
		// Row captions are right-aligned in a 200-wide box from x 5, ending beside the first entry
		// column; round rows run from y 512 down to 293 in steps of about 45, and the bottom panel
		// rows sit at 177 and 140.
		bidEntryLabel.setAlignment(Align.right);
		bidEntryLabel.setWrap(true);
		bidEntryLabel.setWidth(200);
		bidEntryLabel.setPosition(5, 512);
		addActor(bidEntryLabel);

		Label madeEntryLabel = new Label("Made", new LabelStyle(game.mediumFont,
				Color.BLACK));
		madeEntryLabel.setAlignment(Align.right);
		madeEntryLabel.setWrap(true);
		madeEntryLabel.setWidth(200);
		madeEntryLabel.setPosition(5, 467);
		addActor(madeEntryLabel);

		Label roundBagEntryLabel = new Label("Round Bags", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundBagEntryLabel.setAlignment(Align.right);
		roundBagEntryLabel.setWrap(true);
		roundBagEntryLabel.setWidth(200);
		roundBagEntryLabel.setPosition(5, 422);
		addActor(roundBagEntryLabel);

		Label bonusEntryLabel = new Label("Bonuses", new LabelStyle(
				game.mediumFont, Color.BLACK));
		bonusEntryLabel.setAlignment(Align.right);
		bonusEntryLabel.setWrap(true);
		bonusEntryLabel.setWidth(200);
		bonusEntryLabel.setPosition(5, 379);
		addActor(bonusEntryLabel);

		Label penaltEntryLabel = new Label("Penalty", new LabelStyle(
				game.mediumFont, Color.BLACK));
		penaltEntryLabel.setAlignment(Align.right);
		penaltEntryLabel.setWrap(true);
		penaltEntryLabel.setWidth(200);
		penaltEntryLabel.setPosition(5, 337);
		addActor(penaltEntryLabel);

		Label roundPointEntryLabel = new Label("Round Points", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundPointEntryLabel.setAlignment(Align.right);
		roundPointEntryLabel.setWrap(true);
		roundPointEntryLabel.setWidth(200);
		roundPointEntryLabel.setPosition(5, 293);
		addActor(roundPointEntryLabel);

		// for big bottom side
		Label pointEntryLabel = new Label("Points", new LabelStyle(
				game.mediumFont, Color.BLACK));
		pointEntryLabel.setAlignment(Align.right);
		pointEntryLabel.setWrap(true);
		pointEntryLabel.setWidth(200);
		pointEntryLabel.setPosition(5, 177);
		addActor(pointEntryLabel);

		Label bagEntryLabel = new Label("Bags", new LabelStyle(game.mediumFont,
				Color.BLACK));
		bagEntryLabel.setAlignment(Align.right);
		bagEntryLabel.setWrap(true);
		bagEntryLabel.setWidth(200);
		bagEntryLabel.setPosition(5, 140);
		addActor(bagEntryLabel);

		/* Score entries */
		// bids
		Label bidPlayer1Entry = new Label(game.getBid(round, match.getSeat(2).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		// Per-seat columns go seat 2, seat 0, seat 1, seat 3 at x 255, 428, 807 and 1000, each
		// value read from the game by round and that seat's direction; this row holds bids.
		bidPlayer1Entry.setAlignment(Align.center);
		bidPlayer1Entry.setWrap(true);
		bidPlayer1Entry.setWidth(100);
		bidPlayer1Entry.setPosition(255, 512);
		addActor(bidPlayer1Entry);

		Label bidUserEntry = new Label(game.getBid(round, match.getSeat(0).getDirection()) + "",
				new LabelStyle(game.mediumFont, Color.BLACK));
		bidUserEntry.setAlignment(Align.center);
		bidUserEntry.setWrap(true);
		bidUserEntry.setWidth(100);
		bidUserEntry.setPosition(428, 512);
		addActor(bidUserEntry);

		Label bidPlayer2Entry = new Label(game.getBid(round, match.getSeat(1).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		bidPlayer2Entry.setAlignment(Align.center);
		bidPlayer2Entry.setWrap(true);
		bidPlayer2Entry.setWidth(100);
		bidPlayer2Entry.setPosition(807, 512);
		addActor(bidPlayer2Entry);

		Label bidPlayer3Entry = new Label(game.getBid(round, match.getSeat(3).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		bidPlayer3Entry.setAlignment(Align.center);
		bidPlayer3Entry.setWrap(true);
		bidPlayer3Entry.setWidth(100);
		bidPlayer3Entry.setPosition(1000, 512);
		addActor(bidPlayer3Entry);

		// tricks made
		Label roundHMPlayer1Entry = new Label(game.getHandMade(round, match.getSeat(2).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		// Tricks made per seat, same columns, at y 467.
		roundHMPlayer1Entry.setAlignment(Align.center);
		roundHMPlayer1Entry.setWrap(true);
		roundHMPlayer1Entry.setWidth(100);
		roundHMPlayer1Entry.setPosition(255, 467);
		addActor(roundHMPlayer1Entry);

		Label roundHMPlayer2Entry = new Label(game.getHandMade(round, match.getSeat(0).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		roundHMPlayer2Entry.setAlignment(Align.center);
		roundHMPlayer2Entry.setWrap(true);
		roundHMPlayer2Entry.setWidth(100);
		roundHMPlayer2Entry.setPosition(428, 467);
		addActor(roundHMPlayer2Entry);

		Label roundHMPlayer3Entry = new Label(game.getHandMade(round, match.getSeat(1).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		roundHMPlayer3Entry.setAlignment(Align.center);
		roundHMPlayer3Entry.setWrap(true);
		roundHMPlayer3Entry.setWidth(100);
		roundHMPlayer3Entry.setPosition(807, 467);
		addActor(roundHMPlayer3Entry);

		Label roundHMPlayer4Entry = new Label(game.getHandMade(round, match.getSeat(3).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		roundHMPlayer4Entry.setAlignment(Align.center);
		roundHMPlayer4Entry.setWrap(true);
		roundHMPlayer4Entry.setWidth(100);
		roundHMPlayer4Entry.setPosition(1000, 467);
		addActor(roundHMPlayer4Entry);

		// bags
		Label bagsPlayer1Entry = new Label(game.getBags(round, match.getSeat(2).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		// Bags per seat for this round, at y 422.
		bagsPlayer1Entry.setAlignment(Align.center);
		bagsPlayer1Entry.setWrap(true);
		bagsPlayer1Entry.setWidth(100);
		bagsPlayer1Entry.setPosition(255, 422);
		addActor(bagsPlayer1Entry);

		Label bagsPlayer2Entry = new Label(game.getBags(round, match.getSeat(0).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		bagsPlayer2Entry.setAlignment(Align.center);
		bagsPlayer2Entry.setWrap(true);
		bagsPlayer2Entry.setWidth(100);
		bagsPlayer2Entry.setPosition(428, 422);
		addActor(bagsPlayer2Entry);

		Label bagsPlayer3Entry = new Label(game.getBags(round, match.getSeat(1).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		bagsPlayer3Entry.setAlignment(Align.center);
		bagsPlayer3Entry.setWrap(true);
		bagsPlayer3Entry.setWidth(100);
		bagsPlayer3Entry.setPosition(807, 422);
		addActor(bagsPlayer3Entry);

		Label bagsPlayer4Entry = new Label(game.getBags(round, match.getSeat(3).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		bagsPlayer4Entry.setAlignment(Align.center);
		bagsPlayer4Entry.setWrap(true);
		bagsPlayer4Entry.setWidth(100);
		bagsPlayer4Entry.setPosition(1000, 422);
		addActor(bagsPlayer4Entry);

		// bonuses
		Label bonusPlayer1Entry = new Label(game.getBags(round, "userT")
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		// Bonus cells are keyed by team, not seat: both left columns read the userT key and both
		// right columns the opponentT key.
		bonusPlayer1Entry.setAlignment(Align.center);
		bonusPlayer1Entry.setWrap(true);
		bonusPlayer1Entry.setWidth(100);
		bonusPlayer1Entry.setPosition(255, 377);
		addActor(bonusPlayer1Entry);

		Label bonusPlayer2Entry = new Label(game.getBags(round, "userT") + "",
				new LabelStyle(game.mediumFont, Color.BLACK));
		bonusPlayer2Entry.setAlignment(Align.center);
		bonusPlayer2Entry.setWrap(true);
		bonusPlayer2Entry.setWidth(100);
		bonusPlayer2Entry.setPosition(428, 377);
		addActor(bonusPlayer2Entry);

		Label bonusPlayer3Entry = new Label(
				game.getBags(round, "opponentT") + "", new LabelStyle(
						game.mediumFont, Color.BLACK));
		bonusPlayer3Entry.setAlignment(Align.center);
		bonusPlayer3Entry.setWrap(true);
		bonusPlayer3Entry.setWidth(100);
		bonusPlayer3Entry.setPosition(807, 377);
		addActor(bonusPlayer3Entry);

		Label bonusPlayer4Entry = new Label(
				game.getBags(round, "opponentT") + "", new LabelStyle(
						game.mediumFont, Color.BLACK));
		bonusPlayer4Entry.setAlignment(Align.center);
		bonusPlayer4Entry.setWrap(true);
		bonusPlayer4Entry.setWidth(100);
		bonusPlayer4Entry.setPosition(1000, 377);
		addActor(bonusPlayer4Entry);

		// penalties
		Label penaltyPlayer1Entry = new Label(game.getPoints(round, match.getSeat(2).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		// Penalty row reads getPoints for each seat's direction, in the same column order.
		penaltyPlayer1Entry.setAlignment(Align.center);
		penaltyPlayer1Entry.setWrap(true);
		penaltyPlayer1Entry.setWidth(100);
		penaltyPlayer1Entry.setPosition(255, 332);
		addActor(penaltyPlayer1Entry);

		Label penaltyPlayer2Entry = new Label(game.getPoints(round, match.getSeat(0).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		penaltyPlayer2Entry.setAlignment(Align.center);
		penaltyPlayer2Entry.setWrap(true);
		penaltyPlayer2Entry.setWidth(100);
		penaltyPlayer2Entry.setPosition(428, 332);
		addActor(penaltyPlayer2Entry);

		Label penaltyPlayer3Entry = new Label(game.getPoints(round, match.getSeat(1).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		penaltyPlayer3Entry.setAlignment(Align.center);
		penaltyPlayer3Entry.setWrap(true);
		penaltyPlayer3Entry.setWidth(100);
		penaltyPlayer3Entry.setPosition(807, 332);
		addActor(penaltyPlayer3Entry);

		Label penaltyPlayer4Entry = new Label(game.getPoints(round, match.getSeat(3).getDirection())
				+ "", new LabelStyle(game.mediumFont, Color.BLACK));
		penaltyPlayer4Entry.setAlignment(Align.center);
		penaltyPlayer4Entry.setWrap(true);
		penaltyPlayer4Entry.setWidth(100);
		penaltyPlayer4Entry.setPosition(1000, 332);
		addActor(penaltyPlayer4Entry);

		// team sides
		int teamABid = game.getBid(round, match.getSeat(0).getDirection())
				+ game.getBid(round, match.getSeat(2).getDirection());

		// Team A is seats 0 and 2, team B seats 1 and 3; a team bid is the plain sum, e.g. bids 3
		// and 4 show 7 at x 605, with team B at 1151.
		Label roundBidTeamA = new Label(teamABid + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundBidTeamA.setAlignment(Align.center);
		roundBidTeamA.setWrap(true);
		roundBidTeamA.setWidth(100);
		roundBidTeamA.setPosition(605, 512);
		addActor(roundBidTeamA);

		int teamBBid = game.getBid(round, match.getSeat(1).getDirection())
				+ game.getBid(round, match.getSeat(3).getDirection());

		Label roundBidTeamB = new Label(teamBBid + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundBidTeamB.setAlignment(Align.center);
		roundBidTeamB.setWrap(true);
		roundBidTeamB.setWidth(100);
		roundBidTeamB.setPosition(1151, 512);
		addActor(roundBidTeamB);

		// Team tricks made sum the same seat pairs, e.g. 4 and 2 show 6.
		int teamAHandMade = game.getHandMade(round, match.getSeat(0).getDirection())
				+ game.getHandMade(round, match.getSeat(2).getDirection());
		Label roundHandMadeTeamA = new Label(teamAHandMade + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundHandMadeTeamA.setAlignment(Align.center);
		roundHandMadeTeamA.setWrap(true);
		roundHandMadeTeamA.setWidth(100);
		roundHandMadeTeamA.setPosition(605, 467);
		addActor(roundHandMadeTeamA);

		int teamBHandMade = game.getHandMade(round, match.getSeat(1).getDirection())
				+ game.getHandMade(round, match.getSeat(3).getDirection());
		Label roundHandMadeTeamB = new Label(teamBHandMade + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundHandMadeTeamB.setAlignment(Align.center);
		roundHandMadeTeamB.setWrap(true);
		roundHandMadeTeamB.setWidth(100);
		roundHandMadeTeamB.setPosition(1151, 467);
		addActor(roundHandMadeTeamB);

		// From here the team cells read team keys instead of seat directions: userT fills the left
		// column at x 605 and opponentT the right at 1151.
		int userBag = game.getBagTotal(round, "userT");
		Label roundBagsTeamA = new Label(userBag + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundBagsTeamA.setAlignment(Align.center);
		roundBagsTeamA.setWrap(true);
		roundBagsTeamA.setWidth(100);
		roundBagsTeamA.setPosition(605, 422);
		addActor(roundBagsTeamA);

		int opponentsBag = game.getBagTotal(round, "opponentT");
		Label roundBagsTeamB = new Label(opponentsBag + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundBagsTeamB.setAlignment(Align.center);
		roundBagsTeamB.setWrap(true);
		roundBagsTeamB.setWidth(100);
		roundBagsTeamB.setPosition(1151, 422);
		addActor(roundBagsTeamB);

		// getTrickBags fills the bonus row, getTrickPoint the penalty row and getTrickPoints the
		// round points row, each for the given round only.
		int userBonus = game.getTrickBags(round, "userT");
		Label roundBonusTeamA = new Label(userBonus + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundBonusTeamA.setAlignment(Align.center);
		roundBonusTeamA.setWrap(true);
		roundBonusTeamA.setWidth(100);
		roundBonusTeamA.setPosition(605, 377);
		addActor(roundBonusTeamA);

		int opponentBonus = game.getTrickBags(round, "opponentT");
		Label roundBonusTeamB = new Label(opponentBonus + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundBonusTeamB.setAlignment(Align.center);
		roundBonusTeamB.setWrap(true);
		roundBonusTeamB.setWidth(100);
		roundBonusTeamB.setPosition(1151, 377);
		addActor(roundBonusTeamB);

		int userPenalty = game.getTrickPoint(round, "userT");
		Label roundPenaltyTeamA = new Label(userPenalty + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundPenaltyTeamA.setAlignment(Align.center);
		roundPenaltyTeamA.setWrap(true);
		roundPenaltyTeamA.setWidth(100);
		roundPenaltyTeamA.setPosition(605, 332);
		addActor(roundPenaltyTeamA);

		int opponentPenalty = game.getTrickPoint(round, "opponentT");
		Label roundPenaltyTeamB = new Label(opponentPenalty + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundPenaltyTeamB.setAlignment(Align.center);
		roundPenaltyTeamB.setWrap(true);
		roundPenaltyTeamB.setWidth(100);
		roundPenaltyTeamB.setPosition(1151, 332);
		addActor(roundPenaltyTeamB);

		int userRoundPoints = game.getTrickPoints(round, "userT");
		Label roundPointTeamA = new Label(userRoundPoints + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundPointTeamA.setAlignment(Align.center);
		roundPointTeamA.setWrap(true);
		roundPointTeamA.setWidth(100);
		roundPointTeamA.setPosition(605, 287);
		addActor(roundPointTeamA);

		int opponentPoints = game.getTrickPoints(round, "opponentT");
		Label roundPointTeamB = new Label(opponentPoints + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		roundPointTeamB.setAlignment(Align.center);
		roundPointTeamB.setWrap(true);
		roundPointTeamB.setWidth(100);
		roundPointTeamB.setPosition(1151, 287);
		addActor(roundPointTeamB);

		// for bottom panel
		// Points
		game.getUserTeamTotalPoints();
		// Running points add every userT round total from round 1 through this dialog's round, so
		// an earlier round's dialog shows the score as it stood then; e.g. 60, 45 and -20 give 85
		// on round 3.
		int teamAPoints = 0;
		for (int i = 1; i <= round; i++) {
			teamAPoints = teamAPoints + game.getTrickPoints(i, "userT");
		}

		Label teamAPointForRound = new Label(teamAPoints + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		teamAPointForRound.setAlignment(Align.center);
		teamAPointForRound.setWrap(true);
		teamAPointForRound.setWidth(100);
		teamAPointForRound.setPosition(403, 180);
		addActor(teamAPointForRound);

		// bags
		game.getUserTeamTotalBags();
		// Running bags subtract 10 once the sum reaches 10, tested after each round; e.g. round
		// bags 4, 5 and 3 give 4, 9, then 12 drops to 2.
		int teamABags = 0;
		for (int i = 1; i <= round; i++) {
			teamABags = teamABags + game.getBagTotal(i, "userT");
			if (teamABags >= 10) {
				teamABags = teamABags - 10;
			}
		}
		Label teamABagsForRound = new Label(teamABags + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		teamABagsForRound.setAlignment(Align.center);
		teamABagsForRound.setWrap(true);
		teamABagsForRound.setWidth(100);
		teamABagsForRound.setPosition(403, 142);
		addActor(teamABagsForRound);

		// for team2

		// points
		game.getOpponentTeamTotalPoints();
		// Same running points and bags for the opponentT key, shown in the right panel at x 953.
		int teamBPoints = 0;
		for (int i = 1; i <= round; i++) {
			teamBPoints = teamBPoints + game.getTrickPoints(i, "opponentT");
		}
		Label teamBPointForRound = new Label(teamBPoints + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		teamBPointForRound.setAlignment(Align.center);
		teamBPointForRound.setWrap(true);
		teamBPointForRound.setWidth(100);
		teamBPointForRound.setPosition(953, 180);
		addActor(teamBPointForRound);

		// bags
		game.getOpponentTeamTotalBags();
		int teamBBags = 0;
		for (int i = 1; i <= round; i++) {
			teamBBags = teamBBags + game.getBagTotal(i, "opponentT");
			if (teamBBags >= 10) {
				teamBBags = teamBBags - 10;
			}
		}
		Label teamBBagsForRound = new Label(teamBBags + "", new LabelStyle(
				game.mediumFont, Color.BLACK));
		teamBBagsForRound.setAlignment(Align.center);
		teamBBagsForRound.setWrap(true);
		teamBBagsForRound.setWidth(100);
		teamBBagsForRound.setPosition(953, 142);
		addActor(teamBBagsForRound);

		// leading team
		String winnerTeam = game.getUserTeamTotalPoints() >= game.getOpponentTeamTotalPoints() ? "user"
				: "opponent";
		// The leader comes from the game-wide totals, not the running sums above; a tie goes to
		// the user side at x 486, otherwise x 1018.
		float winnerX = winnerTeam.equals("user") ? 486 : (1018);
		// Strip colour follows the leader's team: red when its seat (seat 0 for the user side,
		// seat 1 for the opponent) is on team 2, green otherwise.
		if (winnerTeam.equals("user")) {
			winnerStrip = match.getSeat(0).team == 2 ? new Sprite(
					game.skin.getSprite("winRedS")) : new Sprite(
					game.skin.getSprite("green-strip"));
		} else {
			winnerStrip = match.getSeat(1).team == 2 ? new Sprite(
					game.skin.getSprite("winRedS")) : new Sprite(
					game.skin.getSprite("green-strip"));
		}

		// Strip at winnerX - 266 and icon at winnerX - 110, so the user side gives 220 and 376 and
		// the opponent side 752 and 908, both near y 85.
		winnerStrip.setPosition(winnerX - 270 + 4f, 83);
		winnerIcon.setPosition(winnerX - 110, 88);

		if (game.getCurrentRound() == 5) {

			Actor awon2Btn = new Image(game.skin.getDrawable("winner"));
			awon2Btn.setPosition(winnerX, 110, Align.center);

		}
		// continue button

		Actor acontinuecBtn = new Image(game.skin.getDrawable("contiY"));
		// Continue button is centred at the top left, x 110 and y 675; its listener carries the
		// same interactive mode.
		acontinuecBtn.setPosition(110, 675, Align.center);
		addActor(acontinuecBtn);
		acontinuecBtn.addListener(new ContinueListener(this, game,
				isInteractive));

	}

	/**
	 * Interactive dialogs go back through a transition on the game screen's stage; view-only ones just
	 * tick and close.
	 */
	@Override
	protected void goBack() {
		if (interactive) {
			new TransitionScreen(game).show(game.gameScreen.stage);
		} else {
			SoundManager.playTick();
			hide();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The translucent backdrop needs ShapeRenderer, so the batch is ended first and restarted
		// before the children draw; the two must not be drawing at once.
		batch.end();
		// Blending by source alpha makes the 0.6-alpha black fill darken what lies behind the
		// dialog instead of covering it.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// Projected with the game camera's matrix; the rect covers the dialog's own position and
		// size.
		game.shapeRenderer.setProjectionMatrix(game.camera.combined);
		game.shapeRenderer.begin(ShapeType.Filled);
		game.shapeRenderer.setColor(0, 0, 0, .6f);
		game.shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
		game.shapeRenderer.end();
		batch.begin();
		super.draw(batch, parentAlpha);
		if (interactive) {
			// Polled every frame: the flag is cleared before hide so one request advances once;
			// the step matches ContinueRunnable's round increment and round-5 wrap but skips its
			// seat resets and theme change.
			if (advanceRequested) {
				advanceRequested = false;
				hide();

				if (game.getCurrentRound() == 5) {
					game.setCurrentRound(1);
					match.resetGame();
					match.startNewGame();

				} else {
					game.setCurrentRound(game.getCurrentRound() + 1);
					match.startNextRound();
				}
			}
			// Winner strip and icon draw after super.draw, so they sit over the children, and only
			// while the game's current round is 5.
			if (game.getCurrentRound() == 5) {
				winnerStrip.draw(batch);
				winnerIcon.draw(batch);
			}
		}
	}

	@Override
	public DialogBase show(Stage stage) {
		// On round 5 an interactive dialog starts the strip flashing before the base show;
		// launchActivity(null) runs on every show, and hide later switches to GameScreen.
		if (interactive) {
			if (game.getCurrentRound() == 5)
				flashSprite(winnerStrip);
		}
		game.launchActivity(null);
		return super.show(stage);
	}

	@Override
	public DialogBase showWithAction(Stage stage, Action action) {

		return super.showWithAction(stage, action);
	}

	/**
	 * Builds an endless sequence of two 0.5 s tweens on s, to target 1 then back to 0, so one
	 * cycle lasts a second; repeat(-1, 0) loops with no pause, and it advances only while
	 * game.tweenManager is updated.
	 */
	public void flashSprite(final Sprite s) {
		Timeline seq = Timeline.createSequence();
		seq.push(Tween.to(s, 5, 0.5f).delay(0f).target(1f));
		seq.push(Tween.to(s, 5, 0.5f).delay(0f).target(0f));
		seq.repeat(-1, 0f);
		seq.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> action) {
			}
		});
		seq.start(game.tweenManager);
	}

	@Override
	public void hide(Action action) {
		super.hide(action);
		// After the base hide the game screen becomes the active activity. An interactive dialog
		// also clears the game screen's overlay.
		game.launchActivity(GameScreen.class);
		if (interactive && (game.gameScreen.overlay != null)) {
			game.gameScreen.overlay = null;
		}
	}
}
