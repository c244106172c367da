/*
 * Deferred task that, when the window runs it, calls handleBack on its PuzzleScreen.
 */
package com.game.tangram;

import com.cyrevo.base.Task;

final class ExitPuzzleTask implements Task {

	final PuzzleScreen owner;
	
	ExitPuzzleTask (final PuzzleScreen owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handleBack();
	}

}
