package com.game.tangram;

import android.view.MotionEvent;

/**
 * Result screen for a high score. A touch opens name entry once input is ready.
 */
final class NameEntryScreen extends AnimatedSprite {

    final TimedGame owner4;

    NameEntryScreen(TimedGame tg, TangramScreen anchor) {
        super(anchor, 26, 28);
        this.owner4 = tg;
    }

    @Override
    public final byte onTouchEvent(MotionEvent e) {
        if (this.owner4.input.isTap()) {
            NameInputDialog dialog = new NameInputDialog(this);
            this.owner4.setChildScene(dialog);
        }
        // Every touch is consumed.
        return 1;
    }
}
