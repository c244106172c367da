package com.game.tangram;

import com.cyrevo.module.ArrivalListener;

/**
 * Runs when the menu tween arrives at position 0.
 */
final class MenuItemListener implements ArrivalListener {

    final TangramScreen game;

    MenuItemListener(TangramScreen game) {
        this.game = game;
    }

    @Override
    public final void onArrived(int n) {
        if (n == 0) {
            // The hint sprite is removed and cleared, so update() builds the flip button again.
            this.game.uiLayer.removeChild(this.game.flipButton);
            this.game.flipButton = null;
            this.game.flipButtonTween = null;
        }
    }
}
