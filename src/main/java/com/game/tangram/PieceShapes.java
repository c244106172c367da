package com.game.tangram;

/**
 * Shape grids of the seven pieces: type selects the piece's ShapeSource, state its grid.
 */
final class PieceShapes {

	/**
	 * The array index is the piece type, so a type outside 0 to 6 throws.
	 */
	static final ShapeSource[] SOURCES = { new TangramShapes(), new PieceLayouts1(),
			new PieceLayouts2(), new PieceLayouts3(), new PieceLayouts4(),
			new PieceLayouts5(), new PieceLayouts6() };

	static int[][] getShape(int type, int state) {
		return SOURCES[type].getShape(state);
	}
}
