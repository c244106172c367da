/*
 * Draws one unlocked tile of the level picker: a background, a scaled preview of the level, and
 * its two-part number. LevelPair calls buildThumbnail when the pair is shown and release when it
 * settles. The preview comes from the player's saved board layout if LevelScreen has one for this
 * id, and otherwise from the level's two tile layers. draw centres the preview in the owner's
 * renderSettings.r3 box and writes the number through the owner's Painter.
 */
package com.game.tangram;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Region;

import com.cyrevo.base.Painter;
import com.cyrevo.module.Bounds;
import com.cyrevo.module.sprite.Sprite;

import java.util.ArrayList;

final class LevelCell extends Sprite {

	private int fontIndex = 19;

	String colText;
	String rowText;

	private Bitmap thumbnail;
	private Level level;

	/**
	 * SavedPiece entries from LevelScreen.loadBoardLayout, or null when the level has no saved
	 * layout.
	 */
	private ArrayList savedPieces;

	private int digitWidth;
	private int digitHeight;

	/**
	 * Level id assigned only in buildThumbnail, so it stays 0 until the first build;
	 * PairChangeListener uses it as the level to start.
	 */
	public int index;

	final TangramScreen2 owner;

	public LevelCell(TangramScreen2 owner, int col, int row) {
		this.owner = owner;
		String cs = String.valueOf(col);
		// Pads to two digits, e.g. 7 becomes "07"; buildThumbnail parses the text back, so both
		// forms give the same id.
		colText = cs.length() < 2 ? "0" + cs : cs;
		String rs = String.valueOf(row);
		rowText = rs.length() < 2 ? "0" + rs : rs;

		// The font strip holds 11 equal frames; draw uses frame 10 as the separator between the
		// two numbers.
		digitWidth = ImageLoader.getWidth(fontIndex) / 11;
		digitHeight = ImageLoader.getHeight(fontIndex);
	}

	public final void buildThumbnail() {

		// Builds only while no thumbnail is cached; release clears it so the next call rebuilds.
		// Example: texts "02" and "03" give id (2 - 1) * 20 + 3 = 23.
		if (thumbnail == null) {
			index = TangramScreen2.toLevelId(Integer.valueOf(colText)
					.intValue(), Integer.valueOf(rowText).intValue());
			level = new Level(index);
			savedPieces = LevelScreen.loadBoardLayout(index);

			int pieceW = ImageLoader.getWidth(22) / 6;
			int pieceH = ImageLoader.getHeight(22);

			int minX = Integer.MAX_VALUE;
			int minY = Integer.MAX_VALUE;
			int maxX = Integer.MIN_VALUE;
			int maxY = Integer.MIN_VALUE;

			// the level grid has 23 rows of 25 cells
			for (int i = 0; i < 23; i++) {
				for (int j = 0; j < 25; j++) {
					int val = level.getLayer(0)[i][j];
					// Grows the box around every filled layer-0 cell; with 10x10 frames, a filled
					// cell at row 2, column 4 extends it to x 40..50 and y 20..30.
					if (val > 0) {
						minX = j * pieceW < minX ? j * pieceW : minX;
						if (j * pieceW + pieceW > maxX) {
							maxX = j * pieceW + pieceW;
						}

						minY = i * pieceH < minY ? i * pieceH : minY;
						if (i * pieceH + pieceH > maxY) {
							maxY = i * pieceH + pieceH;
						}
					}
				}
			}

			Bounds bounds = new Bounds(minX, minY, maxX - minX, maxY - minY);

			Bitmap buffer = Bitmap.createBitmap(bounds.width ,
					bounds.height, Bitmap.Config.ARGB_8888);

			Canvas pieceGraphics = new Canvas(buffer);

			pieceGraphics.translate(-bounds.x, -bounds.y);

			final Painter panel
				= new Painter();
			panel.setCanvas(pieceGraphics);

			if (savedPieces == null) {
				for (int i = 0; i < 23; i++) {
					for (int j = 0; j < 25; j++) {
						int x = j * pieceW;
						int y = i * pieceH;
						int val = level.getLayer(0)[i][j];

						if (val > 0) {
							panel.drawBitmapClipped(ImageLoader
									.getBitmap(22), val * pieceW, 0,
									pieceW, pieceH, x,
									y);
						}
						// Layer 1 values are lowered by 6 and indexed into sheet 23 as a grid 7
						// frames wide; e.g. 16 becomes 10, the frame at column 3, row 1.
						val = level.getLayer(1)[i][j];
						if (val > 0) {
							val -= 6;
							panel
									.drawBitmapClipped( ImageLoader.getBitmap(23), (val % 7)
											* pieceW, (val / 7)
											* pieceH, pieceW, pieceH, x, y);
						}

					}
				}
			} else {

				for (int i = 0; i < savedPieces.size(); i++) {
					SavedPiece tp = (SavedPiece) savedPieces.get(i);
					// Saved pieces are drawn at their stored coordinates on the same translated
					// canvas and take the place of both grid layers.
					pieceGraphics.drawBitmap(ImageLoader.getBitmap(tp.type), tp.x, tp.y, null);
				}
			}

			float scalex = (float) owner.renderSettings.r3.width
					/ (float) bounds.width;
			float scaley = (float) owner.renderSettings.r3.height
					/ (float) bounds.height;
			// The smaller ratio keeps the aspect and fits r3; r3 100x80 and bounds 200x100 give
			// 0.5 and 0.8, so 0.5 and a 100x50 thumbnail.
			scalex = scaley < scalex ? scaley : scalex;
			Matrix matrix = new Matrix();
			matrix.setScale(scalex, scalex);
			thumbnail = Bitmap.createBitmap(buffer, 0, 0, buffer.getWidth(),
					buffer.getHeight(), matrix, true);
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawBitmap(ImageLoader
				.getBitmap(8), 0, 0, null);
		int cx = ImageLoader.getWidth(8) / 2;

		int rowY = owner.renderSettings.labelY
				- ImageLoader.getHeight(fontIndex) / 2;

		Painter panel = owner.getPanel();
		
		if (thumbnail != null) {
				// Centres the thumbnail in r3; the 100x50 example in a 100x80 box at (x, y) lands
				// at (x, y + 15).
				canvas.drawBitmap(thumbnail, owner.renderSettings.r3.x
						+ ((owner.renderSettings.r3.width - thumbnail
								.getWidth()) >> 1), owner.renderSettings.r3.y
						+ ((owner.renderSettings.r3.height - thumbnail
								.getHeight()) >> 1), null);
		}

		// The separator frame sits at the tile centre, and colText and rowText are drawn on either
		// side of it.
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

	public final void release() {
		// Drops the level and the thumbnail so they can be reclaimed; index and savedPieces are
		// kept.
		level = null;
		thumbnail = null;
	}

	@Override
	public final int getWidth() {
		return ImageLoader.getWidth(8);
	}

	@Override
	public final int getHeight() {
		return ImageLoader.getHeight(8);
	}
}
