/*
 * Reads help, about and ranking font sizes plus two rectangles once from a profile, then shares
 * them through one static instance. init must run before getInstance, which returns null until
 * then, and later init calls keep the first instance.
 */
package com.game.tangram;

import com.cyrevo.base.GameContext;
import com.cyrevo.module.Bounds;

public final class FontConfig {
	
	private static FontConfig instance;

	
	public int helpFontSize;
	public int aboutFontSize;
	public int rankUserNameFontSize;
	public int rankScoreFontSize;
	public Bounds r1;
	public Bounds r2;
	
	private FontConfig(ProfileStringLoader loader) {
		helpFontSize = loader.getInt("Help-FontSize");
		aboutFontSize = loader.getInt("About-FontSize");
		rankUserNameFontSize = loader.getInt("Rank-UserName-FontSize");
		rankScoreFontSize = loader.getInt("Rank-Score-FontSize");
		r1 = loader.getRect("R1");
		r2 = loader.getRect("R2");
		
	}
	
	public final static FontConfig getInstance(){
		 return instance;
	}
	
	public final static void init(GameContext context){
		if(instance == null){
			instance = new FontConfig(new ProfileStringLoader(context, 1));
		}
	}

}
