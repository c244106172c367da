/*
 * On release of the OK button, this toggles the name field's soft keyboard and queues
 * NameSaveCallback on the current window. That task saves the name and opens the ranking.
 */
package com.game.tangram;

import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class NameConfirmListener implements ReleaseListener {

    final NameInputDialog owner;

    NameConfirmListener(NameInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onRelease(Pressable control) {
        this.owner.nameField.toggleSoftInput();

        WindowRegistry.getCurrentWindow().queueTask(new NameSaveCallback(this));
    }
}
