package com.game.tangram;

/**
 * Start value plus the column and row it was derived from.
 */
public final class LevelConfig extends GameConfig {

    public int column;
    public int row;

}
