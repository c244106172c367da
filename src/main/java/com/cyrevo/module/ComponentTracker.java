package com.cyrevo.module;

/**
 * Re-applies a <code>Mover</code>'s position when its component becomes
 * active.
 */
final class ComponentTracker implements ActiveListener {

    final Mover mover;

    ComponentTracker(Mover mover) {
        this.mover = mover;
    }

    @Override
    public final void onActiveChanged(Component c, boolean active) {
        if (active) {
            // take the component's position as offset and reapply the position
            Point2 off = mover.offset;
            Point2 pos = c.getPosition();
            // The shared offset is mutated in place, so the mover sees the new origin immediately.
            off.setPosition(pos.x, pos.y);
            // Applying the position moves the component, so the tracked position always stays
            // offset plus step point.
            mover.applyPosition(mover.currentX, mover.currentY);
        }
    }
}
