package com.cyrevo.module;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

import com.cyrevo.module.layout.Layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Container is a general-purpose component for grouping other components into
 * one. By adding a
 * <code>Container</code> component to another one, elaborated tree structures
 * can be built.
 */
public class Container extends Component {

    /**
     * All children added to this container unless they have been removed.
     */
    private List children = new ArrayList();
    /**
     * The <code>Layout</code> for the <code>Container</code>.
     */
    private Layout layout = null;
    private byte widthMode = 0;
    private byte heightMode = 0;
    /**
     * If <code>true</code>, children are clipped to this container's area.
     */
    private boolean clipping = true;

    /**
     * Creates a new <code>Padding</code> with all sides set to zero.
     *
     * @return a zeroed <code>Padding</code>
     */
    public static Padding createEmptyPadding() {
        return new Padding((byte) 0);
    }

    /**
     * Sizes this container to enclose all of its children.
     */
    private void fitToChildren() {
        final Size size = new Size(0, 0);
        final Component[] children = getChildArray();
        for (int i = 0; i < children.length; i++) {
            // Negative child positions are treated as zero, so a child hanging off the left or top
            // edge only adds its width or height.
            size.width = Math.max(size.width, Math.max(0, children[i].getX()) + children[i].getWidth());
            size.height = Math.max(size.height, Math.max(0, children[i].getY()) + children[i].getHeight());
        }
        setSize(size.width, size.height);
    }

    private void attach(Object constraint, Component child) {
        if (child instanceof Container) {
            // Walking up from this container rejects adding an ancestor, or the container itself,
            // which would make a cycle.
            for (Container p = this; p != null; p = p.parent) {
                if (p == child) {
                    throw new IllegalArgumentException("adding container's parent to itself");
                }
            }
        }

        // Detach from the previous parent first.
        if (child.parent != null) {
            // A component has at most one parent, so it leaves the old container before joining
            // this one.
            child.parent.removeChild(child);
            if (-1 > this.children.size()) {
                throw new IllegalArgumentException("illegal component position");
            }
        }

        this.children.add(child);
        child.parent = this;
        // Adding a child marks this container and its ancestors inactive so the layout runs again.
        deactivate();

        if (layout != null) {
            layout.addLayoutComponent(constraint, child);
        }
    }

    /**
     * Lets the layout arrange this container, if one is set.
     */
    private void layoutChildren() {
        if (layout != null) {
            layout.layoutContainer(this);
        }
    }

    /**
     * Returns the list of children.
     *
     * @return the children of this container
     */
    public final List getChildren() {
        return children;
    }

    /**
     * Returns the layout of this container.
     *
     * @return <code>Layout</code> of this container
     */
    public final Layout getLayout() {
        return layout;
    }

    /**
     * Sizes the width of this container to its children.
     */
    public final void wrapWidth() {
        widthMode = 1;
    }

    /**
     * Sizes the height of this container to its children.
     */
    public final void wrapHeight() {
        heightMode = 1;
    }

    /**
     * Returns the width mode.
     *
     * @return 1 if the width wraps the children, 0 otherwise
     */
    public final byte getWidthMode() {
        return widthMode;
    }

    /**
     * Returns the height mode of this <code>Container</code>.
     *
     * @return 1 if the height wraps the children, 0 otherwise
     */
    public final byte getHeightMode() {
        return heightMode;
    }

