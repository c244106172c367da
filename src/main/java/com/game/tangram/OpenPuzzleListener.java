/*
 * Release handler for the help button; it creates a PuzzleScreen and passes the StageScreen to its
 * setOwner, doing nothing else.
 */
package com.game.tangram;

import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class OpenPuzzleListener implements ReleaseListener {

	final StageScreen owner;
	
	OpenPuzzleListener (final StageScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRelease(Pressable pressable) {
		PuzzleScreen puzzleScreen = new PuzzleScreen();
		puzzleScreen.setOwner(owner);
	}

}
