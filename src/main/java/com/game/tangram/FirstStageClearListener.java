/*
 * Press handler that StageScreen shares across all five of its menu buttons; every press just
 * plays sound 3 through SoundManager.
 */
package com.game.tangram;

import com.cyrevo.module.PressListener;
import com.cyrevo.module.Pressable;

final class FirstStageClearListener implements PressListener {

	final StageScreen owner;
	
	FirstStageClearListener (final StageScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPress(Pressable pressable) {
		SoundManager.playSound(3);
	}

}
