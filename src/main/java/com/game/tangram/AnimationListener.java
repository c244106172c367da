/*
 * Callback for an AnimatedSprite finishing: true after growing in, false after shrinking out.
 */
package com.game.tangram;

public interface AnimationListener
{

    public abstract void onStateChanged(boolean flag);
}
