/*
 * Holds per-gesture scroll data: onScroll sets hasScroll and adds finger travel to scrollRangeX
 * and scrollRangeY, and the pager clears everything through reset when an up or cancel ends the
 * gesture.
 */
package com.cyrevo.pager;

import com.cyrevo.module.Bounds;

public final class ScrollState {

    private Bounds rect;
    public boolean hasScroll = false;
    public int scrollRangeX;
    public int scrollRangeY;
    public int style;

    public final void reset() {
        scrollRangeY = 0;
        scrollRangeX = 0;
        hasScroll = false;
        rect = null;
    }


    public final void setRect(Bounds rect) {
        this.rect = rect;
    }

    @Override
    public final String toString() {
        // rect is null before setRect and after reset, and then reads "null".
        return "style:" + style + "hasScroll:" + hasScroll + ",scrollRangleX:" + scrollRangeX
                + ",scrollRangleY:" + scrollRangeY + "\n,rect:" + rect;
    }
}
