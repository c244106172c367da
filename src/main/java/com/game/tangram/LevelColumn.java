/*
 * One page of the horizontal level tray: a vertical Pager of ten LevelPairs, twenty tiles for one
 * column number. The page spans the view width and passes touches down to its inner pager.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.Bounds;
import com.cyrevo.pager.Page;
import com.cyrevo.pager.Pager;
import com.cyrevo.pager.ScrollState;

final class LevelColumn implements Page {

	ScrollState activeTarget;
	private Pager dragPanel;
	final TangramScreen2 owner;

	public LevelColumn(TangramScreen2 owner, int row) {
		this.owner = owner;
		// Same sums as TangramScreen2.onResume uses for the tray, so the column fills the tray's
		// height.
		int y = owner.topPanel.getY() + owner.topPanel.getHeight()
				- owner.renderSettings.trayOverlap;
		int h = owner.bottomPanel.getY() + owner.renderSettings.trayOverlap
				- y;

		dragPanel = new Pager(null, Pager.VERTICAL, WindowRegistry
				.getCurrentWindow().getHandler());

		for (int i = 0; i < 10; i++) {
			dragPanel.addPage(new LevelPair(owner, this, row, i + 1));
		}
		Page page = dragPanel.getFirstPage();
		// Subtraction binds tighter than >>, so x is (viewWidth - pageWidth) / 2, centring the
		// column; 480 and 300 give 90.
		dragPanel.setBounds(new Bounds(owner.getViewWidth()
				- page.getWidth() >> 1, 0, page.getWidth(), h));
		dragPanel.enableEdgeStop();
		dragPanel.useDefaultMargin();
		dragPanel.reset();
	}

	@Override
	public final int getWidth() {
		return owner.getViewWidth();
	}

	@Override
	public final void draw(Canvas canvas) {
		dragPanel.draw(canvas);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event,
			ScrollState activeTarget) {
		// Set only for the length of this dispatch, so PairChangeListener can read the horizontal
		// scroll state during the nested release.
		this.activeTarget = activeTarget;
		dragPanel.onTouchEvent(event);
		this.activeTarget = null;
		return true;
		
	}

	@Override
	public final int getHeight() {
		return dragPanel.getBounds().height;
	}

	@Override
	public final void onShown() {
	}

	@Override
	public final void onSettled() {
		
	}
}
