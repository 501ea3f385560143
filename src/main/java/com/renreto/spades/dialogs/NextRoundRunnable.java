/*
 * Records a click flag and swaps the dialog for one showing the following round, built on
 * game.hud.
 */
package com.renreto.spades.dialogs;

class NextRoundRunnable implements Runnable {

	private final NextRoundListener listener;

	NextRoundRunnable(final NextRoundListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.game.trackFlag("CLICKED_ON_nextRoundArrow_result", true);
		// Round 4 moves to 5; round 5 only logs the flag and stays open.
		if (listener.dialog.roundNumber <= 4) {
			listener.dialog.hide();
			new RoundResultDialog(listener.game, listener.game.hud,
					listener.dialog.roundNumber + 1, listener.interactive)
					.show(listener.game.gameScreen.stage);
		}
	}
}
