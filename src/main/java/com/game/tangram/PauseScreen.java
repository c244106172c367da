/*
 * When its animation ends with playing true, this saves result as the state to return to and sends
 * the board tween to index 1. It also clears the held and selected pieces.
 */
package com.game.tangram;

final class PauseScreen extends AnimatedSprite {

    final TangramScreen game;

    PauseScreen(TangramScreen game, TangramScreen anchor) {
        super(anchor, 24, 25);
        this.game = game;
    }

    @Override
    public final void onAnimationEnd(boolean playing) {
        if (playing) {
            this.game.savedState = this.game.STATE_RESULT;
            this.game.boardTween.setTargetIndex(1);
            this.game.heldPiece = null;
            this.game.selectedPiece = null;
        }
    }
}
