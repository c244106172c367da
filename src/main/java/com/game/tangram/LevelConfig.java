package com.game.tangram;

/**
 * Start value plus the cell coordinates it was derived from.
 */
public final class LevelConfig extends GameConfig {

    public int width;
    public int height;

}
