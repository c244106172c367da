/*
 * Timed opening scene that ignores input, shows a bundled logo for the first half of a 4000-unit
 * countdown and image 0 after that, then restarts into StageScreen when the countdown runs out.
 */
package com.game.tangram;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyrevo.base.Scene;
import com.cyrevo.base.WindowRegistry;

public final class SplashScreen extends Scene {
	

	Bitmap logo = null;

	@Override
	public byte onKeyEvent(KeyEvent event) {
		return 1;
		
	}

	@Override
	public byte onTouchEvent(MotionEvent event) {		
		return 2;
	}
	
	/**
	 * Reduced by the window's frame duration on each update; at 16 per frame the 251st update
	 * reaches -16 and switches scenes.
	 */
	private int countdown = 4000;

	@Override
	public void update() {
		// The outer check stops the switch from firing again once the countdown is negative.
		if (countdown >= 0) {
			countdown -= WindowRegistry.getCurrentWindow().getFrameDuration();
			if (countdown < 0) {
				new StageScreen().restart();
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		//draw egame logo
		if (countdown > 2000) {
			// The logo is decoded lazily on the first draw, so that frame shows only white.
			if (logo != null) 
				canvas.drawBitmap(logo, (WindowRegistry.getCurrentHost().getViewWidth() - logo.getWidth()) >> 1,
						(WindowRegistry.getCurrentHost().getViewHeight() - logo.getHeight()) >> 1, null);
			else 
				logo = BitmapFactory.decodeResource(this.getResourceLoader().getResources(), R.drawable.egame_logo);
		} else {
			canvas.drawBitmap(ImageLoader.getBitmap(0), (WindowRegistry.getCurrentHost().getViewWidth() - ImageLoader.getWidth(0)) >> 1,
					(WindowRegistry.getCurrentHost().getViewHeight() - ImageLoader.getHeight(0)) >> 1,
					null);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		ImageLoader.loadFirstBitmap();
	}

	
	@Override
	protected void finalize() throws Throwable {
		Log.i("gc()", getClass().getName());
		super.finalize();
		
		logo = null;
	}

	@Override
	public void onStop() {
		super.onStop();
	}



}
