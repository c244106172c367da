/*
 * Press handler shared by the four LevelSelectScreen buttons; each press plays sound 3 through
 * SoundManager.
 */
package com.game.tangram;

import com.cyrevo.module.PressListener;
import com.cyrevo.module.Pressable;

final class SecondStageClearListener implements PressListener {

	final LevelSelectScreen owner;
	
	SecondStageClearListener (final LevelSelectScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onPress(Pressable pressable) {
		SoundManager.playSound(3);
	}

}
