/*
 * Runs when the child panel's backward animation changes state, and acts only when the panel is no
 * longer shown. It then advances to the next level, unless the lock applies: demo state 0 from
 * level 2 on, or demo state 2 once itemCounts[2] reaches 2. In those cases it sends message 1
 * instead.
 */
package com.game.tangram;

final class StartCallback implements AnimationListener {

    final PlayClickListener owner;

    StartCallback(PlayClickListener progressGate) {
        this.owner = progressGate;
    }

    @Override
    public final void onStateChanged(boolean shown) {
        boolean proceed = true;
        if (!shown) {
            TangramScreen gc = this.owner.game;
            // Without unlock, the activity is notified instead of going on past the limit
            if (!MainActivity.unlocked && (MainActivity.demoState == 0 && gc.currentLevel.levelId >= 2
                    || MainActivity.demoState == 2 && MainActivity.itemCounts[2] >= 2)) {
                MainActivity.sendMessage(1);
                proceed = false;
            }
            if (proceed) {
                this.owner.game.clearChildren();
                this.owner.game.nextLevel();
            }
        }
    }
}
