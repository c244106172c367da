/*
 * Release handler for the about button; it creates an AboutScene and passes the StageScreen to its
 * setOwner, nothing more.
 */
package com.game.tangram;

import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class OpenSettingsListener implements ReleaseListener {

	final StageScreen owner;
	
	OpenSettingsListener (final StageScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void onRelease(Pressable pressable) {
		AboutScene aboutScreen = new AboutScene();
		aboutScreen.setOwner(owner);
	}

}
