package com.game.tangram;

import com.cyrevo.module.ArrivalListener;

/**
 * Runs when the menu tween arrives at position 0.
 */
final class MenuItemListener implements ArrivalListener {

    final TangramScreen game;

    MenuItemListener(TangramScreen tangramActivity) {
        this.game = tangramActivity;
    }

    @Override
    public final void onArrived(int n) {
        if (n == 0) {
            // The hint sprite is removed before the header and board are refreshed.
            this.game.uiLayer.remove(this.game.hintSprite);
            this.game.refreshHeader();
            this.game.refreshBoard();
        }
    }
}
