/*
 * Painter that the DualStateDrawable constructor uses as secondLayer; it draws the owner's second
 * sprite as it stands at paint time.
 */
package com.cyrevo.module;

import android.graphics.Canvas;

final class NormalSecondLayer extends Painter {
    final DualStateDrawable owner;

    NormalSecondLayer(DualStateDrawable owner) {
        this.owner = owner;
    }

    @Override
    public final void paint(Canvas canvas) {
        this.owner.second.draw(canvas);
    }
}
