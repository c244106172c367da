/*
 * Contract for a screen driven each frame: update and draw calls, touch and key handlers that
 * return byte results, and focus notification.
 */
package com.cyrevo.base;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface GameScreen {
	void update();
	void draw(Canvas canvas);
	void drawOverlay(Canvas canvas);	
	byte onTouchEvent(MotionEvent ev);
	byte dispatchTouch(MotionEvent ev);
	byte onKeyEvent(KeyEvent ev);
	void onFocusChanged(boolean hasFocus, int direction, Rect rect);
	void updateAll();
}
