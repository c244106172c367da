/*
 * Main menu scene: on each resume it resets image retention, builds a relative-layout panel once
 * with a title, a slow frame animation and five two-state buttons, and starts music 0. Touches go
 * straight to the panel, and each frame draws image 104 at the origin beneath it. Every button
 * press plays one sound; releases hand new help, level and about scenes this menu through
 * setOwner, toggle sound, or post the exit message.
 */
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

	Panel scene = new Panel();	

	@Override
	public byte onKeyEvent(KeyEvent event) {
		// Message 0 goes to MainActivity only when handleBack reports false, and only on the key's
		// down action.
		if (isBackKey(event, KeyEvent.ACTION_DOWN) && !handleBack()) {
			MainActivity.sendMessageWithObject(0, null);
		}
		return 1;
		
	}

	@Override
	public byte onTouchEvent(MotionEvent event) {
		
		// Unlike LevelSelectScreen, the panel's result is returned unchanged, including 0.
		return scene.dispatchTouch(event);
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
		// Releasing everything first means freeUnused drops any image that the retainRange call
		// does not retain again.
		ImageLoader.releaseAll();
		ImageLoader.retainRange(100, 10);
		ImageLoader.freeUnused();
		
		// Built once; later resumes reuse the existing children.
		if (scene.getChildCount() == 0) {
			scene.setLayout(new RelativeLayout());
			scene.setBounds(0, 0, getViewWidth(), getViewHeight());
			
			ClippedSprite titleSprite = new ClippedSprite(109);
			FrameAnimationDrawable title = new FrameAnimationDrawable(titleSprite);
			scene.addChildWithTag(new RelativeParam().centerHorizontal().alignParentTop().setTop(20), title);
			
			// Sheet 106 cut into six frames, played at the slow frame rate.
			ClippedSprite[] frames = new SpriteSheet(106).setGrid(1, 6).getFrames();
			FrameAnimationDrawable frameDrawable = new FrameAnimationDrawable(
					frames);
			frameDrawable.useSlowFrameRate();
			scene.addChildWithTag(Integer.valueOf(16), frameDrawable);
			
			Panel buttons = new Panel();
			buttons.setLayout(new RelativeLayout());
			buttons.wrapWidth();
			buttons.wrapHeight();
			
			SpriteSheet bsheet = new SpriteSheet(105);
			// Six by two grid: each button takes a normal and pressed frame pair; frames 4 and 5
			// are the alternate pair for soundButton.
			bsheet.setGrid(6, 2);
			
			DualStateDrawable helpButton = new DualStateDrawable(bsheet.getFrame(0), bsheet.getFrame(1));
			DualStateDrawable soundButton = new DualStateDrawable(bsheet.getFrame(2), bsheet.getFrame(3));
			DualStateDrawable levelsButton = new DualStateDrawable(bsheet.getFrame(6), bsheet.getFrame(7));
			DualStateDrawable aboutButton = new DualStateDrawable(bsheet.getFrame(8), bsheet.getFrame(9));
			DualStateDrawable exitButton = new DualStateDrawable(bsheet.getFrame(10), bsheet.getFrame(11));
			
			// One shared press listener, so every button plays the same sound.
			FirstStageClearListener fscl = new FirstStageClearListener(this);
			helpButton.setPressListener(fscl);
			soundButton.setPressListener(fscl);
			levelsButton.setPressListener(fscl);
			aboutButton.setPressListener(fscl);
			exitButton.setPressListener(fscl);
			
			helpButton.setReleaseListener(new OpenPuzzleListener(this));
			// Sets soundButton's images from the current music state before the first draw.
			new PieceLayout(this, soundButton, bsheet);
			// The release listener keeps the same button and sheet so it can swap the image pair
			// after each toggle.
			soundButton.setReleaseListener(new ResetPuzzleListener(this, soundButton, bsheet));
			levelsButton.setReleaseListener(new OpenLevelListener(this));
			aboutButton.setReleaseListener(new OpenSettingsListener(this));
			exitButton.setReleaseListener(new ExitGameListener(this));
			
			buttons.addChild(helpButton);
			// Sound sits right of help; levels and about stack under it with a top offset of 20,
			// and exit is placed by rule 2 against about, sharing its top edge.
			buttons.addChildWithTag(new RelativeParam().rightOf(helpButton), soundButton);
			buttons.addChildWithTag(new RelativeParam().below(soundButton).alignLeft(soundButton).setTop(20), levelsButton);
			buttons.addChildWithTag(new RelativeParam().below(levelsButton).alignLeft(levelsButton).setTop(20), aboutButton);
			buttons.addChildWithTag(new RelativeParam().setRule(2, aboutButton).alignTop(aboutButton), exitButton);
			scene.addChildWithTag(new RelativeParam().centerHorizontal().setLeft(15).setBottom(20), buttons);		
		}
		
		// This call is outside the once-only block, so music 0 starts on every resume.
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
