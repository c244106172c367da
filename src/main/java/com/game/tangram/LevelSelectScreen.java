/*
 * Builds a full-view panel on the first resume, holding four two-state buttons in a LinearLayout
 * group near the bottom, then routes touches to that panel and draws it each frame. The first
 * three buttons' release listeners each set MainActivity.demoState before moving on, and the
 * fourth uses HintListener. One shared press listener plays a sound on every press, and the back
 * key goes to handleBack.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyrevo.base.Scene;
import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.FrameAnimationDrawable;
import com.cyrevo.module.Panel;
import com.cyrevo.module.layout.BorderLayout;
import com.cyrevo.module.layout.BorderParam;
import com.cyrevo.module.layout.LinearLayout;
import com.cyrevo.module.sprite.SpriteSheet;

public final class LevelSelectScreen extends Scene {

	/**
	 * Root panel; its child count doubles as the flag that the UI has already been built.
	 */
	Panel scene = new Panel();	
	
	@Override
	public byte onKeyEvent(KeyEvent event) {
		// Acts on the key's down action; the event is reported as 1 whether or not it was the back
		// key.
		if (isBackKey(event, KeyEvent.ACTION_DOWN)) {
			handleBack();
		}
		return 1;
		
	}

	@Override
	public byte onTouchEvent(MotionEvent event) {
		
		byte result = scene.dispatchTouch(event);
		// A panel result of 0 is reported as 2; any other result passes through unchanged.
		return result == 0 ? (byte) 2 : result;
	}

	@Override
	public void update() {

	}

	@Override
	public void draw(Canvas canvas) {
		
		//draw buttons
		scene.drawOverlay(canvas);
		
	}

	@Override
	public void onResume() {
		super.onResume();

		// Built only once; a later resume finds the buttons already attached and adds nothing.
		if (scene.getChildCount() <= 0) {
			scene.setSize(WindowRegistry.getCurrentHost().getViewWidth(), WindowRegistry.getCurrentHost().getViewHeight());
			scene.setLayout(new BorderLayout());
			
			Panel buttons = new Panel();
			buttons.setLayout(new LinearLayout());
			buttons.wrapWidth();
			buttons.wrapHeight();
			
			// Sheet 107, cut into two frames, gives every button its normal and pressed image,
			// while sheet 108 gives four labels, frame i going to button i+1.
			SpriteSheet bsheet = new SpriteSheet(107);
			bsheet.setGrid(2, 1);
			
			SpriteSheet labelSheet = new SpriteSheet(108);
			labelSheet.setGrid(4, 1);
			
			DualStateDrawable button1 = new DualStateDrawable(bsheet.getFrame(0), bsheet.getFrame(1));
			button1.setLayout(new BorderLayout());
			button1.addChild(new FrameAnimationDrawable(labelSheet.getFrame(0)));
			buttons.addChild(button1);
			
			DualStateDrawable button2 = new DualStateDrawable(bsheet.getFrame(0), bsheet.getFrame(1));
			button2.setLayout(new BorderLayout());
			button2.addChild(new FrameAnimationDrawable(labelSheet.getFrame(1)));
			buttons.addChild(button2);
			
			DualStateDrawable button3 = new DualStateDrawable(bsheet.getFrame(0), bsheet.getFrame(1));
			button3.setLayout(new BorderLayout());
			button3.addChild(new FrameAnimationDrawable(labelSheet.getFrame(2)));
			buttons.addChild(button3);
			
			DualStateDrawable button4 = new DualStateDrawable(bsheet.getFrame(0), bsheet.getFrame(1));
			button4.setLayout(new BorderLayout());
			button4.addChild(new FrameAnimationDrawable(labelSheet.getFrame(3)));
			buttons.addChild(button4);
			
			button1.setReleaseListener(new StartLevelOneListener(this));
			button2.setReleaseListener(new LevelTwoListener(this));
			button3.setReleaseListener(new LevelThreeListener(this));
			button4.setReleaseListener(new HintListener(this));
			
			SecondStageClearListener sscl = new SecondStageClearListener(this);
			button1.setPressListener(sscl);
			button2.setPressListener(sscl);
			button3.setPressListener(sscl);
			button4.setPressListener(sscl);
			
			scene.addChildWithTag(new BorderParam().center().setBottom(120), buttons);		
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		Log.i("gc()", getClass().getName());
		super.finalize();
	}


}
