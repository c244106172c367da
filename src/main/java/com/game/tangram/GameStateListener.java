/*
 * Handles arrivals of the board tween. Callers set savedState, then target index 1. When the tween
 * arrives at 1, this switches state to the saved one and runs that state's entry method. It then
 * snaps the tween to 1 and targets 0. Arrivals at any other index change nothing, and so does a
 * savedState that matches none of the three states.
 */
package com.game.tangram;

import com.cyrevo.module.ArrivalListener;

final class GameStateListener implements ArrivalListener {

    final TangramScreen game;

    GameStateListener(TangramScreen game) {
        this.game = game;
    }

    @Override
    public final void onArrived(int n) {
        if (n == 1) {
            if (this.game.savedState == this.game.STATE_PLAY) {
                this.game.previousState = this.game.state;
                this.game.state = this.game.STATE_PLAY;
                this.game.enterPlayState();
                // Jumping to 1 first makes setTargetIndex(0) start from the far position, so the
                // board slides in instead of appearing.
                this.game.boardTween.jumpTo(1);
                this.game.boardTween.setTargetIndex(0);
                // Play and result clear previousState to -1 afterwards, while the menu branch
                // keeps the state it came from.
                this.game.previousState = -1;
            } else if (this.game.savedState == this.game.STATE_MENU) {
                this.game.previousState = this.game.state;
                this.game.state = this.game.STATE_MENU;
                this.game.enterMenuState();
                this.game.boardTween.jumpTo(1);
                this.game.boardTween.setTargetIndex(0);
            } else if (this.game.savedState == this.game.STATE_RESULT) {
                this.game.previousState = this.game.state;
                this.game.state = this.game.STATE_RESULT;
                this.game.enterSelectState();
                this.game.boardTween.jumpTo(1);
                this.game.boardTween.setTargetIndex(0);
                this.game.previousState = -1;
            }
        }
    }
}
