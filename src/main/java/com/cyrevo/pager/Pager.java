package com.cyrevo.pager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.cyrevo.module.Bounds;

import java.util.ArrayList;

/**
 * Pages are stored in order; currentIndex names the page nearest the center and scrollOffset is
 * how far the view has drifted from centering it. Animation is driven by draw, each call easing
 * pendingScroll or scrollOffset towards zero.
 */
public final class Pager {

    public static final byte VERTICAL = 1;
    public static final byte HORIZONTAL = 0;
    private static boolean debugDraw = false;
    int center;
    int anchor;
    byte orientation;
    Bounds bounds;
    private float scrollOffset;
    int currentIndex;
    int pendingIndex;
    private int pendingScroll;
    int edgeMargin;
    private int targetIndex;
    boolean bounded;
    private boolean touching;
    private boolean touchInside;
    ArrayList pages;
    private ArrayList pageStates;
    private GestureDetector gestureDetector;
    private PagerGestureListener gestureListener;
    ScrollState scrollState;
    private boolean enabled;
    private PageChangeListener listener;
    private Bounds defaultBounds;
    private int slotIndex;
    private int slotCount;
    private boolean reversing;
    boolean scrollEnabled;
    boolean looping;
    boolean tapEnabled;
    int flingThreshold;
    /**
     * Starts at page 0 with edge stop, looping and margin off, a fling threshold of 400 and easing
     * of 4/5 per frame.
     */
    public Pager(Bounds bounds1, byte byte0, Handler handler) {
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
        pendingIndex = -1;
        gestureDetector = new GestureDetector(gestureListener, handler);
        orientation = byte0;
        gestureDetector.setIsLongpressEnabled(false);
        currentIndex = 0;
        setBounds(bounds1);
        // Each draw moves by a fifth of the remaining distance; see adjustForSlots.
        setSlots(4, 5);
    }

    /**
     * Positive f moves towards the next page. When a neighbour crosses the center it becomes
     * current and the offset is rebased onto it, so scrollOffset stays relative to the current
     * page.
     */
    final void scrollBy(float f) {
        scrollOffset -= f;
        PageNode pageitem = getPageItem(currentIndex);
        PageNode pageitem1;
        if (f > 0.0F)
            pageitem1 = pageitem.findPageInDirection(center, 1);
        else if (f < 0.0F)
            pageitem1 = pageitem.findPageInDirection(center, 0);
        else
            return;
        if (pageitem1 != null) {
            int i = pageitem1.index;
            if (orientation == HORIZONTAL)
                scrollOffset = pageitem1.x + pageitem1.getWidth() / 2
                        - center;
            else if (orientation == VERTICAL)
                scrollOffset = pageitem1.y + pageitem1.getHeight() / 2
                        - center;
            currentIndex = i;
        }
    }

    /**
     * Lays out page i at the center shifted by scrollOffset, then returns a fresh copy, so moving
     * the returned node leaves the stored one unchanged.
     */
    final PageNode getPageItem(int i) {
        PageNode obj = (PageNode) pages.get(i);
        if (orientation == HORIZONTAL) {
            obj.x = center - obj.getWidth() / 2 + (int) scrollOffset;
            obj.y = 0;
        } else if (orientation == VERTICAL) {
            obj.x = 0;
            obj.y = center - obj.getHeight() / 2 + (int) scrollOffset;
        }
        obj.index = i;
        PageNode obj1 = new PageNode(obj.container, obj.content);
        obj1.index = obj.index;
        obj1.x = obj.x;
        obj1.y = obj.y;
        return obj1;
    }

    final PageState getPageState(int i) {
        return (PageState) pageStates.get(i);
    }

    // shrinks a distance by the slot fraction, used to ease scrolling step by step
    private int adjustForSlots(int i) {
        int j = i - (slotIndex * i) / slotCount;

        return j;
    }

    /**
     * Walks from the current page, so nodes are laid out relative to it.
     */
    public final PageNode getPageAt(int i) {
        PageNode pageitem = getPageItem(currentIndex);
        if (i != currentIndex)
            if (i < currentIndex)
                pageitem = pageitem.findPageBackward(i);
            else
                pageitem = pageitem.findPageForward(i);
        return pageitem;
    }

