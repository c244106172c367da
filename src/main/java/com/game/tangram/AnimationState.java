package com.game.tangram;

/**
 * A direction as its sine and cosine; it starts at angle 0 (sin 0, cos 1).
 */
final class AnimationState {

    final TangramScreen game;

    float sin;
    float cos;

    AnimationState(TangramScreen game) {
        this.game = game;
        this.sin = 0.0f;
        this.cos = 1.0f;
    }

}
