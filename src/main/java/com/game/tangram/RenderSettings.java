/*
 * Gathers drawing offsets, label and timer positions, and six rectangles from a profile through
 * ProfileStringLoader.
 */
package com.game.tangram;

import com.cyrevo.module.Bounds;
import com.cyrevo.module.Point2;

final class RenderSettings {
	
	public int trayOverlap;
	public int labelY;
	public Point2 labelPos;
	public Point2 timerPos;
	public Bounds r1;
	public Bounds r2;
	public Bounds r3;
	public Bounds r4;
	public Bounds r5;
	public Bounds nameFieldRect;
	public int shadowBias;
	
	/**
	 * Each key is read once here, and nameFieldRect comes from key R6. Every construction rereads
	 * the loader instead of sharing one instance the way FontConfig does.
	 */
	public RenderSettings(ProfileStringLoader loader) {
		
		trayOverlap = loader.getInt("V1");
		labelY = loader.getInt("V2");
		labelPos = loader.getPoint("P1");
		timerPos = loader.getPoint("P2");
		r1 = loader.getRect("R1");
		r2 = loader.getRect("R2");
		r3 = loader.getRect("R3");
		r4 = loader.getRect("R4");
		r5 = loader.getRect("R5");
		nameFieldRect = loader.getRect("R6");
		shadowBias = loader.getInt("ShadowBias");
		
	}
}
