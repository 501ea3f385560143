/*
 * Records a click flag and swaps the dialog for one showing the preceding round, built on
 * game.hud.
 */
package com.renreto.spades.dialogs;

class PreviousRoundRunnable implements Runnable {

	private final PreviousRoundListener listener;

	PreviousRoundRunnable(final PreviousRoundListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.game.trackFlag("CLICKED_ON_previousRoundArrow_result", true);
		// Round 2 moves to 1; round 1 only logs the flag and stays open.
		if (listener.dialog.roundNumber > 1) {
			listener.dialog.hide();
			new RoundResultDialog(listener.game, listener.game.hud,
					listener.dialog.roundNumber - 1, listener.interactive)
					.show(listener.game.gameScreen.stage);
		}
	}
}
