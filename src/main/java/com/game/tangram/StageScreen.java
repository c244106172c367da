package com.game.tangram;

import android.graphics.Canvas;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyrevo.base.Scene;
import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.FrameAnimationDrawable;
import com.cyrevo.module.Panel;
import com.cyrevo.module.layout.RelativeLayout;
import com.cyrevo.module.layout.RelativeParam;
import com.cyrevo.module.sprite.ClippedSprite;
import com.cyrevo.module.sprite.SpriteSheet;

/**
 * 游戏主菜单.
 * 关卡入口.
 *
 */
public final class StageScreen extends Scene {

	/**
	 * Root panel; its children are built once, on the first resume.
	 */
	Panel scene = new Panel();	

	@Override
	public byte onKeyEvent(KeyEvent event) {
		// Back is first offered to handleBack; only when nothing is handled is message 0 sent to
		// the activity.
		if (isBackKey(event, KeyEvent.ACTION_DOWN) && !handleBack()) {
			MainActivity.sendMessageWithObject(0, null);
		}
		return 1;
		
	}

	@Override
	public byte onTouchEvent(MotionEvent event) {
		
		byte result = scene.onTouchMove(event);
		// Both branches yield result, so the touch result passes through unchanged.
		return result == 0 ? (byte) 0 : result;
	}

	@Override
	public void update() {

	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(ImageLoader.getBitmap(104), 0, 0, null);
		scene.drawOverlay(canvas);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Drops every image held by earlier scenes before loading the ten images starting at 100
		// that this menu uses.
		ImageLoader.releaseAll();
		ImageLoader.retainRange(100, 10);
		ImageLoader.freeUnused();
		
		// Guards against adding a second set of children when the scene is resumed again.
		if (scene.getChildCount() == 0) {
			scene.setListener(new RelativeLayout());
			scene.setBounds(0, 0, getViewWidth(), getViewHeight());
			
			ClippedSprite titleSprite = new ClippedSprite(109);
			FrameAnimationDrawable title = new FrameAnimationDrawable(titleSprite);
			scene.addChildWithTag(new RelativeParam().centerHorizontal().alignParentTop().setTop(20), title);
			
			ClippedSprite[] frames = new SpriteSheet(106).setGrid(1, 6).getFrames();
			FrameAnimationDrawable frameDrawable = new FrameAnimationDrawable(
					frames);
			frameDrawable.useSlowFrameRate();
			// Plain Integer tag rather than a RelativeParam, so this animation gets no relative
			// placement rules.
			scene.addChildWithTag(Integer.valueOf(16), frameDrawable);
			
			Panel buttons = new Panel();
			buttons.setListener(new RelativeLayout());
			buttons.wrapWidth();
			buttons.wrapHeight();
			//add buttons here
			
			SpriteSheet bsheet = new SpriteSheet(105);
			// Six by two grid: each button takes a normal and pressed frame pair; frames 4 and 5
			// are the alternate pair for button2.
			bsheet.setGrid(6, 2);
			
			DualStateDrawable button1 = new DualStateDrawable(bsheet.getFrame(0), bsheet.getFrame(1));
			DualStateDrawable button2 = new DualStateDrawable(bsheet.getFrame(2), bsheet.getFrame(3));
			DualStateDrawable button4 = new DualStateDrawable(bsheet.getFrame(6), bsheet.getFrame(7));
			DualStateDrawable button6 = new DualStateDrawable(bsheet.getFrame(8), bsheet.getFrame(9));
			DualStateDrawable button7 = new DualStateDrawable(bsheet.getFrame(10), bsheet.getFrame(11));
			
			FirstStageClearListener fscl = new FirstStageClearListener(this);
			button1.setPressListener(fscl);
			button2.setPressListener(fscl);
			button4.setPressListener(fscl);
			button6.setPressListener(fscl);
			button7.setPressListener(fscl);
			
			button1.setReleaseListener(new OpenPuzzleListener(this));
			// Sets button2's images from the current music state before the first draw.
			new PieceLayout(this, button2, bsheet);
			button2.setReleaseListener(new ResetPuzzleListener(this, button2, bsheet));
			button4.setReleaseListener(new OpenLevelListener(this));
			button6.setReleaseListener(new OpenSettingsListener(this));
			button7.setReleaseListener(new ExitGameListener(this));
			
			buttons.addChild(button1);
			buttons.addChildWithTag(new RelativeParam().rightOf(button1), button2);
			buttons.addChildWithTag(new RelativeParam().below(button2).alignLeft(button2).setTop(20), button4);
			buttons.addChildWithTag(new RelativeParam().below(button4).alignLeft(button4).setTop(20), button6);
			buttons.addChildWithTag(new RelativeParam().setRule(2, button6).alignTop(button6), button7);
			scene.addChildWithTag(new RelativeParam().centerHorizontal().setLeft(15).setBottom(20), buttons);		
		}
		
		// Music restarts on every resume, not just the first.
		SoundManager.playMusic(0);
		
	}
	
	@Override
	protected void finalize() throws Throwable {
		Log.i("gc()", getClass().getName());
		super.finalize();
	}

	@Override
	public void onStop() {
		super.onStop();
	}



}
