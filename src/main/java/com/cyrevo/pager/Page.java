package com.cyrevo.pager;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface Page {

    /**
     * Pager reads this page's getWidth, getHeight and draw through PageNode; the page's own
     * geometry comes from there.
     */
    public int getWidth();

    public boolean onTouchEvent(MotionEvent motionEvent, ScrollState scrollState);

    public void draw(Canvas canvas);

    public int getHeight();

    public void onShown();

    public void onSettled();

}
