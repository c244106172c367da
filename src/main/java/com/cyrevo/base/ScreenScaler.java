/*
 * Maps between the view's pixel size and a scaled size: a matrix scales drawing, and touch points
 * are divided by the same factors. In mode NONE the screens draw straight onto the surface canvas
 * under the matrix. In mode CANVAS they draw at view size into an offscreen RGB_565 bitmap, which
 * is then drawn through the matrix.
 */
package com.cyrevo.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.view.MotionEvent;

public final class ScreenScaler {

	protected int viewWidth, viewHeight;
	protected int scaledWidth, scaledHeight;
	private float scaleX, scaleY;
	private ScaleTarget target;
	private Matrix matrix = new Matrix();
	private boolean fitToScreen = false;
	private Bitmap buffer;
	private Canvas bufferCanvas;
	private float scale;
	private Paint paint = new Paint();
	private byte mode = NONE;
	private static final byte NONE = (byte) 0;
	private static final byte CANVAS = (byte) 1;

	protected ScreenScaler(int viewWidth, int viewHeight, int scaledWidth,
			int scaledHeight, ScaleTarget target, byte mode) {
		this.mode = mode;
		this.target = target;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.scaledWidth = scaledWidth;
		this.scaledHeight = scaledHeight;

		// Each factor is scaled size over view size. Example: view 480x800 and scaled 240x480 give
		// scaleX 0.5 and scaleY 0.6.
		scaleX = (float) this.scaledWidth / (float) this.viewWidth;
		scaleY = (float) this.scaledHeight / (float) this.viewHeight;
		// fitToScreen starts false, so the constructor sets per-axis scaling; setFitToScreen(true)
		// switches both axes to the smaller factor, 0.5 in the example above.
		if (this.fitToScreen) {
			scale = scaleX < scaleY ? scaleX : scaleY;
			matrix.setScale(scale, scale);
			this.scaledWidth = (int) ((float) this.viewWidth * scale);
			this.scaledHeight = (int) ((float) this.viewHeight * scale);
		} else
			matrix.setScale(scaleX, scaleY);

		if (this.mode == CANVAS) {
			buffer = Bitmap.createBitmap(viewWidth, viewHeight,
					Bitmap.Config.RGB_565);
			bufferCanvas = new Canvas(buffer);
		}

		if (this.target != null) {
			ScaleTarget t = this.target;
		}
	}

	public final byte getMode() {
		return mode;
	}

	public final void drawPicture(Canvas canvas, Picture picture) {
		canvas.setMatrix(matrix);
		canvas.drawPicture(picture);
	}

	public final void drawScene(Canvas canvas, GameView gameView,
			boolean drawScreens, boolean drawAnimations) {
		if (mode == NONE) {
			byte drawState = gameView.getDrawState();

			canvas.save();
			if (drawState == GameView.NO_DRAW) {
				canvas.setMatrix(matrix);
			}
			canvas.clipRect(0, 0, viewWidth, viewHeight, Region.Op.REPLACE);
			gameView.drawScreens(canvas, drawScreens, drawAnimations);
			canvas.restore();
		} else if (mode == CANVAS) {
			byte drawState = gameView.getDrawState();

			// NO_DRAW renders into the cleared buffer and draws it through the matrix; MANUAL_DRAW
			// draws directly at view size without the matrix; CANVAS_DRAW draws nothing.
			if (drawState == GameView.NO_DRAW) {
				// Draw to bitmap and blit result to screen canvas.
				bufferCanvas.save(Canvas.ALL_SAVE_FLAG);
				bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				gameView.setDrawState(GameView.CANVAS_DRAW);
				gameView.drawScreens(bufferCanvas, drawScreens, drawAnimations);
				bufferCanvas.restore();
				canvas.drawBitmap(buffer, matrix, paint);
			} else if (drawState == GameView.MANUAL_DRAW) {
				// Draw to screen canvas.
				canvas.save();
				canvas.clipRect(0, 0, viewWidth, viewHeight, Region.Op.REPLACE);
				gameView.setDrawState(GameView.CANVAS_DRAW);
				gameView.drawScreens(canvas, drawScreens, drawAnimations);
				canvas.restore();
			}
		}
	}

	/**
	 * Divides by the factors to undo the drawing scale. Example with fit scale 0.5: a touch at
	 * (120,200) becomes (240,400).
	 */
	public final void mapTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		if (this.fitToScreen)
			ev.setLocation(x / this.scale, y / this.scale);
		else
			ev.setLocation(x / this.scaleX, y / this.scaleY);
	}

	public final void setFitToScreen(boolean fitToScreen) {
		this.fitToScreen = fitToScreen;
		if (this.fitToScreen) {
			scale = scaleX < scaleY ? scaleX : scaleY;
			matrix.setScale(scale, scale);
		} else
			matrix.setScale(scaleX, scaleY);
	}

	/**
	 * Clears the matrix, so the scaler must not draw or change fit mode afterwards; GameView drops
	 * its reference right after calling this.
	 */
	public final void release() {
		matrix = null;
		if (target != null) {
			ScaleTarget target = this.target;
			this.target = null;
		}
	}

	public final ScaleTarget getTarget() {
		return target;
	}
}
