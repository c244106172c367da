/*
 * Lays out a list of pages along one axis around the center of its bounds, scrolls them in
 * response to touch, and animates page moves and snapping a little on each draw call. Touch events
 * pass a hit test in onTouchEvent, then go to a GestureDetector whose listener either drags the
 * content through scrollBy or starts a move with moveToNext, moveToPrevious or scrollToPage. A
 * move only sets pendingScroll and targetIndex. Each draw call made while no finger is down
 * consumes part of pendingScroll or eases scrollOffset toward zero, then draws the current page
 * node. currentIndex and scrollOffset together fix every page's position through getPageItem, and
 * orientation must be set before bounds because center depends on it.
 */
package com.cyrevo.pager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyrevo.module.Bounds;

import java.util.ArrayList;

public final class Pager {

    /**
     * Orientation values; orientation picks the axis (x with width, or y with height) that pages
     * are laid out and scrolled along.
     */
    public static final byte VERTICAL = 1;
    public static final byte HORIZONTAL = 0;
    /**
     * When set, draw also outlines the bounds in red, prints currentIndex and marks the center
     * line.
     */
    private static boolean debugDraw = false;
    /**
     * Half of the bounds size on the scroll axis, in bounds-local pixels; setBounds recomputes it,
     * so a width of 480 gives 240.
     */
    int center;
    int pageGap;
    byte orientation;
    Bounds bounds;
    /**
     * How far the current page's center sits from center along the scroll axis; getPageItem adds
     * it to the page position, and draw eases it back toward zero.
     */
    private float scrollOffset;
    /**
     * Index of the page that getPageItem anchors at center plus scrollOffset; scrollBy moves it to
     * a neighbor during a drag.
     */
    int currentIndex;
    int touchedIndex;
    /**
     * Remaining distance of an animated move; draw consumes it a fraction per call through
     * scrollBy, and a new down clears it.
     */
    private int pendingScroll;
    /**
     * Gap kept between the first or last page and the bounds edge by edge stopping and by reset;
     * useDefaultMargin sets 10.
     */
    int edgeMargin;
    /**
     * Index of the page being moved to, or -1 for none; repeated moveToNext or moveToPrevious
     * calls step it from its pending value rather than from currentIndex.
     */
    private int targetIndex;
    /**
     * Set by enableEdgeStop; while set and looping is off, draw pulls the pages back from the ends
     * and onScroll damps dragging past them.
     */
    boolean bounded;
    /**
     * True from an accepted down until an up or cancel; draw skips all easing while it is set, so
     * the pages stay where the finger put them.
     */
    private boolean touching;
    /**
     * Whether the current gesture's down landed inside defaultBounds; while false, every later
     * event is rejected until the next down.
     */
    private boolean touchInside;
    /**
     * Kept in step with pageStates: addPage appends to both, so index i names the same page in
     * each.
     */
    ArrayList pages;
    private ArrayList pageStates;
    private GestureDetector gestureDetector;
    private PagerGestureListener gestureListener;
    ScrollState scrollState;
    private boolean enabled;
    private PageChangeListener listener;
    private Bounds defaultBounds;
    /**
     * slotIndex over slotCount is the part of a distance that adjustForSlots holds back on each
     * draw call; setSlots keeps 0 <= slotIndex < slotCount.
     */
    private int slotIndex;
    private int slotCount;
    private boolean reversing;
    boolean scrollEnabled;
    boolean looping;
    boolean tapEnabled;
    /**
     * Minimum fling speed along the scroll axis, in the GestureDetector's pixels per second, for a
     * fling to change page.
     */
    int flingThreshold;
    public Pager(Bounds initialBounds, byte orientation, Handler handler) {
        gestureListener = new PagerGestureListener(this);
        pages = new ArrayList();
        pageStates = new ArrayList();
        scrollState = new ScrollState();
        targetIndex = -1;
        scrollEnabled = true;
        tapEnabled = true;
        bounded = false;
        edgeMargin = 0;
        looping = false;
        reversing = false;
        enabled = true;
        flingThreshold = 400;
        touching = false;
        touchInside = false;
        touchedIndex = -1;
        // The handler is the one the GestureDetector uses for its delayed tap and press messages.
        gestureDetector = new GestureDetector(gestureListener, handler);
        // orientation must be assigned before the setBounds call below, which reads it to decide
        // whether center comes from width or height.
        this.orientation = orientation;
        // With long press off, a press held still before dragging is not turned into a long press,
        // so scroll callbacks keep coming.
        gestureDetector.setIsLongpressEnabled(false);
        currentIndex = 0;
        setBounds(initialBounds);
        // Holds back 4/5 of a remaining distance on each draw call, so each frame moves about a
        // fifth of what is left.
        setSlots(4, 5);
    }

