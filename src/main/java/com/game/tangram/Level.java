package com.game.tangram;

public final class Level
{
    public Level(int i)
    {
        levelId = i;
        source = new FileLevelSource(this, levelId);
    }

    public final int[][] getLayer(int i)
    {
        return source.getLayer(i);
    }

    int levelId;
    private LevelSource source;
}
