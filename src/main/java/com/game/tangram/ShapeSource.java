/*
 * Supplies a shape as a grid of int rows, chosen by index.
 */
package com.game.tangram;

interface ShapeSource {

	public abstract int[][] getShape(int index);
}
