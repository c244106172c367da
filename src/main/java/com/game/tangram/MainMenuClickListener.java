/*
 * Dispatches releases on the in-game menu by comparing the control with five stored buttons. Start
 * and restart both close the menu; start saves play and sends the board tween to 1. The sound
 * button toggles music and effects and swaps its frames. Leave defers to handleBack, and help
 * opens a puzzle screen over the tray area. No release does anything while an intro tween exists
 * and has not reached its target.
 */
package com.game.tangram;

import com.cyrevo.module.Bounds;
import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;
import com.cyrevo.module.sprite.SpriteSheet;

/**
 * Handles the in-game menu buttons once they are released.
 */
final class MainMenuClickListener implements ReleaseListener {

    final TangramScreen game;

    private final DualStateDrawable startButton;
    private final DualStateDrawable restartButton;
    private final DualStateDrawable soundToggle;
    /**
     * Sheet that supplies the sound toggle's frames: 3 and 10 while music is on, 4 and 11 while it
     * is off.
     */
    private final SpriteSheet buttonSheet;
    private final DualStateDrawable leaveButton;
    private final DualStateDrawable helpButton;

    MainMenuClickListener(TangramScreen game, DualStateDrawable startButton,
                          DualStateDrawable restartButton, DualStateDrawable soundToggle,
                          SpriteSheet buttonSheet, DualStateDrawable leaveButton,
                          DualStateDrawable helpButton) {
        this.game = game;
        this.startButton = startButton;
        this.restartButton = restartButton;
        this.soundToggle = soundToggle;
        this.buttonSheet = buttonSheet;
        this.leaveButton = leaveButton;
        this.helpButton = helpButton;
    }

    @Override
    public final void onRelease(Pressable control) {
        // Ignore clicks while the intro transition is still running
        if (this.game.introTween != null && !this.game.introTween.isAtTarget()) {
            return;
        }
        if (control == this.startButton) {
            this.game.menuOpen = false;
            this.game.savedState = this.game.STATE_PLAY;
            this.game.boardTween.setTargetIndex(1);
        } else if (control == this.restartButton) {
            this.game.menuOpen = false;
            this.game.restartLevel();
        } else if (control == this.soundToggle) {
            SoundManager.toggleMusic();
            SoundManager.toggleSfx();
            SoundManager.replayMusic();
            if (SoundManager.musicOn) {
                this.soundToggle.setFirst(this.buttonSheet.getFrame(3));
                this.soundToggle.setSecond(this.buttonSheet.getFrame(10));
            } else {
                this.soundToggle.setFirst(this.buttonSheet.getFrame(4));
                this.soundToggle.setSecond(this.buttonSheet.getFrame(11));
            }
        } else if (control == this.leaveButton) {
            // The leave button goes through handleBack.
            this.game.handleBack();
        } else if (control == this.helpButton) {
            // The help screen is owned by the game, and its viewport is built from the current
            // trayArea.
            PuzzleScreen helpScreen = new PuzzleScreen();
            helpScreen.setOwner(this.game);
            helpScreen.setViewport(new Bounds(this.game.trayArea));
        }
    }
}
