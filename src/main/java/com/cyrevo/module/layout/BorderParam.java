/*
 * Border-layout constraint that carries a slot name together with the inherited side offsets.
 */
package com.cyrevo.module.layout;

public final class BorderParam extends LayoutParam {
    String constraint;

    public final BorderParam south() {
        this.constraint = "South";
        return this;
    }

    public final BorderParam center() {
        this.constraint = "Center";
        return this;
    }
}
