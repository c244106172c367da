package com.cyrevo.module;

final class DualStateSelector implements StateSelector {
    /**
     * Held between calls, so a frame whose states match neither rule keeps the previous choice.
     */
    boolean active;
    final DualStateDrawable owner;

    DualStateSelector(DualStateDrawable owner) {
        this.owner = owner;
        // Starts on the first layer until state 0 is seen.
        this.active = false;
    }

    /**
     * states needs at least three entries, because index 2 is read on every call and a shorter
     * array throws.
     */
    @Override
    public final Painter select(boolean[] states) {
        // The first state switches to the second layer; the third state, or no state at all, switches back.
        if (states[0]) {
            active = true;
        }
        // Evaluated after the set above, so if states 0 and 2 are both true the result is the
        // first layer.
        if (states[2] || !states[0] && !states[1] && !states[2]) {
            active = false;
        }
        // May return null when the chosen state has no sprite.
        return active ? owner.secondLayer : owner.firstLayer;
    }
}