    /**
     * Moves the content by distance along the scroll axis. A positive distance lowers scrollOffset
     * and moves pages toward the start. It then hands the anchor to the neighbor found in that
     * direction, if there is one, so currentIndex follows the drag.
     */
    final void scrollBy(float distance) {
        scrollOffset -= distance;
        PageNode current = getPageItem(currentIndex);
        PageNode next;
        // A zero distance returns here; the offset is unchanged and no neighbor is looked up.
        if (distance > 0.0F)
            next = current.findPageInDirection(center, 1);
        else if (distance < 0.0F)
            next = current.findPageInDirection(center, 0);
        else
            return;
        // Rebase: scrollOffset becomes the found page's center minus center, so getPageItem(i)
        // gives the position the page already has. Example: center 240, next.x 300 and width 200
        // give scrollOffset 160, and getPageItem then computes x = 240 - 100 + 160 = 300.
        if (next != null) {
            int i = next.index;
            if (orientation == HORIZONTAL)
                scrollOffset = next.x + next.getWidth() / 2
                        - center;
            else if (orientation == VERTICAL)
                scrollOffset = next.y + next.getHeight() / 2
                        - center;
            currentIndex = i;
        }
    }

    /**
     * Places the page at index so its center sits at center plus scrollOffset on the scroll axis
     * and at 0 on the other axis. It writes that position and the index into the stored node, then
     * returns a new PageNode with the same container, content and coordinates. Calling it only for
     * the side effect refreshes the stored node. An index outside pages throws
     * IndexOutOfBoundsException.
     */
    final PageNode getPageItem(int index) {
        PageNode stored = (PageNode) pages.get(index);
        if (orientation == HORIZONTAL) {
            // Example: center 240, width 200 and scrollOffset -30.7 give x = 240 - 100 - 30 = 110,
            // because the cast truncates the offset toward zero.
            stored.x = center - stored.getWidth() / 2 + (int) scrollOffset;
            stored.y = 0;
        } else if (orientation == VERTICAL) {
            stored.x = 0;
            stored.y = center - stored.getHeight() / 2 + (int) scrollOffset;
        }
        stored.index = index;
        PageNode copy = new PageNode(stored.container, stored.content);
        copy.index = stored.index;
        copy.x = stored.x;
        copy.y = stored.y;
        return copy;
    }

    /**
     * Indexes match pages, since addPage appends to both lists.
     */
    final PageState getPageState(int i) {
        return (PageState) pageStates.get(i);
    }

    // shrinks a distance by the slot fraction, used to ease scrolling step by step
    private int adjustForSlots(int distance) {
        // Example with setSlots(4, 5): 100 gives 100 - 80 = 20, 3 gives 3 - 2 = 1, and -1 gives -1
        // - 0 = -1. While slotIndex < slotCount, a nonzero distance always yields a step of at
        // least one pixel in its own direction, so repeated draw steps reach zero. With slotIndex
        // 0 the whole distance is taken at once.
        return distance - (slotIndex * distance) / slotCount;
    }

    /**
     * Walks from the current page's node, searching backward for a lower index and forward for a
     * higher one; for currentIndex it returns the current node itself.
     */
    public final PageNode getPageAt(int index) {
        PageNode node = getPageItem(currentIndex);
        if (index != currentIndex)
            if (index < currentIndex)
                node = node.findPageBackward(index);
            else
                node = node.findPageForward(index);
        return node;
    }

