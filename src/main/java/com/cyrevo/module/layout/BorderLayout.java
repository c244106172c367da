/*
 * Places up to five components into the North, South, East, West and Center slots of a container.
 * addLayoutComponent fills a slot from a String or BorderParam constraint, and
 * removeLayoutComponent clears a slot and its param. layoutContainer reads the slots through
 * getComponent, which skips hidden components, and works in one of two modes chosen by
 * container.isFocused(). The stretching mode carves the container edges in North, South, East,
 * West order and gives Center the rest. The positioning mode computes a preferred size, may resize
 * the container, then centers or edge-aligns each component and shifts it by its BorderParam
 * offsets.
 */
package com.cyrevo.module.layout;

import com.cyrevo.module.Component;
import com.cyrevo.module.Container;
import com.cyrevo.module.Padding;
import com.cyrevo.module.Size;

public final class BorderLayout implements Layout {
    /**
     * One component per slot. Adding to a filled slot replaces the previous component.
     */
    Component centerComponent;
    Component northComponent;
    Component southComponent;
    Component eastComponent;
    Component westComponent;
    /**
     * Per-slot offsets, set only when a component is added with a BorderParam. An add by String
     * changes only the component field, so a param set by an earlier BorderParam add to the same
     * slot stays in effect.
     */
    BorderParam centerParam;
    BorderParam northParam;
    BorderParam southParam;
    BorderParam eastParam;
    BorderParam westParam;
    /**
     * hgap is added after East and West widths and vgap after North and South heights, in both
     * layout modes. Both start at 0.
     */
    int hgap = 0;
    int vgap = 0;

    public BorderLayout() {
    }

    // Returns the component at the given position, or null if it is missing or hidden
    private Component getComponent(String position) {
        Component component;
        if (position == "North") {
            component = this.northComponent;
        } else if (position == "South") {
            component = this.southComponent;
        } else if (position == "West") {
            component = this.westComponent;
        } else if (position == "East") {
            component = this.eastComponent;
        } else if (position == "Center") {
            component = this.centerComponent;
        } else {
            component = null;
        }

        return component != null && !component.isVisible() ? null : component;
    }

    public final void useDefaultGaps() {
        // Only the horizontal gap is set here; vgap keeps its current value.
        this.hgap = 15;
    }

