/*
 * Release handler for the first level button: sets MainActivity.demoState to 0, records a
 * transition to a new BasicGame on the current window, then restarts it.
 */
package com.game.tangram;

import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class StartLevelOneListener implements ReleaseListener {

	final LevelSelectScreen owner;
	
	StartLevelOneListener (final LevelSelectScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRelease(Pressable pressable) {
		MainActivity.demoState = 0;
		BasicGame game = new BasicGame();
		WindowRegistry.getCurrentWindow().recordScreenTransition(game);
		game.restart();
	}

}
