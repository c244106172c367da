/*
 * On release, flips the selected piece and then resets the game's input tracking; with no piece
 * selected, the release does nothing.
 */
package com.game.tangram;

import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class RotateListener implements ReleaseListener {

    final TangramScreen game;

    RotateListener(TangramScreen game) {
        this.game = game;
    }

    @Override
    public final void onRelease(Pressable control) {
        if (this.game.selectedPiece != null) {
            this.game.selectedPiece.flip();
            this.game.input.reset();
        }
    }
}
