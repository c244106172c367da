/*
 * Loads one profile's text properties: it reads a path index from dat/profile.dat, picks the path
 * at profileIndex and parses that file as UTF-8.
 */
package com.game.tangram;

import com.cyrevo.base.AssetLoader;
import com.cyrevo.base.GameContext;
import com.cyrevo.base.ResourceLoader;
import com.cyrevo.resource.ResourceIndex;
import com.cyrevo.resource.TextProperties;

import java.io.DataInputStream;
import java.io.InputStream;

public final class ProfileStringLoader extends TextProperties
{

	public ProfileStringLoader(GameContext gamecontext, int profileIndex)
	{
		profileData = new ResourceIndex();
		textStore = gamecontext.getResourceLoader();
		InputStream inputstream = AssetLoader.openAsset("dat/profile.dat");
		DataInputStream datainputstream = new DataInputStream(inputstream);
		profileData.load(datainputstream);
		// The index stream is closed before the text is read.
		AssetLoader.close(datainputstream);
		String s = textStore.readText(profileData.getPath(profileIndex), "UTF-8");
		// When no text comes back, load is skipped.
		if (s != null)
			// 加载指定文件
			load(s);
	}

	private ResourceLoader textStore;
	private ResourceIndex profileData;
}
