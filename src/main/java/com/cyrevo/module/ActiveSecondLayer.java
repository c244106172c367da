/*
 * Painter that draws the owning DualStateDrawable's second sprite, reading the field at each
 * paint; setSecond installs it.
 */
package com.cyrevo.module;

import android.graphics.Canvas;

final class ActiveSecondLayer extends Painter {
    final DualStateDrawable owner;

    ActiveSecondLayer(DualStateDrawable owner) {
        this.owner = owner;
    }

    @Override
    public final void paint(Canvas canvas) {
        this.owner.second.draw(canvas);
    }
}
