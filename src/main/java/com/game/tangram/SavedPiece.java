package com.game.tangram;

/**
 * One piece of a saved board layout; type holds the saved body image index.
 */
final class SavedPiece {

	/**
	 * All fields are final, so a saved piece never changes after construction.
	 */
	final int type;
	final int x;
	final int y;

	SavedPiece(int type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}
}
