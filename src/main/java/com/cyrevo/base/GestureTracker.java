/*
 * Turns raw touch events into one gesture state per event. The first switch records positions and
 * a pending state; the second commits that into gestureState, the end point and the deltas.
 * GameView calls update before dispatching to screens and onTouchUp after, so screens read the
 * state of the current event. Long presses are counted in update calls made while the press is
 * held.
 */
package com.cyrevo.base;

import android.graphics.Point;
import android.view.MotionEvent;

import java.util.ArrayList;

public final class GestureTracker {

	private boolean slopEnabled = true;
	private int slop = 5;
	private int longPressTime = 25;

	private int deltaX, deltaY;
	private int totalDeltaX, totalDeltaY;
	private int lastX, lastY;
	private int downX, downY, upX, upY, moveX, moveY;
	private int endX, endY, prevEndX, prevEndY;
	private int longPressTicks;

	private boolean swiping = false, dragging = false, moved;
	private byte gestureState = CLEAR, prevGestureState = CLEAR;
	private byte pendingState = CLEAR;
	private static final byte CLEAR = -1;
	private static final byte PRESSED = 0;
	private static final byte MOVING = 1;
	private static final byte SWIPED = 2;
	private static final byte LONG_PRESS = 3;

	private final ArrayList downTimes = new ArrayList();
	private final ArrayList downPoints = new ArrayList();

	public final void update(MotionEvent ev) {
		int action = ev.getAction();
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - lastX) > 0 || Math.abs(y - lastY) > 0)
				moved = true;
			else {
				moved = false;
				break;
			}
			lastX = x;
			lastY = y;
			if (pendingState == CLEAR) {
				this.moveX = x;
				this.moveY = y;
				if (slopEnabled && gestureState != MOVING) {
					int dx = this.moveX - this.downX;
					int dy = this.moveY - this.downY;
					// Movement must reach slop pixels on one axis before a drag starts. Example
					// with slop 5 and a press at (100,100): a move to (103,102) stays pending,
					// while (106,100) commits MOVING; once moving, later moves skip this check.
					if (Math.abs(dx) >= slop || Math.abs(dy) >= slop)
						pendingState = MOVING;
				} else
					pendingState = MOVING;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			moved = false;
			lastX = x;
			lastY = y;

			// Keep the last ten presses.
			if (downTimes.size() == 10) {
				downTimes.remove(0);
				downPoints.remove(0);
			}
			downTimes.add(Long.valueOf(System.currentTimeMillis()));
			downPoints.add(new Point(x, y));

			if (pendingState == CLEAR) {
				pendingState = PRESSED;
				this.downX = x;
				this.downY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			moved = false;
			lastX = x;
			lastY = y;
			pendingState = SWIPED;
			this.upX = x;
			this.upY = y;
			break;
		default:
			break;
		}

		// Update start, end and deltas.
		prevEndX = endX;
		prevEndY = endY;
		switch (pendingState) {
		case CLEAR:
			// A press followed by an event that commits nothing, such as a move within slop,
			// becomes LONG_PRESS with one tick; each further such event adds a tick.
			if (gestureState == PRESSED) {
				prevGestureState = gestureState;
				gestureState = LONG_PRESS;
				// Count updates while the press is held.
				longPressTicks = 1;
			} else if (gestureState == MOVING) {
				prevGestureState = gestureState;
				gestureState = CLEAR;
			} else if (gestureState == SWIPED) {
				prevGestureState = gestureState;
				gestureState = CLEAR;
			} else if (gestureState == LONG_PRESS) {
				prevGestureState = gestureState;
				longPressTicks++;
			}
			break;
		case PRESSED:
			gestureState = PRESSED;
			endX = downX;
			endY = downY;
			pendingState = CLEAR;
			dragging = false;
			swiping = false;
			totalDeltaX = totalDeltaY = 0;
			deltaX = deltaY = 0;
			break;
		case MOVING:
			gestureState = MOVING;
			endX = moveX;
			endY = moveY;
			pendingState = CLEAR;
			swiping = true;
			dragging = true;

			// Update deltas.
			deltaX = endX - prevEndX;
			deltaY = endY - prevEndY;
			totalDeltaX += deltaX;
			totalDeltaY += deltaY;
			break;
		// SWIPED falls into LONG_PRESS only to clear swiping; gestureState stays SWIPED until
		// onTouchUp or the next commit.
		case SWIPED:
			gestureState = SWIPED;
			endX = upX;
			endY = upY;
			pendingState = CLEAR;
			// Falls through.
		case LONG_PRESS:
			swiping = false;
			break;
		}
	}

	public final boolean isMoved() {
		return moved;
	}

	public final int getLastX() {
		return lastX;
	}

	/**
	 * On ACTION_UP it clears the gesture but, unlike reset, keeps the press history and the last
	 * positions.
	 */
	public final void onTouchUp(MotionEvent ev) {
		switch (ev.getAction()) {
		case (MotionEvent.ACTION_UP):
			gestureState = CLEAR;
			prevGestureState = CLEAR;
			pendingState = CLEAR;
			totalDeltaX = totalDeltaY = 0;
			deltaX = deltaY = 0;
			swiping = false;
			dragging = false;
			break;
		}
	}

	public final int getLastY() {
		return lastY;
	}

	public final int getDeltaX() {
		return deltaX;
	}

	public final int getDeltaY() {
		return deltaY;
	}

	public final boolean isDragging() {
		return dragging;
	}

	public final boolean isPressed() {
		return gestureState == PRESSED;
	}

	public final boolean isSwiping() {
		return gestureState == SWIPED;
	}

	/**
	 * A release within slop of the press on both axes. Example: down (100,100) and up (104,97) is
	 * a tap; up at (106,100) is not.
	 */
	public final boolean isTap() {
		return isSwiping() && Math.abs(downX - upX) <= slop
				&& Math.abs(downY - upY) <= slop;
	}

	public final void reset() {
		gestureState = CLEAR;
		prevGestureState = CLEAR;
		pendingState = CLEAR;
		deltaX = deltaY = 0;
		totalDeltaX = totalDeltaY = 0;
		swiping = false;
		dragging = false;
		downTimes.clear();
		downPoints.clear();
	}
}
