/*
 * Runs after OK, as a queued task. It records the typed name, or "Player" when the field is empty,
 * with the run's points as a string. It then closes the dialog and opens a RankScene owned by the
 * window's top screen.
 */
package com.game.tangram;

import com.cyrevo.base.Task;
import com.cyrevo.base.WindowRegistry;

final class NameSaveCallback implements Task {

    final NameConfirmListener owner;

    NameSaveCallback(NameConfirmListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        String text = this.owner.owner.nameField.getText().toString();
        int score = this.owner.owner.entryScreen.game.points;
        RankScene.addRecord(text.length() == 0 ? "Player" : text, "" + score);
        this.owner.owner.goBack();
        RankScene rankScene = new RankScene();
        rankScene.setOwner(WindowRegistry.getCurrentWindow().getTopScreen());
    }
}
