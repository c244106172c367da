package com.cyrevo.module;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyrevo.base.AnimationDrawer;
import com.cyrevo.base.GameScreen;
import com.cyrevo.base.WindowDelegate;

/**
 * <code>Component</code> is the abstract base class for non container GUI
 * components. This class represents an object with a graphical representation.
 */
public abstract class Component extends WindowDelegate implements GameScreen {

    /**
     * shared Paint object
     */
    public static final Paint sharedPaint = new Paint();
    /**
     * The horizontal location of the upper-left corner of this component
     */
    protected int x;
    /**
     * The vertical location of the upper-left corner of this component
     */
    protected int y;
    /**
     * The width of this component in pixels
     */
    protected int width;
    /**
     * The height of this component in pixels
     */
    protected int height;
    /**
     * use as reference for relative position and size
     */
    protected Container parent;
    /**
     * Holds the components fixed dimension or <code>null</code> if none
     */
    protected Size fixedSize;
    /**
     * The associated <code>Animation</code> for this component.
     */
    protected AnimationDrawer animation;
    /**
     * keep fixedSize when deactivated?
     */
    private boolean keepFixedSize;
    /**
     * preferredSize value
     */
    private Size preferredSize;
    /**
     * keep preferredSize when deactivated?
     */
    private boolean keepPreferredSize;
    /**
     * Minimum size reference
     */
    private Size minimumSize;
    /**
     * keep minimumSize when deactivated?
     */
    private boolean keepMinimumSize;
    /**
     * TouchInterceptor assigned to this component.
     */
    private TouchInterceptor interceptor;
    /**
     * MoveListener assigned to this component.
     */
    private MoveListener moveListener;
    /**
     * Is the component visible? Invisible components are neither drawn nor
     * updated and ignore touches.
     */
    protected boolean visible = true;
    /**
     * Indicates whether this component is enabled
     */
    protected boolean enabled = true;
    /**
     * Specifies if we are currently selected; defaults to <code>false</code>.
     */
    protected boolean focused = false;
    /**
     * Indicates whether or not this component is active
     */
    private boolean active = false;
    /**
     * background color, -1 for no background
     */
    private int backgroundColor = -1;
    /**
     * paint object
     */
    private Paint paint = sharedPaint;
    /**
     * the associated listener
     */
    private ActiveListener stateListener;

    /**
     * Key events are not handled by components.
     *
     * @param event The key event object containing full information about the
     * event.
     * @return always 0
     */
    @Override
    public final byte onKeyEvent(KeyEvent event) {
        return 0;
    }

    /**
     * Returns whether or not motion event was handled by this component.
     *
     * @param event The motion event object containing information about the
     * event.
     * @return 0 if the event was not handled
     */
    @Override
    public byte onTouchEvent(MotionEvent event) {
        return 0;
    }

    /**
     * Called whenever this component should be updated. Stateless subclasses
     * sould not implement a specific behavior.
     */
    @Override
    public void update() {
    }

    /**
     * Sets a new bounds for this <code>Component</code>.
     *
     * @param xpos new x position
     * @param ypos new y position
     * @param w new width
     * @param h new height
     */
    public final void setBounds(int xpos, int ypos, int w, int h) {
        setPosition(xpos, ypos);
        width = w;
        height = h;
    }

    /**
     * Paints this <code>Component</code>'s background.
     *
     * @param g The <code>Canvas</code> object to paint on.
     */
    @Override
    public void draw(Canvas g) {
        drawBackground(g);
    }

