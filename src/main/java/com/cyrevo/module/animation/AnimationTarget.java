/*
 * Declares no methods or constants, so implementing it needs no code.
 */
package com.cyrevo.module.animation;

public interface AnimationTarget {
}
