/*
 * Stacks children top to bottom in child order, each below the previous one, with optional
 * LinearParam offsets and optional horizontal alignment against the widest child. The constraints
 * list is index-aligned with the container's child list: add appends, and remove deletes at the
 * child's current index.
 */
package com.cyrevo.module.layout;

import com.cyrevo.module.Component;
import com.cyrevo.module.Container;
import com.cyrevo.module.Size;

import java.util.ArrayList;

public final class LinearLayout implements Layout {

    /**
     * 0 keeps the param's x, 1 shifts a child right so its right edge meets the widest child's,
     * and 2 centers it.
     */
    private byte alignment = 0;
    private ArrayList constraints = new ArrayList();

    public final void centerAlign() {
        this.alignment = 2;
    }

    @Override
    public final void layoutContainer(Container container) {
        Component[] children = container.getChildArray();
        Size maxSize = new Size(0, 0);

        int index;
        // Only the widest child's width is used afterwards, as the reference for alignment.
        for (index = 0; index < children.length; ++index) {
            maxSize.width = Math.max(maxSize.width, children[index].getWidth());
            maxSize.height = Math.max(maxSize.height, children[index].getHeight());
        }

        for (index = 0; index < children.length; ++index) {
            Object constraint = this.constraints.get(index);
            Component child = children[index];
            if (constraint != null) {
                LinearParam param = (LinearParam) constraint;
                if (index == 0) {
                    child.setPosition(param.left, param.top);
                } else {
                    Component previous = children[index - 1];
                    LinearParam previousParam = (LinearParam) this.constraints.get(index - 1);
                    if (previousParam != null) {
                        // y is the previous child's bottom plus the previous param's bottom and
                        // this param's top. Example: previous at y 10, height 20, bottom 5, own
                        // top 3 gives y 38.
                        child.setPosition(param.left, previous.getY() + previous.getHeight() + previousParam.bottom + param.top);
                    } else {
                        child.setPosition(param.left, previous.getY() + previous.getHeight() + param.top);
                    }
                }
            } else if (index == 0) {
                child.setPosition(0, 0);
            } else {
                Component previous = children[index - 1];
                child.setPosition(0, previous.getY() + previous.getHeight());
            }

            if (this.alignment != 0) {
                if (this.alignment == 1) {
                    child.translate(maxSize.width - child.getWidth(), 0);
                } else if (this.alignment == 2) {
                    // Example: widest child 100 and this child 60 gives a shift of 20.
                    child.translate((maxSize.width - child.getWidth()) / 2, 0);
                }
            }
        }
    }

    @Override
    public final void removeLayoutComponent(Container parent, Component component) {
        // The index must be looked up while the component is still a child. If it is not one,
        // indexOf returns -1 and ArrayList.remove throws IndexOutOfBoundsException.
        int index = parent.getChildren().indexOf(component);
        this.constraints.remove(index);
    }

    @Override
    public final void addLayoutComponent(Object constraint, Component component) {
        if (constraint != null && !(constraint instanceof LinearParam)) {
            throw new IllegalArgumentException("cannot add to layout: constraint must be a LinearLayout.LayoutParam");
        } else {
            // null is stored as-is and means no offsets: the child sits at x 0, directly below the
            // previous one.
            this.constraints.add(constraint);
        }
    }
}
