/*
 * Supplies a level's tile grid for a given layer number.
 */
package com.game.tangram;

abstract interface LevelSource
{

    public abstract int[][] getLayer(int i);
}
