/*
 * Continue step run through blinkActor: it records a click flag and hides the dialog, and for an
 * interactive dialog also picks a random theme with its background, resets all four seats and
 * advances the round.
 */
package com.renreto.spades.dialogs;

import com.badlogic.gdx.math.MathUtils;

class ContinueRunnable implements Runnable {

	private final ContinueListener listener;

	ContinueRunnable(final ContinueListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.game.trackFlag("CLICKED_ON_continue_result", true);
		listener.dialog.hide();

		if (listener.interactive) {
			// random(1, 2) is inclusive, so theme is 1 or 2, and 2 selects the dwood sprite.
			listener.game.gameScreen.theme = MathUtils.random(1, 2);
			listener.game.gameScreen.woodBackground = listener.game.skin
					.getSprite(listener.game.gameScreen.theme == 2 ? "dwood" : "wood");
			listener.game.gameScreen.woodBackground.setPosition(0, 0);
			listener.dialog.match.getSeat(0).reset();
			listener.dialog.match.getSeat(1).reset();
			listener.dialog.match.getSeat(2).reset();
			listener.dialog.match.getSeat(3).reset();
			// Round 5 wraps to 1 with a reset and a new game; any other round steps up, e.g. round
			// 3 becomes 4 and the next round starts.
			if (listener.game.getCurrentRound() == 5) {

				listener.game.setCurrentRound(1);
				listener.dialog.match.resetGame();
				listener.dialog.match.startNewGame();

			} else {
				listener.game.setCurrentRound(listener.game.getCurrentRound() + 1);
				listener.dialog.match.startNextRound();
			}
		}
	}
}
