package com.cyrevo.module;

import android.graphics.Canvas;

/**
 * <code>Painter</code> class performs the rendering of a skin.
 */
public abstract class Painter  {

    /**
     * Paints this <code>Painter</code>.
     *
     * @param g graphics context to paint with
     */
    public abstract void paint(Canvas g);

}
