package com.cyrevo.module;

import com.cyrevo.module.layout.Layout;

/**
 * <code>Panel</code> allows Containers to be nested.
 */
public final class Panel extends Container {

    /**
     * Constructs a new empty <code>Panel</code> without a layout.
     */
    public Panel() {
    }

    /**
     * Constructs a new empty <code>Panel</code> using the given
     * <code>Layout</code>.
     *
     * @param layout the layout to use
     */
    public Panel(Layout layout) {
        // The layout is stored and the panel deactivated, so the next activation lays it out.
        setLayout(layout);
    }
}