    /**
     * Sets the <code>Paint</code> attributes to be used for rendering.
     */
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * Adds a <code>ActiveListener</code> to this component. Multiple listeners
     * can be added.
     *
     * @param listener a <code>ActiveListener</code> to invoke
     */
    public final void addStateListener(ActiveListener listener) {
        if (null != listener) {
            // Listeners are chained into one composite, so a single field can hold many.
            stateListener = CompositeListener.join(stateListener, listener);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocused) {
        if (isVisible()) {
            onVisibleFocusChanged(gainFocus, direction, previouslyFocused);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final byte dispatchTouch(MotionEvent event) {
        if (!isVisible()) {
            return 0;
        }
        byte result;
        if (interceptor != null) {
            // A non-zero interceptor result consumes the event before the component's own handling
            // runs.
            result = interceptor.intercept(this, event);
            if (result != 0) {
                return result;
            }
        }
        result = onTouchEvent(event);
        return result;
    }

    /**
     * Returns the current width of this <code>Component</code> in pixels.
     *
     * @return the width of this <code>Component</code> in pixels
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets this components position.
     *
     * @param xpos the horizontal position of the upper-left corner of this
     * component
     * @param ypos the vertical position of the upper-left corner of this
     * component
     */
    public final void setPosition(int xpos, int ypos) {
        if (moveListener == null) {
            x = xpos;
            y = ypos;
        } else {
            // The old position is captured before the fields change, and the listener runs after
            // both are updated.
            final Point2 oldPos = new Point2(x, y);
            x = xpos;
            y = ypos;
            final Point2 newPos = new Point2(xpos, ypos);
            moveListener.onMove(oldPos, newPos);
        }
    }

    /**
     * Activates and renders this component, through its animation while one
     * is running.
     *
     * @param g The <code>Canvas</code> object to paint on.
     */
    @Override
    public final void drawOverlay(Canvas g) {
        if (visible) {
            activate();
            // A running animation draws instead of the component; a finished one falls back to
            // plain draw.
            if (animation != null && !animation.isFinished()) {
                final long timestamp = System.currentTimeMillis();
                animation.update(timestamp);
                // The update call may clear the animation, so it is checked again before drawing.
                if (animation != null) {
                    animation.draw(g);
                } else {
                    draw(g);
                }
            } else {
                draw(g);
            }
        }
    }

    /**
     * Remove the specified listener to no longer receive the related events
     * from this component. If listener is <code>null</code>, no exception is
     * thrown and no action is performed.
     *
     * @param listener a <code>ActiveListener</code> to remove
     */
    public final void removeStateListener(ActiveListener listener) {
        if (null != listener) {
            stateListener = CompositeListener.subtract(stateListener, listener);
        }
    }

    /**
     * Called on a focus change while this component is visible.
     */
    public void onVisibleFocusChanged(boolean gainFocus, int direction, Rect previouslyFocused) {
    }

    /**
     * Returns the current height of this <code>Component</code> in pixels.
     *
     * @return height of this <code>Component</code> in pixels
     */
    public int getHeight() {
        return height;
    }

    /**
     * Moves this component by the given offsets. This method simply calls
     * <code>setPosition</code> with the shifted position.
     *
     * @param dx offset in x
     * @param dy offset in y
     * @see #setPosition(int, int)
     */
    public final void translate(int dx, int dy) {
        setPosition(x + dx, y + dy);
    }

    /**
     * Fills the background of a component with the current background color.
     *
     * @param g The <code>Canvas</code> object to paint on.
     */
    protected final void drawBackground(Canvas g) {
        // The color -1 means no background, so that color value itself can never be painted.
        if (backgroundColor != -1) {
            // The shared paint is changed here, so its color and style leak to any other user of
            // sharedPaint.
            sharedPaint.setColor(backgroundColor);
            sharedPaint.setStyle(Paint.Style.FILL);
            g.drawRect(x, y, x + width, y + height, sharedPaint);
        }
    }

    /**
     * Sets a new size for this <code>Component</code>
     *
     * @param w the width of this component in pixels
     * @param h the height of this component in pixels
     */
    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * Gets the position of this component in the form of a point specifying the
     * component's top-left corner. The location will be indicated in the
     * coordinate space of the component's parent.
     *
     * @return an instance of
     * <code>Point2</code> representing the top-left corner of the
     * component's bounds in the coordinate space of the component's parent
     */
    public final Point2 getPosition() {
        return new Point2(x, y);
    }

    /**
     * Returns the position of this component summed up over all its parents.
     *
     * @return an instance of
     * <code>Point2</code> representing the components absolute position
     * relative to it's top level container
     */
    public final Point2 getAbsolutePosition() {
        final Point2 absPos = new Point2();
        Component c = this;
        // The component's own offset is always added, even without a parent; each parent adds its
        // offset in turn.
        do {
            absPos.x += c.x;
            absPos.y += c.y;
        } while ((c = c.parent) != null);
        return absPos;
    }

    /**
     * Returns this component's visibility state.
     *
     * @return <code>true</code> if this component is visible,
     * <code>false</code> otherwise.
     */
    public final boolean isVisible() {
        return visible;
    }

    /**
     * Returns whether this component is focused.
     *
     * @return true if Focused, false if not Focused
     */
    public final boolean isFocused() {
        return focused;
    }

    /**
     * Gets the active status of this component.
     *
     * @return active status of this component.
     * @see #activate()
     * @see #deactivate()
     */
    public final boolean isActivated() {
        return active;
    }

    /**
     * Marks this <code>Component</code> as 'active' and notifies the state
     * listener.
     *
     * @see #deactivate()
     */
    public void activate() {
        if (!active) {
            active = true;
            if (stateListener != null) {
                stateListener.onActiveChanged(this, active);
            }
        }
    }

    /**
     * Marks this <code>Component</code> and its parents as inactive, drops
     * sizes that are not kept and notifies the state listener.
     */
    final void deactivate() {
        if (active) {
            active = false;
            // Sizes without their keep flag are dropped, so the next activation recomputes them.
            if (!keepFixedSize) {
                fixedSize = null;
            }
            if (!keepPreferredSize) {
                preferredSize = null;
            }
            if (!keepMinimumSize) {
                minimumSize = null;
            }
            // Deactivation climbs to every ancestor, so a changed child forces the whole chain to
            // re-layout on the next activation.
            if (parent != null) {
                parent.deactivate();
            }
            if (stateListener != null) {
                stateListener.onActiveChanged(this, active);
            }
        }
    }

    /**
     * Updates this component if it is visible.
     */
    @Override
    public final void updateAll() {
        if (visible) {
            update();
        }
    }

    /**
     * Returns the paint attributes used for rendering.
     *
     * @return The current paint for this component.
     */
    public Paint getPaint() {
        return paint;
    }

    /**
     * Returns the bounding rectangle of this component.
     *
     * @return the bounding rectangle
     */
    public final Bounds getBounds() {
        return new Bounds(x, y, width, height);
    }

    /**
     * Gets the horizontal position of this component.
     *
     * @return the horizontal position
     */
    public final int getX() {
        return x;
    }

    /**
     * Gets the vertical position of this component.
     *
     * @return the vertical position
     */
    public final int getY() {
        return y;
    }

    /**
     * Gets the size of this component.
     *
     * @return the size of this component
     */
    public final Size getSize() {
        // A fixed size wins over the preferred size, and the current width and height are the last
        // fallback.
        return fixedSize != null ? fixedSize : preferredSize != null ? preferredSize : new Size(width, height);
    }
}