    /**
     * Does nothing on an empty pager. Otherwise puts page 0 current and aligns its leading edge to
     * edgeMargin.
     */
    public final void reset() {
        if (pages.size() > 0) {
            currentIndex = 0;
            scrollOffset = 0.0F;
            pendingScroll = 0;
            targetIndex = -1;
            PageNode pageitem = getPageAt(0);
            if (orientation == HORIZONTAL) {
                int i = -(pageitem.x - edgeMargin);
                if (i != 0) {
                    scrollOffset += i;
                    pendingScroll = 0;
                    targetIndex = -1;
                }
            } else if (orientation == VERTICAL) {
                int j = -(pageitem.y - edgeMargin);
                if (j != 0) {
                    scrollOffset += j;
                    pendingScroll = 0;
                    targetIndex = -1;
                }
            }
        }
    }

    /**
     * Clamps to 0 <= slotIndex < slotCount, with slotCount at least 1; slotCount <= 0 forces 1/0,
     * which moves the whole distance in one frame.
     */
    public final void setSlots(int i, int j) {
        slotIndex = i;
        slotCount = j;
        if (slotCount <= 0) {
            slotCount = 1;
            slotIndex = 0;
        }
        if (slotIndex >= slotCount)
            slotIndex = slotCount - 1;
        else if (slotIndex < 0)
            slotIndex = 0;
    }

