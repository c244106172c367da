/*
 * Reads the image resource index from "dat/im.dat" and passes it, with the context's resource
 * loader, to ImageCache.init. The stream can be closed right after load because ResourceIndex.load
 * reads every entry into memory.
 */
package com.game.tangram;

import com.cyrevo.base.AssetLoader;
import com.cyrevo.base.GameContext;
import com.cyrevo.base.ImageCache;
import com.cyrevo.resource.ResourceIndex;

import java.io.DataInputStream;
import java.io.InputStream;

public final class ImageLoader extends ImageCache
{

    public static void loadImages(GameContext gamecontext)
    {
        InputStream inputstream = AssetLoader.openAsset("dat/im.dat");
        ResourceIndex resourceindex = new ResourceIndex();
        resourceindex.load(new DataInputStream(inputstream));
        AssetLoader.close(inputstream);
        init(gamecontext.getResourceLoader(), resourceindex);
    }
}
