/*
 * Opens the level behind a tapped tile of a LevelPair. It checks that the touch was a tap on an
 * unlocked tile and builds a LevelConfig from that cell. Then it either sends message 2 with the
 * config or starts a new LevelScreen.
 */
package com.game.tangram;

import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class PairChangeListener implements ReleaseListener {

	final LevelPair owner;

	PairChangeListener(LevelPair owner) {
		this.owner = owner;
	}

	/**
	 * instanceof is false for null, and locked tiles leave their cell null, so they fail the test.
	 * The two scroll states exist only while LevelColumn and LevelPair dispatch the touch; a move
	 * of 5 or more on either axis counts as a drag.
	 */
	@Override
	public final void onRelease(Pressable accessedBy) {

		// only an unlocked cell that was tapped, not dragged, opens its level
		if (owner.column.activeTarget != null && owner.activeTarget != null
				&& (accessedBy != owner.westPanel || owner.westCell instanceof LevelCell)
				&& (accessedBy != owner.eastPanel || owner.eastCell instanceof LevelCell)
				&& Math.abs(owner.column.activeTarget.scrollRangeX) < 5
				&& Math.abs(owner.activeTarget.scrollRangeY) < 5) {

			LevelConfig level = new LevelConfig();
			if (accessedBy == owner.westPanel) {
				// index is set only by buildThumbnail, so this relies on the pair having been
				// shown.
				level.startValue = owner.westCell.index;
				level.column = Integer.valueOf(owner.westCell.colText)
						.intValue();
				level.row = Integer.valueOf(owner.westCell.rowText)
						.intValue();
			} else if (accessedBy == owner.eastPanel) {
				level.startValue = owner.eastCell.index;
				level.column = Integer.valueOf(owner.eastCell.colText)
						.intValue();
				level.row = Integer.valueOf(owner.eastCell.rowText)
						.intValue();
			}

			// Without MainActivity.unlocked only ids below 2 start directly; higher ids go out as
			// message 2.
			if (!MainActivity.unlocked && level.startValue >= 2) {
				MainActivity.sendMessageWithObject(2, level);
			} else {
				LevelScreen mainScreen = new LevelScreen();
				WindowRegistry.getCurrentWindow().recordScreenTransition(mainScreen);
				// The request is set before restart runs, so the new screen already holds its
				// LevelConfig.
				mainScreen.levelRequest = level;
				mainScreen.restart();
			}
		}
	}
}
