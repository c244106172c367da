package com.game.tangram;

/**
 * Scale starts at 0 and its target is 1.
 */
final class AnimationState {

    final TangramScreen game;

    float scale;
    float targetScale;

    AnimationState(TangramScreen sceneInc) {
        this.game = sceneInc;
        this.scale = 0.0f;
        this.targetScale = 1.0f;
    }

}
