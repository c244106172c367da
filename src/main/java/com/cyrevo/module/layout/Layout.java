/*
 * Contract for layouts: record a constraint on add, drop it on remove, position children on
 * layoutContainer.
 */
package com.cyrevo.module.layout;

import com.cyrevo.module.Component;
import com.cyrevo.module.Container;

public interface Layout {
    void layoutContainer(Container container);

    void removeLayoutComponent(Container parent, Component component);

    void addLayoutComponent(Object constraint, Component component);
}
