/*
 * Supplies one piece's grid layouts through ShapeSource from a table built once in the
 * constructor; values 1 to 4 lie along the diagonal borders of each grid and 5 fills the inside.
 */
package com.game.tangram;

// Eight grid layouts of one piece, selected by index.
final class PieceLayouts1 implements ShapeSource {
	final int[][] variant1;
	final int[][] variant2;
	final int[][] variant3;
	final int[][] variant4;
	final int[][] variant5;
	final int[][] variant6;
	final int[][] variant7;
	final int[][] variant8;
	final int[][][] variants;
	
	PieceLayouts1(){
		variant1 = new int[][]{{3,5,5,5,5,5,5,4},{0,3,5,5,5,5,4,0},{0,0,3,5,5,4,0,0},{0,0,0,3,4,0,0,0}};
		variant2 = new int[][]{{2,0,0,0,0,0},{5,2,0,0,0,0},{5,5,2,0,0,0},{5,5,5,2,0,0},{5,5,5,5,2,0},{5,5,5,5,5,2}};
		variant3 = new int[][]{{0,0,0,1},{0,0,1,5},{0,1,5,5},{1,5,5,5},{3,5,5,5},{0,3,5,5},{0,0,3,5},{0,0,0,3}};
		variant4 = new int[][]{{5,5,5,5,5,4},{5,5,5,5,4,0},{5,5,5,4,0,0},{5,5,4,0,0,0},{5,4,0,0,0,0},{4,0,0,0,0,0}};
		variant5 = new int[][]{{0,0,0,1,2,0,0,0},{0,0,1,5,5,2,0,0},{0,1,5,5,5,5,2,0},{1,5,5,5,5,5,5,2}};
		variant6 = new int[][]{{3,5,5,5,5,5},{0,3,5,5,5,5},{0,0,3,5,5,5},{0,0,0,3,5,5},{0,0,0,0,3,5},{0,0,0,0,0,3}};
		variant7 = new int[][]{{2,0,0,0},{5,2,0,0},{5,5,2,0},{5,5,5,2},{5,5,5,4},{5,5,4,0},{5,4,0,0},{4,0,0,0}};
		variant8 = new int[][]{{0,0,0,0,0,1},{0,0,0,0,1,5},{0,0,0,1,5,5},{0,0,1,5,5,5},{0,1,5,5,5,5},{1,5,5,5,5,5}};
		variants = new int[][][]{variant1,variant2,variant3,variant4,variant5,variant6,variant7,variant8};
	}

	/**
	 * pos must be 0 to 7, or the array access throws. Even indices give 4x8 or 8x4 grids and odd
	 * ones give 6x6. The stored array itself is returned, so a caller's writes change later
	 * results.
	 */
	@Override
	public final int[][] getShape(int pos) {		
		return variants[pos];
	}	
}
