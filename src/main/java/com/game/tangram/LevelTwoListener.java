package com.game.tangram;

import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

/**
 * Opens the second mode, gated by play count and the unlocked flag.
 */
final class LevelTwoListener implements ReleaseListener {

	final LevelSelectScreen owner;
	
	LevelTwoListener (final LevelSelectScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRelease(Pressable pressable) {
		MainActivity.demoState = 1;
		// Once itemCounts[1] reaches 2 while not unlocked, message 1 goes to the activity and no
		// scene opens.
		if (MainActivity.itemCounts[1] >= 2 && !MainActivity.unlocked) {
			MainActivity.sendMessage(1);
		} else {
			RankScene game = new RankScene();
			game.setOwner(owner.getOwner());
			// Remembers this screen as the scene to return to; highlightRow -1 means no row is
			// marked.
			game.pendingScene = this.owner;
			RankScene.highlightRow = -1;
		}
	}

}
