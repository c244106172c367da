package com.game.tangram;

// Two grid layouts of one piece, alternating over the eight indices.
final class PieceLayouts3 implements ShapeSource {
	final int[][] variant1;
	final int[][] variant2;
	final int[][][] variants;
	
	PieceLayouts3(){
	     variant1 = new int[][]{{0,1,2,0},{1,5,5,2},{3,5,5,4},{0,3,4,0}};
	     variant2 = new int[][]{{5,5,5},{5,5,5},{5,5,5}};
	     // Even indices give variant1 and odd indices variant2, so getShape(2) and getShape(0)
	     // return the same array.
	     variants = new int[][][]{variant1,variant2,variant1,variant2,variant1,variant2,variant1,variant2};
	}

	@Override
	public final int[][] getShape(int pos) {		
		return variants[pos];
	}
}
