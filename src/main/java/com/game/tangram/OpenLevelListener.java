/*
 * Release handler for the levels button; it creates a LevelSelectScreen and passes the StageScreen
 * to its setOwner, doing nothing else.
 */
package com.game.tangram;

import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class OpenLevelListener implements ReleaseListener {

	final StageScreen owner;
	
	OpenLevelListener (final StageScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRelease(Pressable pressable) {
		LevelSelectScreen levelScreen = new LevelSelectScreen();
		levelScreen.setOwner(owner);
	}

}
