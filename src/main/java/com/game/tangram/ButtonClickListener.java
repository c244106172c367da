/*
 * Maps a released tray button to its slot in the buttons array and asks the game to take back the
 * piece at that slot index.
 */
package com.game.tangram;

import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class ButtonClickListener implements ReleaseListener {

    final TangramScreen game;

    private final DualStateDrawable buttons[];

    ButtonClickListener(TangramScreen game, DualStateDrawable buttons[]) {
        this.game = game;
        this.buttons = buttons;
    }

    @Override
    public final void onRelease(Pressable pressable) {
        // The loop does not stop at a match, so a control listed in two slots calls takeBackPiece
        // once for each slot.
        for (int index = 0; index < this.buttons.length; ++index) {
            if (pressable != this.buttons[index]) {
                continue;
            }
            this.game.takeBackPiece(index);
        }
    }
}