    /**
     * Returns to the first page and aligns its leading edge with edgeMargin instead of centering
     * it. Example: center 240, first page width 200 and edgeMargin 10 lay the page out at x = 140,
     * so shift is -130 and scrollOffset -130 puts it at x = 10. Does nothing when no page was
     * added.
     */
    public final void reset() {
        if (pages.size() > 0) {
            currentIndex = 0;
            scrollOffset = 0.0F;
            pendingScroll = 0;
            targetIndex = -1;
            PageNode first = getPageAt(0);
            if (orientation == HORIZONTAL) {
                int shift = -(first.x - edgeMargin);
                if (shift != 0) {
                    scrollOffset += shift;
                    pendingScroll = 0;
                    targetIndex = -1;
                }
            } else if (orientation == VERTICAL) {
                int shift = -(first.y - edgeMargin);
                if (shift != 0) {
                    scrollOffset += shift;
                    pendingScroll = 0;
                    targetIndex = -1;
                }
            }
        }
    }

    /**
     * A count of zero or less becomes 1 with index 0, and the index is clamped into 0..count-1;
     * for example setSlots(7, 5) stores 4 over 5.
     */
    public final void setSlots(int index, int count) {
        slotIndex = index;
        slotCount = count;
        if (slotCount <= 0) {
            slotCount = 1;
            slotIndex = 0;
        }
        if (slotIndex >= slotCount)
            slotIndex = slotCount - 1;
        else if (slotIndex < 0)
            slotIndex = 0;
    }

    /**
     * Advances any scroll animation by one step, unless the pager is disabled or a finger is down,
     * then draws the current page node clipped to bounds. Movement toward pendingScroll or toward
     * a zero offset only progresses through calls to this method.
     */
    public final void draw(Canvas canvas) {
        if (enabled && !touching)
            if (bounded && !looping) {
                // edgeGap is true when exactly one end has room at its edge. When both ends show a
                // gap, as with pages that together are shorter than the bounds, nothing is pulled
                // and the offset eases toward zero as usual.
                boolean edgeGap = false;
                if (pages.size() > 0) {
                    PageNode first = getPageAt(0);
                    PageNode last = getPageAt(pages
                            .size() - 1);
                    if (orientation == HORIZONTAL) {
                        boolean startGap = first.x >= edgeMargin;
                        boolean endGap = last.x
                                + last.getWidth() <= bounds.width
                                - edgeMargin;
                        edgeGap = startGap ^ endGap;
                        if (edgeGap) {
                            // The pull is recomputed from the current positions on every call,
                            // overriding any pending page move. A page exactly at edgeMargin is
                            // not pulled, and because edgeGap is set it is not eased either, so a
                            // page aligned by reset stays at the edge. Example: edgeMargin 10 and
                            // first.x 50 give pendingScroll 40, which moves the content toward the
                            // start; a last page ending short of the end gives a negative value,
                            // which moves it toward the end.
                            if (first.x > edgeMargin)
                                pendingScroll = first.x - edgeMargin;
                            else if (last.x + last.getWidth() < bounds.width
                                    - edgeMargin)
                                pendingScroll = (last.x + last
                                        .getWidth())
                                        - (bounds.width - edgeMargin);
                        }
                    } else if (orientation == VERTICAL) {
                        boolean startGap = first.y >= edgeMargin;
                        boolean endGap = last.y
                                + last.getHeight() <= bounds.height
                                - edgeMargin;
                        edgeGap = startGap ^ endGap;
                        if (edgeGap) {
                            // Same pull as the horizontal case, using y and height.
                            if (first.y > edgeMargin)
                                pendingScroll = first.y - edgeMargin;
                            else if (last.y
                                    + last.getHeight() < bounds.height
                                    - edgeMargin)
                                pendingScroll = (last.y + last
                                        .getHeight())
                                        - (bounds.height - edgeMargin);
                        }
                    }
                }
                // Example with pendingScroll 40 and setSlots(4, 5): the step is 8, 32 remains and
                // scrollBy(8) lowers scrollOffset by 8. When pendingScroll reaches zero the move
                // target is cleared.
                if (pendingScroll != 0) {
                    int step = adjustForSlots(pendingScroll);
                    pendingScroll -= step;
                    scrollBy(step);
                    if (pendingScroll == 0)
                        targetIndex = -1;
                } else if (!edgeGap && (int) scrollOffset != 0) {
                    int step = adjustForSlots((int) scrollOffset);
                    scrollOffset -= step;
                    getPageItem(currentIndex);
                }
            } else if (pendingScroll != 0) {
                int step = adjustForSlots(pendingScroll);
                pendingScroll -= step;
                scrollBy(step);
                if (pendingScroll == 0)
                    targetIndex = -1;
            } else if ((int) scrollOffset != 0) {
                int step = adjustForSlots((int) scrollOffset);
                scrollOffset -= step;
                getPageItem(currentIndex);
            }
        // Clips to bounds, replacing any clip already on the canvas, and moves the origin so the
        // page node draws in bounds-local coordinates; the translate back and the restore undo
        // this afterward.
        canvas.save(2);
        canvas.clipRect(bounds.x, bounds.y, bounds.x + bounds.width,
                bounds.y + bounds.height, Region.Op.REPLACE);
        canvas.translate(bounds.x, bounds.y);
        // The current node is laid out again from scrollOffset just before drawing.
        if (currentIndex >= 0 && currentIndex < pages.size()) {
            getPageItem(currentIndex).draw(canvas);
        }
        canvas.translate(-bounds.x, -bounds.y);
        canvas.restore();

        if (debugDraw) {
            Paint paint = new Paint();
            paint.setColor(0xffff0000);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(bounds.x, bounds.y, bounds.x + bounds.width,
                    bounds.y + bounds.height, paint);
            canvas.drawText((new StringBuilder()).append(currentIndex)
                    .toString(), bounds.x + 20, bounds.y + 20, paint);
            if (orientation == HORIZONTAL)
                canvas.drawLine(bounds.x + center, bounds.y, bounds.x
                        + center, bounds.y + bounds.height, paint);
            else if (orientation == VERTICAL)
                canvas.drawLine(bounds.x, bounds.y + center, bounds.x
                        + bounds.width, bounds.y + center, paint);
        }
    }

