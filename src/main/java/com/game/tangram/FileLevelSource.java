/*
 * Loads a level's tile grids from the asset "level/lv<id>.mDat" with BinaryGridReader and serves
 * three layers. Layers 0 and 1 are the grids as read, and layer 2 is a deep copy of layer 0, so
 * edits to layer 2 leave layer 0 intact. getLayer returns the arrays themselves, so callers'
 * changes persist.
 */
package com.game.tangram;

import com.cyrevo.base.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;

final class FileLevelSource implements LevelSource
{  
    public FileLevelSource(Level owner, int levelId)
    {
        super();
        this.owner = owner;
        
        BinaryGridReader tileLoader = new BinaryGridReader();
        InputStream s = AssetLoader.openAsset("level/lv" + levelId + ".mDat");
        tileLoader.readFrom(new DataInputStream(s));
        AssetLoader.close(s);
        
        // layer 2 starts as a copy of layer 0
        layers = new int[3][][];
        layers[0] = tileLoader.blocks[0];
        layers[1] = tileLoader.blocks[1];
        layers[2] = copyGrid(tileLoader.blocks[0]);
    }

    /**
     * Copies row by row, so rows of different lengths are kept as they are.
     */
    private static int[][] copyGrid(int[][] src)
    {
        int [][]blocks = new int[src.length][];
        for(int i = 0; i < src.length; i++)
        {
            blocks[i] = new int[src[i].length];
            for(int j = 0; j < src[i].length; j++)
                blocks[i][j] = src[i][j];

        }

        return blocks;
    }

    @Override
    public final int[][] getLayer(int i)
    {
        return layers[i];
    }

    final Level owner;
    private int layers[][][];
}
