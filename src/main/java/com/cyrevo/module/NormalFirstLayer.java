/*
 * Painter that the DualStateDrawable constructor uses as firstLayer; it draws the owner's first
 * sprite as it stands at paint time.
 */
package com.cyrevo.module;

import android.graphics.Canvas;

final class NormalFirstLayer extends Painter {
    final DualStateDrawable owner;

    NormalFirstLayer(DualStateDrawable owner) {
        this.owner = owner;
    }

    @Override
    public final void paint(Canvas canvas) {
        this.owner.first.draw(canvas);
    }
}
