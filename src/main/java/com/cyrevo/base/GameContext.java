/*
 * Services a scene can reach: resources, gestures, the painter, view size, screen changes and
 * going back.
 */
package com.cyrevo.base;

public interface GameContext {
	public ResourceLoader getResourceLoader();
	public GestureTracker getGestureTracker();
	public Painter getPanel();
	public int getViewWidth();
	public int getViewHeight();
	public void changeScreen(Scene scene, byte changeMode);
	public boolean goBack();
}
