/*
 * Press handler that plays sound 3 when its control goes down and changes no game state.
 */
package com.game.tangram;

import com.cyrevo.module.PressListener;
import com.cyrevo.module.Pressable;

final class ReturnListener implements PressListener {

    final TangramScreen game;

    ReturnListener(TangramScreen game) {
        this.game = game;
    }

    @Override
    public final void onPress(Pressable control) {
        SoundManager.playSound(3);
    }
}