    @Override
    public final void layoutContainer(Container container) {
        // On a layout pass (container focused) regions are stretched to fill the container;
        // otherwise components keep their own size and are only positioned.
        if (container.isFocused()) {
            // The inner rectangle starts as the container bounds minus these insets. Each placed
            // edge component then shrinks it from its side.
            Padding padding = Container.createEmptyPadding();
            int top = padding.top;
            int bottom = container.getHeight() - padding.bottom;
            int left = 0;
            left += padding.left;
            int right = container.getWidth() - padding.right;
            Component north = this.getComponent("North");
            if (north != null) {
                // The height is read back through getSize after setSize, so the bounds and the
                // advance of top use whatever size the component holds after the resize. Example:
                // container 200 wide with no insets, North 20 high, vgap 0: North gets (0, 0, 200,
                // 20) and top becomes 20.
                north.setSize(right - left, north.getHeight());
                Size northSize = north.getSize();
                north.setBounds(left, top, right - left, northSize.height);
                top += northSize.height + this.vgap;
            }

            Component south = this.getComponent("South");
            if (south != null) {
                south.setSize(right - left, south.getHeight());
                Size southSize = south.getSize();
                // South is anchored to the current bottom edge, so it sits flush with the lower
                // inset.
                south.setBounds(left, bottom - southSize.height, right - left, southSize.height);
                bottom -= southSize.height + this.vgap;
            }

            // East and West run after North and South, so they span only the band between the new
            // top and bottom. The corners belong to North and South.
            Component east = this.getComponent("East");
            if (east != null) {
                east.setSize(east.getWidth(), bottom - top);
                Size eastSize = east.getSize();
                east.setBounds(right - eastSize.width, top, eastSize.width, bottom - top);
                right -= eastSize.width + this.hgap;
            }

            Component west = this.getComponent("West");
            if (west != null) {
                west.setSize(west.getWidth(), bottom - top);
                Size westSize = west.getSize();
                west.setBounds(left, top, westSize.width, bottom - top);
                left += westSize.width + this.hgap;
            }

            Component center = this.getComponent("Center");
            if (center != null) {
                // Center takes whatever rectangle is left after all four edges have been cut away.
                center.setBounds(left, top, right - left, bottom - top);
            }
        } else {

            // Preferred width sums the West, East and Center widths, with an hgap after East and
            // after West, and takes the tallest of the three as height. North and South then add
            // their heights plus vgap and widen the result if they are wider. Example: East 30x50,
            // West 40x60, Center 100x80, hgap 15, North 150x20, vgap 0 gives 200x100.
            Size preferred = new Size(0, 0);
            Component measured = this.getComponent("East");
            if (measured != null) {
                Size measuredSize = measured.getSize();
                preferred.width += measuredSize.width + this.hgap;
                preferred.height = Math.max(measuredSize.height, preferred.height);
            }

            measured = this.getComponent("West");
            if (measured != null) {
                Size measuredSize = measured.getSize();
                preferred.width += measuredSize.width + this.hgap;
                preferred.height = Math.max(measuredSize.height, preferred.height);
            }

            measured = this.getComponent("Center");
            if (measured != null) {
                Size measuredSize = measured.getSize();
                preferred.width += measuredSize.width;
                preferred.height = Math.max(measuredSize.height, preferred.height);
            }

            measured = this.getComponent("North");
            if (measured != null) {
                Size measuredSize = measured.getSize();
                preferred.width = Math.max(measuredSize.width, preferred.width);
                preferred.height += measuredSize.height + this.vgap;
            }

            measured = this.getComponent("South");
            if (measured != null) {
                Size measuredSize = measured.getSize();
                preferred.width = Math.max(measuredSize.width, preferred.width);
                preferred.height += measuredSize.height + this.vgap;
            }

            Padding padding = Container.createEmptyPadding();
            preferred.width += padding.left + padding.right;
            preferred.height += padding.top + padding.bottom;
            // The container is resized to the preferred width only when its width mode is 1, and
            // to the preferred height only when its height mode is 1.
            if (container.getWidthMode() == 1) {
                container.setSize(preferred.width, container.getHeight());
            }

            if (container.getHeightMode() == 1) {
                container.setSize(container.getWidth(), preferred.height);
            }

            // Edges are recomputed from the container size as it stands after the optional resize
            // above.
            Padding layoutPadding = Container.createEmptyPadding();
            int top = layoutPadding.top;
            int bottom = container.getHeight() - layoutPadding.bottom;
            int left = layoutPadding.left;
            int right = container.getWidth() - layoutPadding.right;

            Component placed = this.getComponent("North");
            if (placed != null) {
                Size northSize = placed.getSize();
                // Shift binds looser than minus, so this is (containerWidth - width) >> 1,
                // centering horizontally. Example: width 200, North 150 gives x 25.
                placed.setPosition(container.getWidth() - northSize.width >> 1, top);
                // top advances before the param offset is applied, so a BorderParam shift moves
                // only this component and not the regions placed after it.
                top += northSize.height + this.vgap;
                BorderParam param = this.northParam;
                if (param != null) {
                    // The offset is added as left minus right horizontally and top minus bottom
                    // vertically. Example: left 4 and right 10 move the component 6 to the left.
                    placed.setPosition(placed.getX() + param.left - param.right, placed.getY() + param.top - param.bottom);
                }
            }

            placed = this.getComponent("South");
            if (placed != null) {
                Size southSize = placed.getSize();
                placed.setPosition(container.getWidth() - southSize.width >> 1, bottom - southSize.height);
                BorderParam param = this.southParam;
                if (param != null) {
                    placed.setPosition(placed.getX() + param.left - param.right, placed.getY() + param.top - param.bottom);
                }
            }

            placed = this.getComponent("West");
            if (placed != null) {
                Size westSize = placed.getSize();
                // West and East are centered on the whole container height, not on the band
                // between North and South.
                placed.setPosition(left, container.getHeight() - westSize.height >> 1);
                left += westSize.width + this.hgap;
                BorderParam param = this.westParam;
                if (param != null) {
                    placed.setPosition(placed.getX() + param.left - param.right, placed.getY() + param.top - param.bottom);
                }
            }

            placed = this.getComponent("East");
            if (placed != null) {
                Size eastSize = placed.getSize();
                // East is right-aligned to the inner right edge. Unlike West, it does not move
                // right for the Center step.
                placed.setPosition(right - eastSize.width, container.getHeight() - eastSize.height >> 1);
                BorderParam param = this.eastParam;
                if (param != null) {
                    placed.setPosition(placed.getX() + param.left - param.right, placed.getY() + param.top - param.bottom);
                }
            }

            Component center = this.getComponent("Center");
            if (center != null) {
                Size centerSize = center.getSize();
                Component east = this.getComponent("East");
                Component south = this.getComponent("South");
                Component west = this.getComponent("West");
                Component north = this.getComponent("North");
                // When both or neither of West and East are shown, Center is centered in the
                // container. When only one is shown, Center starts at left: just past West plus
                // hgap, or at the left inset when only East is shown.
                if (west != null && east != null || west == null && east == null) {
                    center.setPosition(container.getWidth() - centerSize.width >> 1, center.getY());
                } else {
                    center.setPosition(left, center.getY());
                }

                // The vertical case follows the same rule. With only one of North and South shown,
                // Center starts at top: below North plus vgap, or at the top inset when only South
                // is shown.
                if (north != null && south != null || north == null && south == null) {
                    center.setPosition(center.getX(), container.getHeight() - centerSize.height >> 1);
                } else {

                    center.setPosition(center.getX(), top);
                }

                BorderParam param = this.centerParam;
                if (param != null) {
                    center.setPosition(center.getX() + param.left - param.right, center.getY() + param.top - param.bottom);
                }
            }
        }
    }

