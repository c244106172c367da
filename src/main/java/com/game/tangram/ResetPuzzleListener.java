/*
 * Release handler for the sound button: toggles SoundManager's music and effect settings, replays
 * music, then rebuilds the button's image pair through PieceLayout so the icon follows the new
 * music state.
 */
package com.game.tangram;

import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;
import com.cyrevo.module.sprite.SpriteSheet;

final class ResetPuzzleListener implements ReleaseListener {

	final StageScreen owner;
	private final DualStateDrawable track;
	private final SpriteSheet pieceSet;

	ResetPuzzleListener (final StageScreen owner, final DualStateDrawable track, final SpriteSheet pieceSet) {
		this.owner = owner;
		this.track = track;
		this.pieceSet = pieceSet;
	}
	
	@Override
	public void onRelease(Pressable pressable) {
		SoundManager.toggleMusic();
		SoundManager.toggleSfx();
		SoundManager.replayMusic();
		new PieceLayout (owner, track, pieceSet);
	}

}
