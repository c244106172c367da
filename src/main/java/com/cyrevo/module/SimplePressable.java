package com.cyrevo.module;

import android.graphics.Canvas;

/**
 * A <code>Pressable</code> component with no specific behavior. A
 * <code>SimplePressable</code>'s behaviour can be modified by using the
 * <code>StateSelector</code>.
 */
public final class SimplePressable extends Pressable {

    @Override
    public final void draw(Canvas g) {
        // Drawing is entirely that of Pressable.
        super.draw(g);
    }
}