    @Override
    public final void removeLayoutComponent(Container parent, Component component) {
        // Slots are matched by identity and only the first matching slot is cleared, together with
        // its param. A component in no slot leaves everything unchanged.
        if (component == this.centerComponent) {
            this.centerComponent = null;
            this.centerParam = null;
        } else if (component == this.northComponent) {
            this.northComponent = null;
            this.northParam = null;
        } else if (component == this.southComponent) {
            this.southComponent = null;
            this.southParam = null;
        } else if (component == this.eastComponent) {
            this.eastComponent = null;
            this.eastParam = null;
        } else if (component == this.westComponent) {
            this.westComponent = null;
            this.westParam = null;
        }

    }

    @Override
    public final void addLayoutComponent(Object constraint, Component component) {
        String position;
        // A null or String constraint takes the plain path. A BorderParam takes its slot name from
        // param.constraint. Any other type throws before any field changes.
        if (constraint != null && !(constraint instanceof String)) {
            if (!(constraint instanceof BorderParam)) {
                throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or LayoutParam or null)");
            } else {
                BorderParam param = (BorderParam) constraint;
                position = param.constraint;
                // A BorderParam with no slot name set lands in Center, the same as a null
                // constraint.
                if (position == null) {
                    position = "Center";
                }

                if ("Center".equals(position)) {
                    this.centerComponent = component;
                    this.centerParam = param;
                } else if ("North".equals(position)) {
                    this.northComponent = component;
                    this.northParam = param;
                } else if ("South".equals(position)) {
                    this.southComponent = component;
                    this.southParam = param;
                } else if ("East".equals(position)) {
                    this.eastComponent = component;
                    this.eastParam = param;
                } else {
                    if (!"West".equals(position)) {
                        // An unrecognised name throws before any field is assigned, so an existing
                        // component in any slot stays in place.
                        throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + position);
                    }

                    this.westComponent = component;
                    this.westParam = param;
                }

            }
        } else {
            position = (String) constraint;
            if (position == null) {
                // A null String constraint means Center. Names are compared by content, so any
                // equal String selects the slot.
                position = "Center";
            }

            if ("Center".equals(position)) {
                this.centerComponent = component;
            } else if ("North".equals(position)) {
                this.northComponent = component;
            } else if ("South".equals(position)) {
                this.southComponent = component;
            } else if ("East".equals(position)) {
                this.eastComponent = component;
            } else {
                if (!"West".equals(position)) {
                    throw new IllegalArgumentException("cannot add to layout: unknown constraint: " + position);
                }

                this.westComponent = component;
            }

        }
    }
}
