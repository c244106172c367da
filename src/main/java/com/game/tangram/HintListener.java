package com.game.tangram;

import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

/**
 * Opens HintScreen as a new scene.
 */
final class HintListener implements ReleaseListener {

	final LevelSelectScreen owner;
	
	HintListener (final LevelSelectScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRelease(Pressable pressable) {
		HintScreen game = new HintScreen();
		WindowRegistry.getCurrentWindow().addScene(game);
		game.restart();
	}

}
