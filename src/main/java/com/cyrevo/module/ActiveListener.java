package com.cyrevo.module;

/**
 * Notifies when the active status of a <code>Component</code> has changed.
 */
public interface ActiveListener extends Listener {

    /**
     * Invoked whenever a <code>Component</code> is activated or
     * deactivated.
     *
     * @param c the <code>Component</code> whose state changed
     * @param active <code>true</code> if the component is now active,
     * <code>false</code> if it is now inactive
     */
    void onActiveChanged(Component c, boolean active);
}
