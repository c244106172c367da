package com.game.tangram;

import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

/**
 * Opens TangramScreen2 as a new scene.
 */
final class HintListener implements ReleaseListener {

	final LevelSelectScreen owner;
	
	HintListener (final LevelSelectScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRelease(Pressable pressable) {
		// level mode counts as demo state 0, whose Next gate (level 2 and up) StartCallback checks
		MainActivity.demoState = 0;
		TangramScreen2 game = new TangramScreen2();
		WindowRegistry.getCurrentWindow().recordScreenTransition(game);
		game.restart();
	}

}
