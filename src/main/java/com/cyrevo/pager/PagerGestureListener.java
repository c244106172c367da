/*
 * Turns GestureDetector callbacks into pager actions. Drags scroll the pager directly through
 * scrollBy and record the gesture in its ScrollState. Fast flings along the scroll axis step one
 * page through moveToNext or moveToPrevious. A single tap on either side of center starts a
 * scrollToPage move toward a page on that side. The listener reads and writes the pager's
 * package-private fields.
 */
package com.cyrevo.pager;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class PagerGestureListener extends
        GestureDetector.SimpleOnGestureListener {

    final Pager pager;

    PagerGestureListener(Pager p) {
        pager = p;
    }

    /**
     * Returning true here and from the other boolean callbacks reports the event as handled; the
     * pager discards the detector's result anyway.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent motionevent) {
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent motionevent) {
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        return true;
    }

    /**
     * Only a fling whose velocity along the scroll axis is at least as large as across it, and
     * beyond flingThreshold, changes page; a positive velocity (finger moving right or down) goes
     * to the previous page. Example with threshold 400: velocityX 600 and velocityY 100 call
     * moveToPrevious, while velocityX 300 does nothing.
     */
    @Override
    public final boolean onFling(MotionEvent e1,
                                 MotionEvent e2, float velocityX, float velocityY) {
        if (pager.orientation == Pager.HORIZONTAL) {
            if (Math.abs(velocityX) >= Math.abs(velocityY)) {
                if (velocityX > (float) pager.flingThreshold)
                    pager.moveToPrevious();
                else if (velocityX < (float) (-pager.flingThreshold))
                    pager.moveToNext();
            }
        } else if (pager.orientation == Pager.VERTICAL
                && Math.abs(velocityY) >= Math.abs(velocityX)) {
            if (velocityY > (float) pager.flingThreshold)
                pager.moveToPrevious();
            else if (velocityY < (float) (-pager.flingThreshold))
                pager.moveToNext();
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent) {
    }

    /**
     * The distances are the previous position minus the new one, so a finger moving left gives a
     * positive distanceX and scrollBy moves the content with the finger. The scroll state is
     * marked and updated even when scrolling is disabled.
     */
    @Override
    public final boolean onScroll(MotionEvent e1,
                                  MotionEvent e2, float distanceX, float distanceY) {
        pager.scrollState.hasScroll = true;
        if (pager.orientation == Pager.HORIZONTAL) {
            if (pager.scrollEnabled) {
                if (!pager.looping && pager.bounded && pager.pages.size() > 0) {
                    // dragging past either edge moves at a third of the speed
                    PageNode edgePage = pager.getPageAt(0);
                    // Each out-of-bounds end divides the distance by three, so a gap at both ends
                    // cuts it to a ninth, and with one page both checks read the same node.
                    // Example: 30 pixels past the first edge become 10.
                    if (edgePage.x > pager.edgeMargin)
                        distanceX /= 3.0F;
                    if (pager.pages.size() != 1)
                        edgePage = pager.getPageAt(pager.pages.size() - 1);
                    if (edgePage.x + edgePage.getWidth() < pager.bounds.width - pager.edgeMargin)
                        distanceX /= 3.0F;
                }
                pager.scrollBy(distanceX);
            }
        } else if (pager.orientation == Pager.VERTICAL && pager.scrollEnabled) {
            if (!pager.looping && pager.bounded && pager.pages.size() > 0) {
                // dragging past either edge moves at a third of the speed
                PageNode edgePage = pager.getPageAt(0);
                if (edgePage.y > pager.edgeMargin)
                    distanceY /= 3.0F;
                if (pager.pages.size() != 1)
                    edgePage = pager.getPageAt(pager.pages.size() - 1);
                if (edgePage.y + edgePage.getHeight() < pager.bounds.height - pager.edgeMargin)
                    distanceY /= 3.0F;
            }
            pager.scrollBy(distanceY);
        }
        // Accumulates the finger's travel, using the damped value on the scroll axis; the compound
        // assignment truncates each new sum to int.
        pager.scrollState.scrollRangeX -= distanceX;
        pager.scrollState.scrollRangeY -= distanceY;
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent) {
        return true;
    }

    /**
     * Acts only when tapEnabled and the tap lies within 0..width-1 by 0..height-1 in bounds-local
     * coordinates. A tap before center searches from the current page toward the start at the tap
     * coordinate, and one after center searches toward the end; scrollToPage then animates to the
     * page found. A tap exactly on center does nothing.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent) {
        if (pager.tapEnabled) {
            int i = (int) motionevent.getX() - pager.bounds.x;
            int j = (int) motionevent.getY() - pager.bounds.y;
            int k = 1;
            int l = 1;
            if (i <= pager.bounds.width - k && j <= pager.bounds.height - l
                    && i + k - 1 >= 0 && j + l - 1 >= 0) {
                PageNode target = pager
                        .getPageItem(pager.currentIndex);
                if (pager.orientation == Pager.HORIZONTAL) {
                    if (i > pager.center)
                        target = target.findPageInDirection(i,
                                1);
                    else if (i < pager.center)
                        target = target.findPageInDirection(i,
                                0);
                    else
                        return true;
                } else if (pager.orientation == Pager.VERTICAL) {
                    if (j > pager.center)
                        target = target.findPageInDirection(j,
                                1);
                    else if (j < pager.center)
                        target = target.findPageInDirection(j,
                                0);
                    else
                        return true;
                }
                if (target != null)
                    pager.scrollToPage(target);
            }
        }
        return true;
    }
}
