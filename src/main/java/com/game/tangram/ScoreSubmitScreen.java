/*
 * Panel that TimedGame shows when a run ends without a high score. The back key queues
 * SubmitCallback, which closes the panel and opens the ranking.
 */
package com.game.tangram;

import com.cyrevo.base.WindowRegistry;

final class ScoreSubmitScreen extends AnimatedSprite {

    final TimedGame game;

    ScoreSubmitScreen(TimedGame game, TangramScreen anchor) {
        super(anchor, 26, 27);
        this.game = game;
    }

    @Override
    public final void onBackKey() {
        WindowRegistry.getCurrentWindow().queueTask(new SubmitCallback(this));
    }
}
