/*
 * Animated panel that TimedGame shows when a run ends with a high score. A tap opens
 * NameInputDialog as the game's child scene, and every touch event returns 1.
 */
package com.game.tangram;

import android.view.MotionEvent;

final class NameEntryScreen extends AnimatedSprite {

    final TimedGame game;

    NameEntryScreen(TimedGame game, TangramScreen anchor) {
        super(anchor, 26, 28);
        this.game = game;
    }

    @Override
    public final byte onTouchEvent(MotionEvent e) {
        if (this.game.input.isTap()) {
            NameInputDialog dialog = new NameInputDialog(this);
            this.game.setChildScene(dialog);
        }
        return 1;
    }
}
