/*
 * Builds RelativeLayout constraints. rules holds one entry per rule slot from 0 to 20, and
 * ruleIndex is the cursor RelativeLayout advances while applying them.
 */
package com.cyrevo.module.layout;

import com.cyrevo.module.Component;

public final class RelativeParam extends LayoutParam {
    Object[] rules = new Object[21];
    int ruleIndex = 0;

    public final RelativeParam setRule(int rule, Component anchor) {
        // Slots 0 to 11 store the anchor, or -2, meaning previous sibling, when it is null. Higher
        // slots always store -1, meaning container-relative, and ignore the anchor. Setting a slot
        // again overwrites it.
        if(rule >= 0 && rule <= 11) {
            if(anchor != null) {
                this.rules[rule] = anchor;
            } else {
                this.rules[rule] = Integer.valueOf(-2);
            }
        } else {
            this.rules[rule] = Integer.valueOf(-1);
        }

        return this;
    }

    public final RelativeParam rightOf(Component anchor) {
        return this.setRule(1, anchor);
    }

    public final RelativeParam setPercentOffset(Component anchor, float xFactor, float yFactor) {
        // Stored in slot 20, so this translation is applied after all other rules of this param.
        this.rules[20] = new PercentConstraint(this, anchor, xFactor, yFactor);
        return this;
    }

    public final void reset() {
        this.ruleIndex = 0;
    }

    public final RelativeParam alignParentLeft() {
        return this.setRuleFlag(12);
    }

    public final RelativeParam below(Component anchor) {
        return this.setRule(3, anchor);
    }

    public final RelativeParam alignParentTop() {
        return this.setRuleFlag(13);
    }

    public final RelativeParam alignLeft(Component anchor) {
        return this.setRule(5, anchor);
    }

    public final RelativeParam centerHorizontal() {
        return this.setRuleFlag(17);
    }

    public final RelativeParam alignTop(Component anchor) {
        return this.setRule(6, anchor);
    }

    public final RelativeParam alignRight(Component anchor) {
        return this.setRule(7, anchor);
    }

    public final RelativeParam setRuleFlag(int rule) {
        // With no anchor, slots 0 to 11 refer to the previous sibling. Higher slots are
        // container-relative.
        if(rule >= 0 && rule <= 11) {
            this.rules[rule] = Integer.valueOf(-2);
        } else {
            this.rules[rule] = Integer.valueOf(-1);
        }

        return this;
    }

    public final RelativeParam alignBottom(Component anchor) {
        return this.setRule(8, anchor);
    }

}