    public final void draw(Canvas canvas) {
        // Easing stops while a finger is down; drawing below still happens.
        if (enabled && !touching)
            if (bounded && !looping) {
                boolean edgeGap = false;
                if (pages.size() > 0) {
                    PageNode pageitem = getPageAt(0);
                    PageNode pageitem1 = getPageAt(pages
                            .size() - 1);
                    if (orientation == HORIZONTAL) {
                        boolean flag = pageitem.x >= edgeMargin;
                        boolean flag1 = pageitem1.x
                                + pageitem1.getWidth() <= bounds.width
                                - edgeMargin;
                        // Exactly one edge leaves a gap; when the content is smaller than the
                        // bounds both can and nothing is pulled back.
                        edgeGap = flag ^ flag1;
                        if (edgeGap) {
                            // pendingScroll becomes the gap, positive at the start, negative at
                            // the end, so scrolling closes it.
                            if (pageitem.x > edgeMargin)
                                pendingScroll = pageitem.x - edgeMargin;
                            else if (pageitem1.x + pageitem1.getWidth() < bounds.width
                                    - edgeMargin)
                                pendingScroll = (pageitem1.x + pageitem1
                                        .getWidth())
                                        - (bounds.width - edgeMargin);
                        }
                    } else if (orientation == VERTICAL) {
                        boolean flag2 = pageitem.y >= edgeMargin;
                        boolean flag3 = pageitem1.y
                                + pageitem1.getHeight() <= bounds.height
                                - edgeMargin;
                        edgeGap = flag2 ^ flag3;
                        if (edgeGap) {
                            if (pageitem.y > edgeMargin)
                                pendingScroll = pageitem.y - edgeMargin;
                            else if (pageitem1.y
                                    + pageitem1.getHeight() < bounds.height
                                    - edgeMargin)
                                pendingScroll = (pageitem1.y + pageitem1
                                        .getHeight())
                                        - (bounds.height - edgeMargin);
                        }
                    }
                }
                if (pendingScroll != 0) {
                    int j = adjustForSlots(pendingScroll);
                    pendingScroll -= j;
                    scrollBy(j);
                    if (pendingScroll == 0)
                        targetIndex = -1;
                } else if (!edgeGap && (int) scrollOffset != 0) {
                    int k = adjustForSlots((int) scrollOffset);
                    scrollOffset -= k;
                    getPageItem(currentIndex);
                }
            } else if (pendingScroll != 0) {
                int i = adjustForSlots(pendingScroll);
                pendingScroll -= i;
                scrollBy(i);
                if (pendingScroll == 0)
                    targetIndex = -1;
            } else if ((int) scrollOffset != 0) {
                int l = adjustForSlots((int) scrollOffset);
                scrollOffset -= l;
                getPageItem(currentIndex);
            }
        // Saves the clip and matrix so the REPLACE clip and translation end at restore.
        canvas.save(2);
        canvas.clipRect(bounds.x, bounds.y, bounds.x + bounds.width,
                bounds.y + bounds.height, Region.Op.REPLACE);
        canvas.translate(bounds.x, bounds.y);
        int i1 = pages.size();
        // Guards the empty pager, where currentIndex 0 is out of range.
        if (currentIndex >= 0 && currentIndex < i1) {
            PageNode pageitem2 = getPageItem(currentIndex);
            pageitem2.draw(canvas);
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
     * pages and pageStates grow together; index i in one matches i in the other.
     */
    public final void addPage(Page iobject) {
        PageNode pageitemholder = new PageNode(this,
                iobject);
        pages.add(pageitemholder);
        pageStates.add(new PageState());
    }

    public final void setListener(PageChangeListener iobject) {
        listener = iobject;
    }

    public final void scrollToPage(PageNode pageitemholder) {
        PageNode pageitemholder1 = getPageItem(currentIndex);
        targetIndex = pageitemholder.index;
        // Distance to the target plus the current drift, which draw then eases out.
        pendingScroll = (int) ((pageitemholder.getCenter() - pageitemholder1
                .getCenter()) + scrollOffset);
        if (pendingScroll == 0)
            targetIndex = -1;
        if (targetIndex != -1 && listener != null)
            listener.onPageChanged();
    }

    /**
     * defaultBounds keeps the first bounds given and is what down-events are tested against.
     */
    public final void setBounds(Bounds rectfixed) {
        if (bounds == null) {
            bounds = rectfixed;
            if (defaultBounds == null)
                defaultBounds = rectfixed;
        } else {
            bounds = rectfixed;
            if (bounds == defaultBounds)
                defaultBounds = rectfixed;
        }
        if (bounds != null)
            if (orientation == HORIZONTAL) {
                // center is half the extent along the pager axis, in coordinates relative to
                // bounds.
                center = rectfixed.width / 2;
            } else if (orientation == VERTICAL)
                center = rectfixed.height / 2;
    }

    public final boolean onTouchEvent(MotionEvent motionevent) {
        int i = (int) motionevent.getX();
        int j = (int) motionevent.getY();
        int k = motionevent.getAction();

        // On ACTION_DOWN the touch must fall inside defaultBounds; if not, the whole gesture up to
        // the next down is refused.
        if (k == 0) {
            // whether the touch point lies inside the default bounds
            Bounds rectfixed1 = defaultBounds;
            int i1 = rectfixed1.width;
            int j1 = rectfixed1.height;
            // False when width or height is negative.
            boolean flagContains = (i1 | j1 | 1 | 1) >= 0;

            int k1 = rectfixed1.x;
            int l1 = rectfixed1.y;
            if (i < k1)
                flagContains = false;
            if (j < l1)
                flagContains = false;
            int i2 = k1 + i1;
            if (i + 1 <= i) {
                if (i2 >= k1 || i + 1 > i2)
                    flagContains = false;
            } else if (i2 >= k1 && i + 1 > i2)
                flagContains = false;
            int j2 = l1 + j1;
            if (j + 1 <= j) {
                if (j2 >= l1 || j + 1 > j2)
                    flagContains = false;
            } else if (j2 >= l1 && j + 1 > j2)
                flagContains = false;
            if (!flagContains) {
                touchInside = false;
                return flagContains;
            } else {
                touchInside = true;
            }
        } else if (!touchInside)
            return false;
        System.currentTimeMillis();
        gestureDetector.onTouchEvent(motionevent);
        switch (k) {
            case 0:
                touching = true;
                targetIndex = -1;
                // A new touch cancels any pending move or fling target.
                pendingScroll = 0;
                break;
            case 1:
            case 3: {
                // An up or a cancel ends the touch.
                touching = false;
                break;
            }
            case 2: {
                long l = motionevent.getDownTime();
                break;
            }
        }
        int k2 = pages.size();
        if (currentIndex >= 0 && currentIndex < k2) {
            // Down goes to the current page; later events go to pendingIndex only when it is set.
            if (k == 0) {
                PageNode pageitem1 = getPageItem(currentIndex);
                pageitem1.onTouch(motionevent);
            } else if (pendingIndex != -1) {
                PageNode pageitem2 = null;
                int i3 = pendingIndex;
                int j3 = (int) motionevent.getX() - bounds.x;
                int k3 = (int) motionevent.getY() - bounds.y;
                PageNode pageitem4 = getPageItem(currentIndex);
                if (i3 == currentIndex)
                    pageitem2 = pageitem4;
                else if ((orientation != HORIZONTAL ? orientation == VERTICAL ? k3
                        : center
                        : j3) < center) {
                    pageitem2 = pageitem4.findPageBackward(i3);
                    if (pageitem2 == null)
                        pageitem2 = pageitem4.findPageForward(i3);
                } else {
                    pageitem2 = pageitem4.findPageForward(i3);
                    if (pageitem2 == null)
                        pageitem2 = pageitem4.findPageBackward(i3);
                }
                if (pageitem2 != null)
                    pageitem2.touchCurrent(motionevent);
            }

        }
        // Reset after the detector has seen ACTION_UP or ACTION_CANCEL, so fling handling still
        // sees this gesture.
        if (k == 1 || k == 3)
            scrollState.reset();
        return true;
    }

    /**
     * Throws on an empty pager.
     */
    public final Page getFirstPage() {
        PageNode pageitem = (PageNode) pages.get(0);
        return pageitem.content;
    }

    /**
     * Repeated calls before the scroll completes count from the pending target, so a double fling
     * skips two pages.
     */
    public final void moveToPrevious() {
        if (targetIndex == -1)
            targetIndex = currentIndex - 1;
        else
            targetIndex--;
        // Before the first page: looping or reversing jumps to the last page, otherwise the target
        // is dropped once no scroll is pending.
        if (targetIndex < 0) {
            if (looping) {
                targetIndex = pages.size() - 1;
                if (currentIndex != targetIndex) {
                    PageNode pageitem = getPageItem(currentIndex);
                    pendingScroll = (int) ((pageitem.findPageBackward(targetIndex)
                            .getCenter() - pageitem.getCenter()) + scrollOffset);
                    if (listener != null)
                        listener.onPageChanged();
                } else {
                    pendingScroll = 0;
                    targetIndex = -1;
                }
            } else if (reversing) {
                targetIndex = pages.size() - 1;
                if (currentIndex != targetIndex) {
                    PageNode pageitem1 = getPageItem(currentIndex);
                    pendingScroll = (int) ((pageitem1.findPageForward(targetIndex)
                            .getCenter() - pageitem1.getCenter()) + scrollOffset);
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
            PageNode pageitem2 = getPageItem(currentIndex);
            PageNode pageitem3;
            if (targetIndex < currentIndex)
                pageitem3 = pageitem2.findPageBackward(targetIndex);
            else
                pageitem3 = pageitem2.findPageForward(targetIndex);
            pendingScroll = (int) ((pageitem3.getCenter() - pageitem2
                    .getCenter()) + scrollOffset);
            if (listener != null)
                listener.onPageChanged();
        } else {
            pendingScroll = 0;
            targetIndex = -1;
        }
    }

    public final void moveToNext() {
        if (targetIndex == -1)
            targetIndex = currentIndex + 1;
        else
            targetIndex++;
        // Past the last page: looping or reversing goes to page 0, otherwise nothing moves.
        if (targetIndex > pages.size() - 1) {
            if (looping) {
                targetIndex = 0;
                if (currentIndex != targetIndex) {
                    PageNode pageitem = getPageItem(currentIndex);
                    pendingScroll = (int) ((pageitem.findPageForward(targetIndex)
                            .getCenter() - pageitem.getCenter()) + scrollOffset);
                    if (listener != null)
                        listener.onPageChanged();
                } else {
                    pendingScroll = 0;
                    targetIndex = -1;
                }
            } else if (reversing) {
                targetIndex = 0;
                if (currentIndex != targetIndex) {
                    PageNode pageitem1 = getPageItem(currentIndex);
                    pendingScroll = (int) ((pageitem1.findPageBackward(targetIndex)
                            .getCenter() - pageitem1.getCenter()) + scrollOffset);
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
            PageNode pageitem2 = getPageItem(currentIndex);
            PageNode pageitem3;
            if (targetIndex > currentIndex)
                pageitem3 = pageitem2.findPageForward(targetIndex);
            else
                pageitem3 = pageitem2.findPageBackward(targetIndex);
            pendingScroll = (int) ((pageitem3.getCenter() - pageitem2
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
                PageNode pageitem = (PageNode) pages.get(i);
                pageitem.content.onSettled();
            }
        }

    }

    static boolean isVisible(Pager p, int x, int y, int w, int h) {
        return x < p.bounds.width && x + w > 0 && y < p.bounds.height && y + h > 0;
    }
}
