/*
 * Fixed table of eight int grids, built once in the constructor and served by index through
 * getShape. Four grids are 6 by 6; the others are 8 rows of 4 or 4 rows of 8. Each holds only
 * values from 0 to 5, and in every row the nonzero cells form one unbroken run.
 */
package com.game.tangram;

final class TangramShapes implements ShapeSource {

	final int[][] shapeTable1;
	final int[][] shapeTable2;
	final int[][] shapeTable3;
	final int[][] shapeTable4;
	final int[][] shapeTable5;
	final int[][] shapeTable6;
	final int[][] shapeTable7;
	final int[][] shapeTable8;
	/**
	 * Index i holds shapeTable(i+1), so getShape(2) returns shapeTable3.
	 */
	final int[][][] shapeTables;

	TangramShapes() {
		// 8 rows of 4; the run widens to the full row at rows 3 and 4, then narrows again.
		shapeTable1 = new int[8][];
		shapeTable1[0] = new int[] { 2, 0, 0, 0 };
		shapeTable1[1] = new int[] { 5, 2, 0, 0 };
		shapeTable1[2] = new int[] { 5, 5, 2, 0 };
		shapeTable1[3] = new int[] { 5, 5, 5, 2 };
		shapeTable1[4] = new int[] { 5, 5, 5, 4 };
		shapeTable1[5] = new int[] { 5, 5, 4, 0 };
		shapeTable1[6] = new int[] { 5, 4, 0, 0 };
		shapeTable1[7] = new int[] { 4, 0, 0, 0 };

		shapeTable2 = new int[6][];
		shapeTable2[0] = new int[] { 0, 0, 0, 0, 0, 1 };
		shapeTable2[1] = new int[] { 0, 0, 0, 0, 1, 5 };
		shapeTable2[2] = new int[] { 0, 0, 0, 1, 5, 5 };
		shapeTable2[3] = new int[] { 0, 0, 1, 5, 5, 5 };
		shapeTable2[4] = new int[] { 0, 1, 5, 5, 5, 5 };
		shapeTable2[5] = new int[] { 1, 5, 5, 5, 5, 5 };

		// 4 rows of 8; runs of 8, 6, 4 and 2 cells, each centred in its row.
		shapeTable3 = new int[4][];
		shapeTable3[0] = new int[] { 3, 5, 5, 5, 5, 5, 5, 4 };
		shapeTable3[1] = new int[] { 0, 3, 5, 5, 5, 5, 4, 0 };
		shapeTable3[2] = new int[] { 0, 0, 3, 5, 5, 4, 0, 0 };
		shapeTable3[3] = new int[] { 0, 0, 0, 3, 4, 0, 0, 0 };

		shapeTable4 = new int[6][];
		shapeTable4[0] = new int[] { 2, 0, 0, 0, 0, 0 };
		shapeTable4[1] = new int[] { 5, 2, 0, 0, 0, 0 };
		shapeTable4[2] = new int[] { 5, 5, 2, 0, 0, 0 };
		shapeTable4[3] = new int[] { 5, 5, 5, 2, 0, 0 };
		shapeTable4[4] = new int[] { 5, 5, 5, 5, 2, 0 };
		shapeTable4[5] = new int[] { 5, 5, 5, 5, 5, 2 };

		shapeTable5 = new int[8][];
		shapeTable5[0] = new int[] { 0, 0, 0, 1 };
		shapeTable5[1] = new int[] { 0, 0, 1, 5 };
		shapeTable5[2] = new int[] { 0, 1, 5, 5 };
		shapeTable5[3] = new int[] { 1, 5, 5, 5 };
		shapeTable5[4] = new int[] { 3, 5, 5, 5 };
		shapeTable5[5] = new int[] { 0, 3, 5, 5 };
		shapeTable5[6] = new int[] { 0, 0, 3, 5 };
		shapeTable5[7] = new int[] { 0, 0, 0, 3 };

		shapeTable6 = new int[6][];
		shapeTable6[0] = new int[] { 5, 5, 5, 5, 5, 4 };
		shapeTable6[1] = new int[] { 5, 5, 5, 5, 4, 0 };
		shapeTable6[2] = new int[] { 5, 5, 5, 4, 0, 0 };
		shapeTable6[3] = new int[] { 5, 5, 4, 0, 0, 0 };
		shapeTable6[4] = new int[] { 5, 4, 0, 0, 0, 0 };
		shapeTable6[5] = new int[] { 4, 0, 0, 0, 0, 0 };

		// shapeTable7 reverses the shapeTable3 order: runs of 2, 4, 6 and 8 cells, also centred.
		shapeTable7 = new int[4][];
		shapeTable7[0] = new int[] { 0, 0, 0, 1, 2, 0, 0, 0 };
		shapeTable7[1] = new int[] { 0, 0, 1, 5, 5, 2, 0, 0 };
		shapeTable7[2] = new int[] { 0, 1, 5, 5, 5, 5, 2, 0 };
		shapeTable7[3] = new int[] { 1, 5, 5, 5, 5, 5, 5, 2 };

		shapeTable8 = new int[6][];
		shapeTable8[0] = new int[] { 3, 5, 5, 5, 5, 5 };
		shapeTable8[1] = new int[] { 0, 3, 5, 5, 5, 5 };
		shapeTable8[2] = new int[] { 0, 0, 3, 5, 5, 5 };
		shapeTable8[3] = new int[] { 0, 0, 0, 3, 5, 5 };
		shapeTable8[4] = new int[] { 0, 0, 0, 0, 3, 5 };
		shapeTable8[5] = new int[] { 0, 0, 0, 0, 0, 3 };

		// Holds the same array objects as the fields, so a change made through either is seen by
		// both.
		shapeTables = new int[][][] {
				TangramShapes.this.shapeTable1,
				TangramShapes.this.shapeTable2,
				TangramShapes.this.shapeTable3,
				TangramShapes.this.shapeTable4,
				TangramShapes.this.shapeTable5,
				TangramShapes.this.shapeTable6,
				TangramShapes.this.shapeTable7,
				TangramShapes.this.shapeTable8
		};				
	}

	@Override
	public int[][] getShape(int idx) {
		// Returns the stored grid itself rather than a copy; idx must be 0 to 7, otherwise the
		// array access throws ArrayIndexOutOfBoundsException.
		return shapeTables[idx];
	}

}
