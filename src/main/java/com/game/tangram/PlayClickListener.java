/*
 * Handles three buttons: next, retry and menu. Every release is ignored while an animated child
 * scene is still animating, or while an intro tween has not reached its target. Next plays the
 * child panel backward, and StartCallback advances once the panel hides. Retry clears the children
 * and reloads the current level, and menu leaves the screen.
 */
package com.game.tangram;

import com.cyrevo.base.Scene;
import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.Pressable;
import com.cyrevo.module.ReleaseListener;

final class PlayClickListener implements ReleaseListener {

    final TangramScreen game;

    private final DualStateDrawable nextButton;
    private final DualStateDrawable retryButton;
    private final DualStateDrawable menuButton;

    PlayClickListener(TangramScreen game, DualStateDrawable nextButton,
                      DualStateDrawable retryButton, DualStateDrawable menuButton) {
        this.game = game;
        this.nextButton = nextButton;
        this.retryButton = retryButton;
        this.menuButton = menuButton;
    }

    @Override
    public final void onRelease(Pressable control) {
        Scene childScene = this.game.getChildScene();
        if ((childScene == null || !(childScene instanceof AnimatedSprite) || !((AnimatedSprite) childScene).isAnimating())
                && (this.game.introTween == null || this.game.introTween.isAtTarget())) {
            if (control == this.nextButton) {
                // Levels with levelId 200 or more have no next level, so the screen closes.
                if (this.game.currentLevel.levelId >= 200) {
                    System.out.println("\u6ca1\u6709\u4e0b\u4e00\u5173!");
                    this.game.goBack();
                    return;
                }
                // Without an animated child scene, next does nothing, because the level only
                // advances through StartCallback here.
                AnimatedSprite animated = childScene instanceof AnimatedSprite ? (AnimatedSprite) childScene : null;
                if (animated != null) {
                    animated.setListener(new StartCallback(this));
                    animated.playBackward();
                }
            } else if (control == this.retryButton) {
                this.game.clearChildren();
                this.game.loadLevel(this.game.currentLevel.levelId);
            } else if (control == this.menuButton) {
                this.game.goBack();
            }
        }
    }
}
