/*
 * Holds rule 20 of a RelativeParam: a reference component whose width and height, scaled by
 * xFactor and yFactor, give a translation.
 */
package com.cyrevo.module.layout;

import com.cyrevo.module.Component;

final class PercentConstraint {
    final RelativeParam owner;
    Component component;
    float xFactor;
    float yFactor;

    public PercentConstraint(RelativeParam owner, Component component, float xFactor, float yFactor) {
        this.owner = owner;
        this.component = component;
        this.xFactor = xFactor;
        this.yFactor = yFactor;
    }
}
