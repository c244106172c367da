/*
 * Release handler for a StageScreen button that only posts message 4 to MainActivity through its
 * static sendMessage.
 */
package com.game.tangram;

import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class ExitGameListener implements ReleaseListener {

	final StageScreen owner;
	
	ExitGameListener (final StageScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRelease(Pressable pressable) {
		MainActivity.sendMessage(4);
	}

}