    /**
     * Appends a node and its state at the same index; the pager becomes the node's container.
     */
    public final void addPage(Page page) {
        pages.add(new PageNode(this, page));
        pageStates.add(new PageState());
    }

    public final void setListener(PageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Prepares a move for draw to carry out. pendingScroll is the target's center minus the
     * current page's center plus scrollOffset; for example, centers 400 and 240 with offset 0 give
     * 160. The listener is told only when there is distance to cover.
     */
    public final void scrollToPage(PageNode target) {
        PageNode current = getPageItem(currentIndex);
        targetIndex = target.index;
        pendingScroll = (int) ((target.getCenter() - current
                .getCenter()) + scrollOffset);
        if (pendingScroll == 0)
            targetIndex = -1;
        if (targetIndex != -1 && listener != null)
            listener.onPageChanged();
    }

    /**
     * defaultBounds, which the touch hit test uses, is taken from the first non-null bounds; later
     * calls change bounds and center, but the else branch leaves defaultBounds as it was.
     */
    public final void setBounds(Bounds newBounds) {
        if (bounds == null) {
            bounds = newBounds;
            if (defaultBounds == null)
                defaultBounds = newBounds;
        } else {
            bounds = newBounds;
            if (bounds == defaultBounds)
                defaultBounds = newBounds;
        }
        if (bounds != null)
            if (orientation == HORIZONTAL) {
                center = newBounds.width / 2;
            } else if (orientation == VERTICAL)
                center = newBounds.height / 2;
    }

    /**
     * Returns false for a down outside defaultBounds and for every later event of that gesture,
     * and true otherwise. Each accepted event goes to the GestureDetector first, whose callbacks
     * may scroll or start a move, and then to a page node.
     */
    public final boolean onTouchEvent(MotionEvent motionevent) {
        int x = (int) motionevent.getX();
        int y = (int) motionevent.getY();
        int action = motionevent.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            // whether the touch point lies inside the default bounds
            Bounds area = defaultBounds;
            int width = area.width;
            int height = area.height;
            // Starts true unless width or height is negative. The checks below test whether the
            // one-pixel box at (x, y) fits in the rectangle, allowing for int overflow of x + 1
            // and left + width. Example: left 0 and width 100 put x 99 inside, but x 100 fails
            // because 101 > 100.
            boolean inside = (width | height | 1 | 1) >= 0;

            int left = area.x;
            int top = area.y;
            if (x < left)
                inside = false;
            if (y < top)
                inside = false;
            int right = left + width;
            if (x + 1 <= x) {
                if (right >= left || x + 1 > right)
                    inside = false;
            } else if (right >= left && x + 1 > right)
                inside = false;
            int bottom = top + height;
            if (y + 1 <= y) {
                if (bottom >= top || y + 1 > bottom)
                    inside = false;
            } else if (bottom >= top && y + 1 > bottom)
                inside = false;
            // A down outside the bounds returns before the detector or any page sees it.
            if (!inside) {
                touchInside = false;
                return inside;
            } else {
                touchInside = true;
            }
        } else if (!touchInside)
            return false;
        System.currentTimeMillis();
        gestureDetector.onTouchEvent(motionevent);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down cancels any pending move and stops draw's easing until the up or cancel.
                touching = true;
                targetIndex = -1;
                pendingScroll = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // An up or a cancel ends the touch.
                touching = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                long l = motionevent.getDownTime();
                break;
            }
        }
        if (currentIndex >= 0 && currentIndex < pages.size()) {
            // Down goes to the current page; later events go to touchedIndex only when it is set.
            if (action == MotionEvent.ACTION_DOWN) {
                getPageItem(currentIndex).onTouch(motionevent);
            } else if (touchedIndex != -1) {
                PageNode target = null;
                int index = touchedIndex;
                // Event coordinates made relative to the bounds origin.
                int localX = (int) motionevent.getX() - bounds.x;
                int localY = (int) motionevent.getY() - bounds.y;
                PageNode current = getPageItem(currentIndex);
                // When touchedIndex names another page, the side of center the event falls on
                // decides which way to search first, with the other direction as the fallback;
                // before center searches backward first. If orientation is neither value, center
                // is compared with itself, so the forward search runs first.
                if (index == currentIndex)
                    target = current;
                else if ((orientation != HORIZONTAL ? orientation == VERTICAL ? localY
                        : center
                        : localX) < center) {
                    target = current.findPageBackward(index);
                    if (target == null)
                        target = current.findPageForward(index);
                } else {
                    target = current.findPageForward(index);
                    if (target == null)
                        target = current.findPageBackward(index);
                }
                if (target != null)
                    target.touchCurrent(motionevent);
            }

        }
        // Reset after the detector has seen ACTION_UP or ACTION_CANCEL, so fling handling still
        // sees this gesture.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            scrollState.reset();
        return true;
    }

    /**
     * Throws IndexOutOfBoundsException when no page was added.
     */
    public final Page getFirstPage() {
        return ((PageNode) pages.get(0)).content;
    }

    /**
     * Steps the target back one page and computes pendingScroll to it for draw to carry out. A
     * call made while a move is pending steps from the pending target, so two quick calls from
     * page 5 aim at page 3.
     */
    public final void moveToPrevious() {
        if (targetIndex == -1)
            targetIndex = currentIndex - 1;
        else
            targetIndex--;
        // Before the first page: with looping, the target wraps to the last page, reached by
        // searching backward from the current node. Without looping, the target is dropped, but
        // only once no move is still pending.
        if (targetIndex < 0) {
            if (looping) {
                targetIndex = pages.size() - 1;
                if (currentIndex != targetIndex) {
                    PageNode current = getPageItem(currentIndex);
                    pendingScroll = (int) ((current.findPageBackward(targetIndex)
                            .getCenter() - current.getCenter()) + scrollOffset);
                    if (listener != null)
                        listener.onPageChanged();
                } else {
                    pendingScroll = 0;
                    targetIndex = -1;
                }
            } else if (reversing) {
                targetIndex = pages.size() - 1;
                if (currentIndex != targetIndex) {
                    PageNode current = getPageItem(currentIndex);
                    pendingScroll = (int) ((current.findPageForward(targetIndex)
                            .getCenter() - current.getCenter()) + scrollOffset);
                    if (listener != null)
                        listener.onPageChanged();
                } else {
                    pendingScroll = 0;
                    targetIndex = -1;
                }
            } else if (pendingScroll == 0) {
                targetIndex = -1;
            }
        } else if (currentIndex != targetIndex) {
            PageNode current = getPageItem(currentIndex);
            PageNode target;
            if (targetIndex < currentIndex)
                target = current.findPageBackward(targetIndex);
            else
                target = current.findPageForward(targetIndex);
            pendingScroll = (int) ((target.getCenter() - current
                    .getCenter()) + scrollOffset);
            if (listener != null)
                listener.onPageChanged();
        } else {
            pendingScroll = 0;
            targetIndex = -1;
        }
    }

    /**
     * Mirror of moveToPrevious: steps the target forward from the pending target, or from
     * currentIndex, and computes pendingScroll to it.
     */
    public final void moveToNext() {
        if (targetIndex == -1)
            targetIndex = currentIndex + 1;
        else
            targetIndex++;
        // Past the last page: with looping, the target wraps to page 0 through a forward search.
        // Otherwise targetIndex is cleared at once, even while pendingScroll is still being
        // consumed.
        if (targetIndex > pages.size() - 1) {
            if (looping) {
                targetIndex = 0;
                if (currentIndex != targetIndex) {
                    PageNode current = getPageItem(currentIndex);
                    pendingScroll = (int) ((current.findPageForward(targetIndex)
                            .getCenter() - current.getCenter()) + scrollOffset);
                    if (listener != null)
                        listener.onPageChanged();
                } else {
                    pendingScroll = 0;
                    targetIndex = -1;
                }
            } else if (reversing) {
                targetIndex = 0;
                if (currentIndex != targetIndex) {
                    PageNode current = getPageItem(currentIndex);
                    pendingScroll = (int) ((current.findPageBackward(targetIndex)
                            .getCenter() - current.getCenter()) + scrollOffset);
                    if (listener != null)
                        listener.onPageChanged();
                } else {
                    pendingScroll = 0;
                    targetIndex = -1;
                }
            } else {
                targetIndex = -1;
            }
        } else if (currentIndex != targetIndex) {
            PageNode current = getPageItem(currentIndex);
            PageNode target;
            if (targetIndex > currentIndex)
                target = current.findPageForward(targetIndex);
            else
                target = current.findPageBackward(targetIndex);
            pendingScroll = (int) ((target.getCenter() - current
                    .getCenter()) + scrollOffset);
            if (listener != null)
                listener.onPageChanged();
        } else {
            pendingScroll = 0;
            targetIndex = -1;
        }
    }

    public final Bounds getBounds() {
        return bounds;
    }

    public final void disableScrolling() {
        scrollEnabled = false;
    }

    public final void enableEdgeStop() {
        bounded = true;
    }

    /**
     * A 10-pixel gap, used by edge stopping and by reset alignment.
     */
    public final void useDefaultMargin() {
        edgeMargin = 10;
    }

    public final void enableLooping() {
        looping = true;
    }

    /**
     * status goes 1 to 2 on one call and 2 to 0 on the next, calling onSettled then, so a page
     * settles one call after being marked.
     */
    public final void updatePageStates() {
        for (int i = 0; i < pages.size(); i++) {
            PageState pagestate = getPageState(i);
            if (pagestate.status == 1) {
                pagestate.status = 2;
                continue;
            }
            if (pagestate.status == 2) {
                pagestate.status = 0;
                ((PageNode) pages.get(i)).content.onSettled();
            }
        }

    }

    /**
     * Tests whether a rectangle in bounds-local coordinates overlaps 0..width by 0..height using
     * strict comparisons, so a rectangle that only touches an edge does not count. Example: with
     * width 480, x 480 is not visible, while x 479 with w 10 is.
     */
    static boolean isVisible(Pager p, int x, int y, int w, int h) {
        return x < p.bounds.width && x + w > 0 && y < p.bounds.height && y + h > 0;
    }
}
