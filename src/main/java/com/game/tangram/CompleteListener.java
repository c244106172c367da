/*
 * Plays sound 5 each time the level tray pager in TangramScreen2 reports a page change.
 */
package com.game.tangram;

import com.cyrevo.pager.PageChangeListener;

final class CompleteListener implements PageChangeListener {

	final TangramScreen2 owner;

	CompleteListener(TangramScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageChanged() {
		SoundManager.playSound(5);
	}
}
