/*
 * Asked by SoundEntry when music completes; false skips the replay or stop.
 */
package com.cyrevo.base;

public interface Condition {
	
	public boolean canContinue();

}
