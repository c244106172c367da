/*
 * A level identified by levelId. The constructor loads its grids from file immediately, and
 * getLayer delegates to that source.
 */
package com.game.tangram;

public final class Level
{
    public Level(int levelId)
    {
        this.levelId = levelId;
        source = new FileLevelSource(this, levelId);
    }

    public final int[][] getLayer(int i)
    {
        return source.getLayer(i);
    }

    int levelId;
    private LevelSource source;
}
