/*
 * Pressed look of a LevelCell: draws the cell, then overlays image 9 at the origin, and reports
 * the cell's size so both states line up.
 */
package com.game.tangram;

import android.graphics.Canvas;

import com.cyrevo.module.sprite.Sprite;

final class LevelCellWrapper extends Sprite {

	private LevelCell cell;

	final TangramScreen2 owner;

	public LevelCellWrapper(TangramScreen2 owner, LevelCell cell) {
		this.owner = owner;
		this.cell = cell;
	}
	
	@Override
	public final void draw(Canvas panel) {
		cell.draw(panel);
		panel.drawBitmap(ImageLoader
				.getBitmap(9), 0, 0, null);
	}

	@Override
	public final int getWidth() {
		return cell.getWidth();
	}

	@Override
	public final int getHeight() {
		return cell.getHeight();
	}
}
