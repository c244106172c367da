package com.game.tangram;

import com.cyrevo.module.Component;
import com.cyrevo.module.ImageButton;
import com.cyrevo.module.PressListener;

final class PairMismatchListener implements PressListener {

	final LevelPair owner;

	PairMismatchListener(LevelPair owner) {
		this.owner = owner;
	}

	@Override
	public final void onPress(Component accessedBy) {
		ImageButton ss = (ImageButton) accessedBy;
		// Plays sound 3 on press when fitToChildren does not return the button's second image.
		if (ss.fitToChildren() != ss.getSecond()) {
			SoundManager.playSound(3);
		}
	}
}
