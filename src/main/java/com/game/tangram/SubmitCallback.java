/*
 * Queued by ScoreSubmitScreen on the back key; it closes that screen first, then opens a RankScene
 * owned by the current window's top screen.
 */
package com.game.tangram;

import com.cyrevo.base.Task;
import com.cyrevo.base.WindowRegistry;

final class SubmitCallback implements Task {

    final ScoreSubmitScreen owner;

    SubmitCallback(ScoreSubmitScreen sub) {
        this.owner = sub;
    }

    @Override
    public final void run() {
        this.owner.goBack();
        RankScene rankScene = new RankScene();
        rankScene.setOwner(WindowRegistry.getCurrentWindow().getTopScreen());
    }
}
