package com.cyrevo.base;

/**
 * The sizes and positions an AnimationDrawer reads: its clip box, and the target's and parent's box.
 */
public interface AnimationParams {

	/**
	 * The clip size is read separately from the target's own width and height.
	 */
	public int getClipWidth();

	public int getClipHeight();

	public int getX();

	public int getY();

	public int getParentX();

	public int getParentY();

	public int getWidth();

	public int getHeight();

	public int getParentWidth();

	public int getParentHeight();

}
