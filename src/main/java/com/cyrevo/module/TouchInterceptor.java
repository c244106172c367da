package com.cyrevo.module;

import android.view.MotionEvent;

/**
 * An interceptor for touch input of a certain <code>Component</code>. It is
 * asked before the component handles a motion event.
 */
public interface TouchInterceptor extends Listener {

    /**
     * Called each time the component is invoked for motion event handling.
     * A non-zero result consumes the event; otherwise the event is passed to
     * the touched component.
     *
     * @param c the <code>Component</code> the motion event might be
     * consumed or overridden for
     * @param event the motion event
     * @return non-zero if the touch was consumed, 0 otherwise
     */
    byte intercept(Component c , MotionEvent event);
}
