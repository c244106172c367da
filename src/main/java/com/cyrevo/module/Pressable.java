package com.cyrevo.module;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A container that tracks press, drag and release touches inside its bounds
 * and lets a <code>StateSelector</code> choose the skin to render.
 */
public abstract class Pressable extends Container {

    private Padding padding;

    /**
     * selects the skin for the current touch state
     */
    private StateSelector stateSelector;
    private ReleaseListener releaseListener;
    private PressListener pressListener;
    private Decoration decoration;

    /**
     * skin to render
     */
    private Painter currentSkin;
    private Tag marker;
    private boolean pressed = false;
    private boolean dragged = false;
    private boolean everPressed = false;
    private int lastX;
    private int lastY;
    private boolean exclusive = true;

    /**
     * Returns the bounds of this component grown by its padding, if any.
     */
    private Bounds getPaddedBounds() {
        Bounds b;
        if (padding == null) {
            b = getBounds();
        } else {
            b = new Bounds();
            b.setPosition(x - padding.left, y - padding.top);
            // The padded rectangle starts at left and top above the component and grows by both
            // paddings, e.g. width 40 with left 5 and right 5 gives 50.
            int w = width + (padding.left + padding.right);
            int h = height + (padding.top + padding.bottom);
            b.width = w;
            b.height = h;
        }
        return b;
    }

    /**
     * {@link Pressable} informs its registered listeners when it has been
     * pressed or released.
     */
    @Override
    public final byte onTouchEvent(MotionEvent event) {
        if (!isVisible()) {
            return 0;
        }
        // Children see the touch first. When a child handles it and this control is not exclusive,
        // the child's result is returned and this control keeps its state.
        byte result = super.onTouchEvent(event);
        if (result != 0 && !exclusive) {
            return result;
        }
        // The child result is discarded here, so from now on only this control's own handling
        // decides the return value.
        result = 0;
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        final boolean wasPressed = pressed;

        // state flags: down, moved, up, released after press, ever pressed
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // The hit test uses the padded bounds, so a touch in the padding still counts as a
                // press.
                if (getPaddedBounds().hitTest(x, y)) {
                    pressed = true;
                    everPressed = true;
                    // The array order is down, moved, up, released after press, ever pressed,
                    // matching StateSelector.select.
                    boolean[] buttonState = {true, false, false, false,
                        everPressed};
                    if (stateSelector != null) {
                        currentSkin = stateSelector.select(buttonState);
                    }
                    if (pressListener != null) {
                        pressListener.onPress(this);
                    }
                    result = 1;
                } else {
                    pressed = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (getPaddedBounds().hitTest(x, y)) {
                    boolean[] buttonState = {false, false, true, false,
                        everPressed};
                    if (pressed) {
                        // The release flag is set only when the matching down landed inside, so a
                        // finger that enters and lifts never fires onRelease.
                        buttonState[3] = true;
                        pressed = false;
                    }
                    if (stateSelector != null) {
                        currentSkin = stateSelector.select(buttonState);
                    }
                    if (buttonState[3] && releaseListener != null) {
                        releaseListener.onRelease(this);
                    }
                } else if (pressed || dragged) {
                    pressed = false;
                    dragged = false;
                    if (stateSelector != null) {
                        boolean[] buttonState = new boolean[5];
                        currentSkin = stateSelector.select(buttonState);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // A move with no change in position is ignored, so the skin is not reselected
                // needlessly.
                if (Math.abs(x - lastX) > 0 || Math.abs(y - lastY) > 0) {
                    lastX = x;
                    lastY = y;
                    if (getPaddedBounds().hitTest(x, y)) {
                        dragged = true;
                        boolean[] buttonState = {false, true, false, false,
                            everPressed};
                        if (stateSelector != null) {
                            currentSkin = stateSelector.select(buttonState);
                        }
                        result = 1;
                    }
                }
                break;

            default:
                break;
        }
        // If the control was pressed before this event, the event is reported as handled even when
        // it ended outside.
        return !wasPressed ? result : 1;
    }

    /**
     * Paints the background, the current skin and then the children.
     */
    @Override
    public void draw(Canvas g) {
        if (!isVisible()) {
            return;
        }
        drawBackground(g);
        if (currentSkin != null) {
            // The skin paints at its own origin, so the canvas is shifted to this component and
            // shifted back afterwards.
            g.translate(x, y);
            currentSkin.paint(g);
            g.translate(-x, -y);
        }
        drawChildren(g);
    }

    /**
     * Sets the associated listener to notify when this control is released.
     *
     * @param listener the associated listener
     */
    public final void setReleaseListener(ReleaseListener listener) {
        releaseListener = listener;
    }

    /**
     * Sets the associated listener to notify when this control is pressed.
     *
     * @param listener the associated listener
     */
    public final void setPressListener(PressListener listener) {
        pressListener = listener;
    }

    /**
     * Sets the <code>StateSelector</code> for this <code>Pressable</code>.
     *
     * @param selector the <code>StateSelector</code>
     */
    public final void setStateSelector(StateSelector selector) {
        stateSelector = selector;
    }

    /**
     * Sets the current skin.
     *
     * @param skin the skin to render
     */
    public final void setSkin(Painter skin) {
        currentSkin = skin;
    }

    /**
     * Returns the <code>StateSelector</code> of this <code>Pressable</code>.
     *
     * @return <code>StateSelector</code> instance for this <code>Pressable</code>
     */
    public final StateSelector getStateSelector() {
        return stateSelector;
    }
}
