/*
 * On release of the top bar's r2 hotspot, pages the level tray forward one column if the tray
 * exists.
 */
package com.game.tangram;

import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class TrayExpandListener implements ReleaseListener {

	final TangramScreen2 owner;

	TrayExpandListener(TangramScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onRelease(Pressable accessedBy) {
		if (owner.trayView != null) {
			owner.trayView.moveToNext();
		}
	}
}
