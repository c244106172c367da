package com.game.tangram;

import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.PressListener;
import com.cyrevo.module.Pressable;

final class PairMismatchListener implements PressListener {

	final LevelPair owner;

	PairMismatchListener(LevelPair owner) {
		this.owner = owner;
	}

	@Override
	public final void onPress(Pressable accessedBy) {
		DualStateDrawable ss = (DualStateDrawable) accessedBy;
		// Plays sound 3 on press when getFirst does not return the button's second image.
		if (ss.getFirst() != ss.getSecond()) {
			SoundManager.playSound(3);
		}
	}
}