    /**
     * <code>Container</code> treatment: - accept/reject for the whole container
     * - temporarily move the event to check with children
     */
    @Override
    public byte onTouchEvent(MotionEvent event) {
        if (!visible || children.size() <= 0) {
            return 0;
        }
        final float ox = event.getX();
        final float oy = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a down event is bounds-tested; later moves and ups reach the children even
            // outside, so a drag can finish elsewhere.
            if (!getBounds().hitTest((int) ox, (int) oy)) {
                return 0;
            }
        }
        // Children work in this container's coordinates, so the event is shifted and restored on
        // every return path.
        event.setLocation(ox - x, oy - y);
        // Children are asked last-added first, matching the draw order where later children paint
        // on top.
        for (int i = children.size() - 1; i >= 0; i--) {
            final byte result = ((Component) children.get(i)).dispatchTouch(event);
            // Only a result of exactly 1 stops the search; other non-zero values move on to the
            // next child.
            if (result == 1) {
                event.setLocation(ox, oy);
                return result;
            }
        }
        event.setLocation(ox, oy);
        return 0;
    }

    /**
     * Adds the passed <code>Component</code> into this container.
     *
     * @param child the <code>Component</code> to be added
     * @return the added <code>Component</code>
     */
    public final Component addChild(Component child) {
        attach(null, child);
        return child;
    }

    /**
     * Updates all children while this container is visible.
     */
    @Override
    public final void update() {
        if (!isVisible()) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            ((Component) children.get(i)).updateAll();
        }
    }

    /**
     * Paints the background of this container and its children.
     *
     * @param g the <code>Canvas</code> to paint on
     */
    @Override
    public void draw(Canvas g) {
        if (!isVisible()) {
            return;
        }
        drawBackground(g);
        drawChildren(g);
    }

    /**
     * Sets the layout of this container and deactivates it.
     *
     * @param layout the layout to be set
     */
    public final void setLayout(Layout layout) {
        this.layout = layout;
        deactivate();
    }

    /**
     * Adds a new <code>Component</code> to this <code>Container</code> and
     * passes the constraint to the layout, if one is set.
     *
     * @param constraint to be evaluated constraints
     * @param child the <code>Component</code> to be added
     *
     */
    public final void addChildWithTag(Object constraint, Component child) {
        attach(constraint, child);
    }

    /**
     * Removes a <code>Component</code> from this <code>Container</code>.
     *
     * @param child the <code>Component</code> to remove
     */
    public final void removeChild(Component child) {
        if (child.parent == this) {
            final int idx = children.indexOf(child);
            if (idx >= 0) {
                Component removed = (Component) children.get(idx);

                if (layout != null) {
                    this.layout.removeLayoutComponent(this, removed);
                }

                removed.parent = null;

                // idx is an int, so this removes by index rather than by object.
                children.remove(idx);

                deactivate();
            }
        }
    }

    /**
     * forward focus change, if visible
     */
    @Override
    public void onVisibleFocusChanged(boolean gainFocus, int direction, Rect previouslyFocused) {
        if (!isVisible()) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            ((Component) children.get(i)).onFocusChanged(gainFocus, direction, previouslyFocused);
        }
    }

    /**
     * Renders this container's children.
     *
     * @param g the <code>Canvas</code> to paint on
     */
    protected final void drawChildren(Canvas g) {
        // The save and restore pair undoes the clip, so each container's clip only applies to its
        // own children.
        g.save(Canvas.CLIP_SAVE_FLAG);
        if (clipping) {
            // The clip uses the parent coordinates, before the translate below moves into this
            // container's space.
            g.clipRect(x, y, x + width, y + height, Region.Op.INTERSECT);
        }
        g.translate(x, y);
        for (int i = 0; i < children.size(); i++) {
            ((Component) children.get(i)).drawOverlay(g);
        }
        g.translate(-x, -y);
        g.restore();
    }

    /**
     * Activates this <code>Container</code>: sizes it, lays it out and
     * activates its children.
     */
    @Override
    public final void activate() {
        if (isActivated()) {
            return;
        }

        if (isActivated()) {
            return;
        }
        if (widthMode == 2 || heightMode == 2) {
            // mode 2 takes the parent's size
            if (parent != null) {
                if (widthMode == 2 && heightMode == 2) {
                    setSize(parent.width, parent.height);
                } else if (widthMode == 2) {
                    setSize(parent.width, height);
                } else if (heightMode == 2) {
                    setSize(width, parent.height);
                }
            }
        }
        // The layout runs before the children activate and again from the parent after any wrap
        // resize.
        layoutChildren();
        for (int i = 0; i < children.size(); i++) {
            Component child = (Component) children.get(i);
            if (!child.isActivated()) {
                child.activate();
            }
        }
        // The wrap sizing runs after the children have activated, so their sizes are known; a
        // single wrapped axis keeps the other axis size.
        if (widthMode == 1 || heightMode == 1) {
            //wrap to content
            if (widthMode == 1 && heightMode == 1) {
                fitToChildren();
            } else if (widthMode == 1) {
                final int oldHeight = height;
                fitToChildren();
                setSize(width, oldHeight);
            } else if (heightMode == 1) {
                final int oldWidth = width;
                fitToChildren();
                setSize(oldWidth, height);
            }
            if (parent != null) {
                parent.layoutChildren();
            }
        }
        super.activate();
    }

    /**
     * Returns the number of children in this <code>Container</code>.
     *
     * @return the number of children in this <code>Container</code>
     */
    public final int getChildCount() {
        return children.size();
    }

    /**
     * Returns the first child of this <code>Container</code>.
     *
     * @return first child of this <code>Container</code>
     */
    public final Component getFirstChild() {
        return (Component) children.get(0);
    }

    /**
     * Returns an array of all children in this Container.
     *
     * @return the components in this container
     */
    public final Component[] getChildArray() {
        return (Component[]) children.toArray(new Component[children.size()]);
    }
}
