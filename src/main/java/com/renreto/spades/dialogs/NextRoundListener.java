/*
 * Click handler for the forward arrow: it marks the event handled, plays a tick and passes the
 * target actor with a NextRoundRunnable to game.blinkActor.
 */
package com.renreto.spades.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renreto.spades.SpadesGame;
import com.renreto.spades.sound.SoundManager;

class NextRoundListener extends ClickListener {
	/**
	 * Package-private so NextRoundRunnable can read them; interactive is handed on to the dialog
	 * it opens.
	 */
	final RoundResultDialog dialog;
	final SpadesGame game;
	final boolean interactive;

	NextRoundListener(final RoundResultDialog dialog, final SpadesGame game, final boolean isInteractive) {
		this.dialog = dialog;
		this.game = game;
		this.interactive = isInteractive;
	}

	@Override
	public void clicked(final InputEvent event, float x, float y) {
		event.handle();
		SoundManager.playTick();

		game.blinkActor(event.getTarget(), new NextRoundRunnable(NextRoundListener.this));
	}
}
