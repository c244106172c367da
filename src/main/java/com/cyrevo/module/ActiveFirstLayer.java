/*
 * Painter that draws the owning DualStateDrawable's first sprite, reading the field at each paint;
 * setFirst installs it.
 */
package com.cyrevo.module;

import android.graphics.Canvas;

final class ActiveFirstLayer extends Painter {
    final DualStateDrawable owner;

    ActiveFirstLayer(DualStateDrawable owner) {
        this.owner = owner;
    }

    @Override
    public final void paint(Canvas canvas) {
        this.owner.first.draw(canvas);
    }
}
