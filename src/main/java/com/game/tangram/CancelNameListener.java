/*
 * Pressing the dialog's OK button only plays sound 3; the name is saved on release, through
 * NameConfirmListener.
 */
package com.game.tangram;

import com.cyrevo.module.PressListener;
import com.cyrevo.module.Pressable;

final class CancelNameListener implements PressListener {

    final NameInputDialog owner;

    CancelNameListener(NameInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onPress(Pressable control) {
        SoundManager.playSound(3);
    }
}
