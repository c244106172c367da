/*
 * Shows the level picker. onResume keeps the images the picker draws and builds a top bar with
 * previous and next hotspots and a bottom bar with a back button, each only once. It then builds a
 * horizontal tray of ten LevelColumns between the bars. Touches and drawing reach the tray before
 * the bars, so the bars paint over it where they overlap. maxLevel, read from LevelScreen's saved
 * progress, decides which tiles LevelPair unlocks.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyrevo.base.Scene;
import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.Bounds;
import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.FrameAnimationDrawable;
import com.cyrevo.module.Panel;
import com.cyrevo.module.SimplePressable;
import com.cyrevo.module.layout.BorderLayout;
import com.cyrevo.module.layout.BorderParam;
import com.cyrevo.module.sprite.ClippedSprite;
import com.cyrevo.module.sprite.SpriteSheet;
import com.cyrevo.pager.Pager;

public final class TangramScreen2 extends Scene {

	/**
	 * Maps a column and a place within it (20 per column) to a level id; column 3, place 5 gives
	 * 45.
	 */
	public static final int toLevelId(int col, int row) {
		return (col - 1) * 20 + row;
	}

	private Panel stage = new Panel();

	/**
	 * Read once, when the screen object is created.
	 */
	int maxLevel = LevelScreen.loadFinishedLevel();

	public RenderSettings renderSettings;

	public TangramScreen2() {
		if (renderSettings == null) {
			renderSettings = new RenderSettings(new ProfileStringLoader(
					WindowRegistry.getCurrentHost(), 2));
		}
	}

	@Override
	public final byte onKeyEvent(KeyEvent event) {
		if (isBackKey(event, KeyEvent.ACTION_DOWN)) {
			handleBack();
		}
		return 1;
	}

	@Override
	public final byte onTouchEvent(MotionEvent event) {
		// Tray first, then the bars, matching the draw order below.
		trayView.onTouchEvent(event);
		stage.onTouchEvent(event);
		return 1;
	}

	@Override
	public final void update() {

	}

	@Override
	public final void draw(Canvas canvas) {
		TangramScreen.drawBackground(canvas, this);
		trayView.draw(canvas);
		stage.draw(canvas);
	}

	FrameAnimationDrawable topPanel;
	FrameAnimationDrawable bottomPanel;
	Pager trayView;

	@Override
	public final void onResume() {
		super.onResume();
		// Releases all images, then retains the ones this screen draws before the rest are freed.
		ImageLoader.releaseAll();
		ImageLoader.retain(19);
		ImageLoader.retain(1);
		ImageLoader.retain(6);
		ImageLoader.retain(15);

		ImageLoader.retain(8);
		ImageLoader.retain(9);
		ImageLoader.retain(10);

		ImageLoader.retain(7);

		ImageLoader.retain(22);
		ImageLoader.retain(23);

		ImageLoader.retainRange(29, 50);

		ImageLoader.freeUnused();

		// The bars are built on the first resume only; later resumes reuse them.
		if (stage.getChildCount() <= 0) {
			stage.setLayout(new BorderLayout());
			stage.setBounds(0, 0, getViewWidth(), getViewHeight());
			topPanel = new FrameAnimationDrawable(new ClippedSprite(1));
			stage.addChildWithTag("North", topPanel);
			SimplePressable previousHotspot = new SimplePressable();
			Bounds r1 = renderSettings.r1;
			previousHotspot.setBounds(r1.x, r1.y, r1.width, r1.height);
			topPanel.addChild(previousHotspot);
			// The r1 hotspot pages the tray back and the r2 hotspot pages it forward.
			previousHotspot.setReleaseListener(new TrayCollapseListener(this));

			SimplePressable nextHotspot = new SimplePressable();
			Bounds r2 = renderSettings.r2;
			nextHotspot.setBounds(r2.x, r2.y, r2.width, r2.height);
			topPanel.addChild(nextHotspot);
			nextHotspot.setReleaseListener(new TrayExpandListener(this));

			bottomPanel = new FrameAnimationDrawable(new ClippedSprite(6));
			bottomPanel.setLayout(new BorderLayout());
			stage.addChildWithTag("South", bottomPanel);

			SpriteSheet btnSheet = new SpriteSheet(7).setGrid(2, 1);

			DualStateDrawable backButton = new DualStateDrawable(btnSheet.getFrame(0),
					btnSheet.getFrame(1));
			bottomPanel.addChildWithTag(new BorderParam().south()
					.setBottom(10), backButton);

			// Pressing the back button plays a sound, and releasing it leaves through handleBack.
			backButton.setReleaseListener(new ResetListener(this));
			backButton.setPressListener(new WinCheckListener(this));

			stage.activate();
		}

		// Depends on topPanel and bottomPanel from the block above. The tray overlaps each panel
		// by trayOverlap, and LevelColumn repeats the same sums.
		if (trayView == null) {

			int y = topPanel.getY() + topPanel.getHeight()
					- renderSettings.trayOverlap;
			int h = bottomPanel.getY() + renderSettings.trayOverlap
					- y;
			trayView = new Pager(new Bounds(0, y, getViewWidth(), h),
					Pager.HORIZONTAL, WindowRegistry.getCurrentWindow()
							.getHandler());

			// Adds one column page for each column number from 1 to 10, and CompleteListener plays
			// a sound on every page change.
			for (int i = 0; i < 10; i++) {
				trayView.addPage(new LevelColumn(this, i + 1));
			}
			trayView.enableLooping();
			trayView.disableScrolling();
			trayView.setSlots(7, 8);
			trayView.setListener(new CompleteListener(this));
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		// Logs the class name when the screen is garbage-collected.
		Log.i("gc()", getClass().getName());
		super.finalize();
	}
}
