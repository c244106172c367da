/*
 * Handles release of the rank screen's button. It sets MainActivity.demoState to 1, then sends
 * message 1 when itemCounts[1] is at least 2 and the game is not unlocked; otherwise it records a
 * transition to a new TimedGame and restarts it.
 */
package com.game.tangram;

import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class RankExitListener implements ReleaseListener {

    private final RankScene rankScene;

    RankExitListener(RankScene scene) {
        rankScene = scene;
    }

    @Override
    public final void onRelease(Pressable panel) {
        MainActivity.demoState = 1;
        if (MainActivity.itemCounts[1] >= 2
                && !MainActivity.unlocked) {
            MainActivity.sendMessage(1);
        } else {
            TimedGame timedGame = new TimedGame();
            WindowRegistry.getCurrentWindow().recordScreenTransition(
                    timedGame);
            timedGame.restart();
        }
    }

}
