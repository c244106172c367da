/*
 * Four side offsets shared by the layout param types. Each setter returns this so calls can chain,
 * and the layouts read the fields directly.
 */
package com.cyrevo.module.layout;

public class LayoutParam {
    protected int left;
    protected int top;
    protected int right;
    protected int bottom;

    public final LayoutParam setLeftOnly(int left) {
        // Unlike setLeft, this sets the left offset and zeroes the other three sides.
        this.left = left;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
        return this;
    }

    public final LayoutParam setLeft(int left) {
        this.left = left;
        return this;
    }

    public final LayoutParam setTop(int top) {
        this.top = top;
        return this;
    }

    public final LayoutParam setBottom(int bottom) {
        this.bottom = bottom;
        return this;
    }

    public final LayoutParam setMargin(int margin) {
        this.left = margin;
        this.top = margin;
        this.right = margin;
        this.bottom = margin;
        return this;
    }

}
