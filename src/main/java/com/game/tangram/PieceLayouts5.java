/*
 * Supplies one piece's grid layouts through ShapeSource; the constructor fills eight fields and
 * packs them into the indexed table that getShape reads.
 */
package com.game.tangram;

// Eight grid layouts of one piece, selected by index.
final class PieceLayouts5 implements ShapeSource {
	final int[][] variant1;
	final int[][] variant3;
	final int[][] variant2;
	final int[][] variant5;
	final int[][] variant4;
	final int[][] variant7;
	final int[][] variant6;
	final int[][] variant8;
	final int[][][] variants;
	
	PieceLayouts5(){
		variant1 = new int[][]{{0,1,5,5,5,4},{1,5,5,5,4,0}};
		variant3 = new int[][]{{2,0},{5,2},{5,5},{5,5},{3,5},{0,3}};
		variant2 = new int[][]{{3,5,5,2,0,0},{0,3,5,5,2,0},{0,0,3,5,5,2}};
		variant5 = new int[][]{{3,5,5,5,2,0},{0,3,5,5,5,2}};
		variant4 = new int[][]{{0,0,1},{0,1,5},{1,5,5},{5,5,4},{5,4,0},{4,0,0}};
		variant7 = new int[][]{{0,1},{1,5},{5,5},{5,5},{5,4},{4,0}};
		variant6 = new int[][]{{2,0,0},{5,2,0},{5,5,2},{3,5,5},{0,3,5},{0,0,3}};
		variant8 = new int[][]{{0,0,1,5,5,4},{0,1,5,5,4,0},{1,5,5,4,0,0}};
		// Order follows the numeric suffixes, so index 1 is the 3x6 grid even though variant3 is
		// declared second. Indices 0 and 4 are 2x6, 2 and 6 are 6x2, 3 and 5 are 6x3, and 1 and 7
		// are 3x6.
		variants = new int[][][]{variant1,variant2,variant3,variant4,variant5,variant6,variant7,variant8};
	}

	@Override
	public final int[][] getShape(int pos) {		
		return variants[pos];
	}
}
