package com.game.tangram;

import com.cyrevo.module.Component;
import com.cyrevo.module.PressListener;

/**
 * Plays sound 3 when the action button is pressed.
 */
final class WinCheckListener implements PressListener {

	final TangramScreen2 owner;

	WinCheckListener(TangramScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onPress(Component firedOn) {
		SoundManager.playSound(3);
	}
}
