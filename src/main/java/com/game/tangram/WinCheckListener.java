/*
 * Plays sound 3 when the picker's back button is pressed; ResetListener handles the release.
 */
package com.game.tangram;

import com.cyrevo.module.Pressable;
import com.cyrevo.module.PressListener;

final class WinCheckListener implements PressListener {

	final TangramScreen2 owner;

	WinCheckListener(TangramScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onPress(Pressable firedOn) {
		SoundManager.playSound(3);
	}
}
