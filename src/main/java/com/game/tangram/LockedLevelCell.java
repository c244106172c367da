/*
 * Draws a tile that cannot be opened yet: background image 10 with the same two-part number as
 * LevelCell, but no preview and no level id. LevelPair uses it for ids past maxLevel + 1.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.graphics.Region;

import com.cyrevo.base.Painter;
import com.cyrevo.module.sprite.Sprite;

final class LockedLevelCell extends Sprite {

	private int fontIndex = 19;

	private String colText;
	private String rowText;

	private int digitWidth;
	private int digitHeight;

	final TangramScreen2 owner;

	public LockedLevelCell(TangramScreen2 owner, int col, int row) {
		this.owner = owner;
		String cs = String.valueOf(col);
		// Pads to two digits, e.g. 4 becomes "04".
		colText = cs.length() < 2 ? "0" + cs : cs;
		String rs = String.valueOf(row);
		rowText = rs.length() < 2 ? "0" + rs : rs;
		digitWidth = ImageLoader.getWidth(fontIndex) / 11;
		digitHeight = ImageLoader.getHeight(fontIndex);
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawBitmap(ImageLoader
				.getBitmap(10), 0, 0, null);
		// As in LevelCell, separator frame 10 of the 11-frame font strip sits at the centre, with
		// the two numbers on either side.
		int cx = ImageLoader.getWidth(10) / 2;

		int rowY = owner.renderSettings.labelY
				- ImageLoader.getHeight(fontIndex) / 2;

		Painter panel = owner.getPanel();

		panel.drawNumber(ImageLoader.getBitmap(fontIndex), colText, cx
				- digitWidth / 2, rowY, digitWidth, digitHeight,
				2);
		panel.drawBitmapClippedOp(ImageLoader.getBitmap(fontIndex), 10
				* digitWidth, 0, digitWidth, digitHeight, cx - digitWidth / 2,
				rowY, Region.Op.INTERSECT);
		panel.drawNumber(ImageLoader.getBitmap(fontIndex), rowText, cx
				+ digitWidth / 2, rowY, digitWidth, digitHeight,
				0);
	}

	@Override
	public final int getWidth() {
		return ImageLoader.getWidth(10);
	}

	@Override
	public final int getHeight() {
		return ImageLoader.getHeight(10);
	}
}
