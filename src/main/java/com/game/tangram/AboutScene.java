/*
 * Shows the about screen: the constructor decodes the about drawable once, then draw centres
 * background image 101 in the view, overlays one frame of title strip 102 inside the config's r1
 * box, and paints the about bitmap over the background's corner. A released back key calls
 * handleBack, and touches are not handled here.
 */
package com.game.tangram;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.cyrevo.base.Painter;
import com.cyrevo.base.Scene;

public final class AboutScene extends Scene {

	private FontConfig config = FontConfig.getInstance();
	private Bitmap aboutBitmap = null;

	public AboutScene() {
		aboutBitmap = BitmapFactory.decodeResource(getResourceLoader().getResources(),
				R.drawable.about);
	}

	@Override
	public final byte onKeyEvent(KeyEvent keyEvent) {
		if (isBackKey(keyEvent, KeyEvent.ACTION_UP)) {
			handleBack();
		}
		return 1;
	}

	@Override
	public final byte onTouchEvent(MotionEvent e) {
		return 2;
	}

	@Override
	public final void update() {
	}

	@Override
	public final void draw(Canvas canvas) {
		int sx = ImageLoader.getWidth(101);
		int sy = ImageLoader.getHeight(101);
		// Centres the background. For a 480-px-wide view and a 400-px-wide image, dx is (480 -
		// 400) >> 1 = 40.
		int dx = (getViewWidth() - sx) >> 1;
		int dy = (getViewHeight() - sy) >> 1;
		Painter g = getPanel();
		{
			canvas.drawBitmap(ImageLoader.getBitmap(101), dx, dy, null);

			int w = ImageLoader.getWidth(102);
			int h = ImageLoader.getHeight(102) / 3;
			dx = dx + config.r1.x
					+ ((config.r1.width - w) >> 1);
			dy = dy + config.r1.y
					+ ((config.r1.height - h) >> 1);
			
			// third frame of the title strip
			g.drawBitmapClippedOp(ImageLoader.getBitmap(102),0,2*h , ImageLoader.getWidth(102), ImageLoader.getHeight(102) / 3, dx, dy,Region.Op.REPLACE);
			
			// Subtracting the same r1 offsets added above returns to the background's top-left
			// corner. The about bitmap is therefore aligned with image 101, not with the title
			// frame.
			canvas.drawBitmap(aboutBitmap, dx - config.r1.x
					- ((config.r1.width - w) >> 1), dy - config.r1.y
					- ((config.r1.height - h) >> 1), null);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	protected final void finalize() throws Throwable {
		Log.i("gc()", getClass().getName());
		super.finalize();
		aboutBitmap = null;
	}
}
