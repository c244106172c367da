/*
 * Joins two listeners into a binary tree so that one object can be registered in place of several,
 * and every callback is forwarded to first and then to second. join builds pairs through
 * combineNodes, which returns the other argument when one side is null, so joining with null adds
 * no node. subtract walks the tree by identity and rebuilds only the branches that lose a
 * listener.
 */
package com.cyrevo.module;

import android.view.MotionEvent;

public final class CompositeListener implements MoveListener, TouchInterceptor, ActiveListener {
    Listener first;
    Listener second;

    private CompositeListener(Listener first, Listener second) {
        this.first = first;
        this.second = second;
    }

    public static ActiveListener join(ActiveListener l1, ActiveListener l2) {
        return (ActiveListener) combineNodes(l1, l2);
    }

    /**
     * Returns null when whole is null or is toRemove itself, and returns whole unchanged when
     * toRemove is not in it. If toRemove is a direct child, the sibling is returned without being
     * searched. Example: removing B from (A, (B, D)) gives A and D from the two branches, so a new
     * pair (A, D) is built.
     */
    private static Listener removeNode(Listener whole, Listener toRemove) {
        if (whole != toRemove && whole != null) {
            if (whole instanceof CompositeListener) {
                CompositeListener composite = (CompositeListener) whole;
                if (toRemove == composite.first) {
                    whole = composite.second;
                } else if (toRemove == composite.second) {
                    whole = composite.first;
                } else {
                    Listener newFirst = removeNode(composite.first, toRemove);
                    Listener newSecond = removeNode(composite.second, toRemove);
                    if (newFirst != composite.first || newSecond != composite.second) {
                        whole = combineNodes(newFirst, newSecond);
                    }
                }
            }
            return whole;
        }
        return null;
    }

    public static ActiveListener subtract(ActiveListener l1, ActiveListener l2) {
        return (ActiveListener) removeNode(l1, l2);
    }

    private static Listener combineNodes(Listener first, Listener second) {
        if (first == null) {
            return second;
        }
        return second == null ? first : new CompositeListener(first, second);
    }

    @Override 
    public final byte intercept(Component obj, MotionEvent ev) {
        byte result1 = ((TouchInterceptor) this.first).intercept(obj, ev);
        byte result2 = ((TouchInterceptor) this.second).intercept(obj, ev);
        return (result1 == 1 || result2 == 1) ? (byte) 1 : (byte) 0;
    }

    @Override
    public final void onMove(Point2 oldPos, Point2 newPos) {
        ((MoveListener) this.first).onMove(oldPos, newPos);
        ((MoveListener) this.second).onMove(oldPos, newPos);
    }

    @Override
    public final void onActiveChanged(Component obj, boolean active) {
        ((ActiveListener) this.first).onActiveChanged(obj, active);
        ((ActiveListener) this.second).onActiveChanged(obj, active);
    }
}
