/*
 * On press, finds the button's slot n. If the button does not already show image n + 79, it swaps
 * that image in. It then creates a TangramPiece for slot n at the button's absolute position as
 * the held piece, and plays sound 8.
 */
package com.game.tangram;

import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.Point2;
import com.cyrevo.module.PressListener;
import com.cyrevo.module.Pressable;
import com.cyrevo.module.sprite.ResourceSprite;

final class SelectionListener implements PressListener {

    final TangramScreen game;

    private final DualStateDrawable buttons[];

    SelectionListener(TangramScreen game, DualStateDrawable buttons[]) {
        this.game = game;
        this.buttons = buttons;
    }

    @Override
    public final void onPress(Pressable control) {
        DualStateDrawable tile = (DualStateDrawable) control;
        for (int n = 0; n < this.buttons.length; ++n) {
            if (control != this.buttons[n]) continue;
            // Piece images start at resource 79
            if (((ResourceSprite) tile.getFirst()).getResourceId() != n + 79) {
                tile.setFirst(new ResourceSprite(n + 79));
                Point2 position = control.getAbsolutePosition();
                this.game.heldPiece = new TangramPiece(this.game, n,
                        position.x, position.y);
                SoundManager.playSound(8);
            }
            break;
        }
    }
}
