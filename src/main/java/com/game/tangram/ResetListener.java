/*
 * Calls the owner's handleBack on release, the same action the back key triggers in
 * TangramScreen2.
 */
package com.game.tangram;

import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class ResetListener implements ReleaseListener {

	final TangramScreen2 owner;

	ResetListener(TangramScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onRelease(Pressable accessedBy) {
		owner.handleBack();
	}
}
