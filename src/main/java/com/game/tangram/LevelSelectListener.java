/*
 * When its tween arrives, this loads level index onto the intro view's board. It then drops the
 * intro tween and view, saves play as the state, and sends the board tween to index 1.
 */
package com.game.tangram;

import com.cyrevo.module.ArrivalListener;

final class LevelSelectListener implements ArrivalListener {

    final TangramScreen game;

    private final int index;

    LevelSelectListener(TangramScreen game, int index) {
        this.game = game;
        this.index = index;
    }

    @Override
    public final void onArrived(int n) {
        this.game.resetLevel(this.index, this.game.introView.board);
        this.game.introTween = null;
        this.game.introView = null;
        this.game.savedState = this.game.STATE_PLAY;
        this.game.boardTween.setTargetIndex(1);
    }
}
