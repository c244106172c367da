/*
 * Constructor-only helper that gives a two-state button its image pair from the sheet: frames 2
 * and 3 while SoundManager.musicOn is set, frames 4 and 5 otherwise.
 */
package com.game.tangram;

import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.sprite.SpriteSheet;

final class PieceLayout {
	
	final StageScreen owner;
	
	public PieceLayout (final StageScreen owner, final DualStateDrawable track, final SpriteSheet pieceSet) {
		this.owner = owner;
		if (SoundManager.musicOn) {
			track.setFirst(pieceSet.getFrame(2));
			track.setSecond(pieceSet.getFrame(3));
		} else {
			track.setFirst(pieceSet.getFrame(4));
			track.setSecond(pieceSet.getFrame(5));
		}
	}
	
	

}
