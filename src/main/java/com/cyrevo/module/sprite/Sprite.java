package com.cyrevo.module.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base class for drawable elements.
 */
public abstract class Sprite {
    /**
     * May be null, and the draw methods pass it to Canvas as it is.
     */
    protected Paint paint;

    /**
     * Renders the sprite to the specified Canvas.
     */
    public abstract void draw(Canvas canvas);

    /**
     * Sets the Paint used to render this sprite.
     */
    public final void setPaint(Paint paint) {
        // Only the reference is kept, so later changes to the Paint object affect this sprite.
        this.paint = paint;
    }

    /**
     * Returns the width of this sprite.
     */
    public abstract int getWidth();

    /**
     * Returns the height of this sprite.
     */
    public abstract int getHeight();
}
