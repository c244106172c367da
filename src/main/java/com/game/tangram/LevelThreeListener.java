/*
 * Release handler for the third level button: sets MainActivity.demoState to 2, records a
 * transition to a new PreviewScreen on the current window, then restarts it.
 */
package com.game.tangram;

import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class LevelThreeListener implements ReleaseListener {

	final LevelSelectScreen owner;
	
	LevelThreeListener (final LevelSelectScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRelease(Pressable pressable) {
		MainActivity.demoState = 2;
		PreviewScreen game = new PreviewScreen();
		WindowRegistry.getCurrentWindow().recordScreenTransition(game);
		game.restart();
	}

}
