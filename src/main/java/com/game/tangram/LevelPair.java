/*
 * Holds one row of the picker with a west and an east tile, each either an unlocked LevelCell with
 * a pressed wrapper or a LockedLevelCell. Both tiles share a PairMismatchListener for the press
 * sound and a PairChangeListener that opens the level on release. onShown builds the unlocked
 * cells' thumbnails and onSettled releases them.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.Panel;
import com.cyrevo.module.layout.BorderLayout;
import com.cyrevo.pager.Page;
import com.cyrevo.pager.ScrollState;

final class LevelPair implements Page {

	ScrollState activeTarget;
	private Panel stage;
	LevelColumn column;
	LevelCell westCell;
	DualStateDrawable westPanel;
	LevelCell eastCell;
	DualStateDrawable eastPanel;
	final TangramScreen2 owner;

	public LevelPair(TangramScreen2 owner, LevelColumn column, int row, int col) {
		this.owner = owner;
		stage = new Panel(new BorderLayout());
		this.column = column;
		BorderLayout layout = (BorderLayout) stage.getLayout();
		layout.useDefaultGaps();
		stage.wrapWidth();
		stage.wrapHeight();

		PairChangeListener switchPanel = new PairChangeListener(this);

		// levels up to one past the last finished one are playable
		LockedLevelCell locked;
		// Example: row 2, col 3 gives lockOffset 20, index 5 and lockIndex 25, so the west tile
		// opens once maxLevel is at least 24 and the east tile (26) once it is 25.
		int lockOffset = (row - 1) * 20;
		int index = col * 2 - 1;
		int lockIndex = lockOffset + index;
		if (lockIndex <= owner.maxLevel + 1) {
			westCell = new LevelCell(owner, row, index);
			westPanel = new DualStateDrawable(westCell, new LevelCellWrapper(
					owner, westCell));
		} else {
			// westCell stays null on this branch, which PairChangeListener depends on to ignore
			// locked tiles.
			locked = new LockedLevelCell(owner, row, index);
			westPanel = new DualStateDrawable(locked);
		}

		++lockIndex;
		if (lockIndex <= owner.maxLevel + 1) {
			eastCell = new LevelCell(owner, row, ++index);
			eastPanel = new DualStateDrawable(eastCell, new LevelCellWrapper(
					owner, eastCell));
		} else {
			locked = new LockedLevelCell(owner, row, ++index);
			eastPanel = new DualStateDrawable(locked);
		}

		westPanel.setReleaseListener(switchPanel);
		stage.addChildWithTag("West", westPanel);

		eastPanel.setReleaseListener(switchPanel);
		stage.addChildWithTag("East", eastPanel);

		PairMismatchListener errorPanel = new PairMismatchListener(this);
		westPanel.setPressListener(errorPanel);
		eastPanel.setPressListener(errorPanel);

		stage.activate();
	}

	@Override
	public final int getWidth() {
		return stage.getWidth();
	}

	@Override
	public final void draw(Canvas canvas) {
		stage.draw(canvas);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event, ScrollState activeTarget) {
		// Holds the vertical scroll state only during this dispatch; PairChangeListener reads it
		// in the nested release.
		this.activeTarget = activeTarget;
		stage.onTouchEvent(event);
		this.activeTarget = null;
		return true;
	}

	@Override
	public final int getHeight() {
		return stage.getHeight();
	}

	@Override
	public final void onShown() {
		if (westCell != null) {
			westCell.buildThumbnail();
		}
		if (eastCell != null) {
			eastCell.buildThumbnail();
		}
	}

	@Override
	public final void onSettled() {
		if (westCell != null) {
			westCell.release();
		}
		if (eastCell != null) {
			eastCell.release();
		}
	}
}
