/*
 * On release of the top bar's r1 hotspot, pages the level tray back one column if the tray exists.
 */
package com.game.tangram;

import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class TrayCollapseListener implements ReleaseListener {

	final TangramScreen2 owner;

	TrayCollapseListener(TangramScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onRelease(Pressable firedOn) {
		if (owner.trayView != null) {
			owner.trayView.moveToPrevious();
		}
	}
}
