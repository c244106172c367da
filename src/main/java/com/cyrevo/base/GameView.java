/*
 * Runs the game on its own thread named "MainThread". Each frame it drains tasks queued from other
 * threads, updates the primary and then the secondary screen, and draws both, plus any running
 * animations, onto the surface canvas, optionally through a ScreenScaler. Key and touch events
 * arrive on the UI thread and go to the secondary screen first, then the primary, then the base
 * view. The loop starts when the surface is created and repeats while running is true.
 */
package com.cyrevo.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.cyrevo.util.ThreadWaiter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class GameView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	private WindowNavigator navigator;

	// Basic fields.
	public static boolean paused = false;
	protected boolean running = true;
	private int fps = 25;
	/**
	 * Target frame time in milliseconds: 1000 / 25 = 40 with integer division; run sleeps off
	 * whatever part of it the frame did not use.
	 */
	private int frameDelay = 1000 / this.fps;
	private long frameDuration;
	private int frameCount;

	// Rendering fields.
	ScreenScaler scaler;
	private boolean scalingEnabled = false, filterEnabled = false;
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	Painter painter = new Painter();

	// Animation fields.
	private boolean checkAnimations = true;
	protected boolean animating = true;

	boolean blockInput = false;
	GestureTracker gestures = new GestureTracker();

	// Screen fields.
	Scene primaryScreen;
	private Scene secondaryScreen;
	HashMap screenTransitions = new HashMap();

	// Drawing.
	private Thread gameThread = new Thread(this, "MainThread");
	private SurfaceHolder holder;
	/**
	 * Reset to NO_DRAW at the start of every frame; ScreenScaler reads it to choose how to draw
	 * and sets CANVAS_DRAW while drawing.
	 */
	private byte drawState = NO_DRAW;
	protected static final byte NO_DRAW = 0;
	protected static final byte MANUAL_DRAW = 1;
	protected static final byte CANVAS_DRAW = 2;

	private RecordedPicture overlay;
	protected int viewWidth;
	protected int viewHeight;

	// Animation.
	private final ArrayList animations = new ArrayList();
	private boolean removeFinished = true;

	// Input.
	private boolean volumeKeys = true;
	/**
	 * touchState becomes 1 whenever gestures is non-null; lastTouchResult holds the screens'
	 * result for the previous event of the current touch and goes back to 1 on ACTION_UP.
	 */
	private byte touchState = 0;
	private byte lastTouchResult = 1;
	private final InputConnectionWrapper inputConnection = new InputConnectionWrapper(
			this);
	// Other threads queue tasks while the loop thread drains them.
	private final ConcurrentLinkedQueue pendingTasks = new ConcurrentLinkedQueue();
	private Activity activity;
	ResourceLoader resourceLoader;

	public GameView(Activity activity) {
		super(activity);
		
		// Set context on asset loaders.
		AssetLoader.setResources(getResources());
		
		this.activity = activity;
		
		Log.i(null, getClass().getPackage().toString());

		setLongClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);

		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

		navigator = new WindowNavigator(this, (byte) 0);
		resourceLoader = new ResourceLoader(this.getResources());
		
		DisplayMetrics dm = this.getContext().getApplicationContext()
				.getResources().getDisplayMetrics();
		android.util.Log.i("", dm.density + "," + dm.densityDpi + ","
				+ dm.widthPixels + "," + dm.heightPixels);
		this.viewWidth = dm.widthPixels;
		this.viewHeight = dm.heightPixels;
		this.resourceLoader.setSize(this.viewWidth, this.viewHeight);
		
		if (scaler != null) {
			if (scaler.viewWidth != this.viewWidth
					|| scaler.viewHeight != this.viewHeight) {
				byte mode = scaler.getMode();
				int scalerWidth = scaler.scaledWidth;
				int scalerHeight = scaler.scaledHeight;
				ScaleTarget target = scaler.getTarget();
				Task task = new ScaleSetupTask(this, scalerWidth,
						scalerHeight, target, mode);
				if (!isMainThread())
					queueTask(task);
				else {
					task.run();
				}
			}
		}
	}

	private void adjustVolume(int direction) {
		AudioManager audioManager = (AudioManager) getContext()
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction,
				AudioManager.FLAG_SHOW_UI);
	}

	public static boolean isMainThread() {
		return Thread.currentThread().getName() == "MainThread";
	}

	/**
	 * True when at least one non-null drawer is unfinished; an empty list gives false.
	 */
	private boolean hasActiveAnimation() {
		if (animations.size() > 0) {
			for (int r = 0; r < animations.size(); r++) {
				AnimationDrawer drawer = (AnimationDrawer) animations
						.get(r);
				if (drawer != null && !drawer.isFinished()) {
					return true;
				}
			}
		}
		return false;
	}

	public final GameContext getGameContext() {
		return navigator;
	}

	protected final void setDrawState(byte drawState) {
		this.drawState = drawState;
	}

	/**
	 * Binds the canvas to the painter, draws the primary overlay and then the secondary one so the
	 * secondary ends up on top, then advances and draws each unfinished animation using one
	 * timestamp per frame.
	 */
	protected final void drawScreens(Canvas canvas, boolean drawScreens,
			boolean drawAnimations) {

		// Set view on panel.
		painter.setCanvas(canvas);

		if (drawScreens) {
			if (primaryScreen != null)
				primaryScreen.drawOverlay(canvas);
			if (secondaryScreen != null)
				secondaryScreen.drawOverlay(canvas);
		}

		// Animation stuff.
		long currentTime = System.currentTimeMillis();
		if (drawAnimations && animations.size() > 0) {
			for (int r = 0; r < animations.size(); r++) {
				AnimationDrawer drawer = (AnimationDrawer) animations
						.get(r);
				if (drawer != null && !drawer.isFinished()) {
					drawer.update(currentTime);
					drawer.draw(canvas);
					if (removeFinished && drawer.getAnimation().hasEnded()) {
						animations.remove(r);
						// Steps back after a removal so the element that shifted into slot r is
						// not skipped.
						r--;
					}
				}
			}
		}
	}

	public final void setInputConnection(InputConnection delegate) {
		inputConnection.setDelegate(delegate);
	}

	public final void queueTask(Task task) {
		this.pendingTasks.add(task);
	}

	/**
	 * Maps the incoming screen's class name to the current primary screen's class name; with no
	 * primary nothing is stored, and a repeat for the same class overwrites the earlier entry.
	 */
	public final void recordScreenTransition(Scene screen) {
		String screenClassName, stackedClassName;
		if (primaryScreen != null) {
			screenClassName = screen.getClass().getName();
			stackedClassName = primaryScreen.getClass().getName();
			screenTransitions.put(screenClassName, stackedClassName);
		}
	}

	public final void enableScaling() {
		this.scalingEnabled = true;
	}

	protected final void drawFrame(Canvas canvas, boolean drawScreens,
			boolean drawAnimations) {
		if (this.filterEnabled)
			canvas.setDrawFilter(this.drawFilter);

		if (this.scalingEnabled && scaler != null)
			scaler.drawScene(canvas, this, drawScreens, drawAnimations);
		else
			this.drawScreens(canvas, drawScreens, drawAnimations);
	}

	public final ScreenScaler getScaler() {
		return this.scaler;
	}

	/**
	 * Does nothing when no scaler exists; otherwise it releases the scaler and turns scaling off,
	 * so drawing and touch mapping fall back to view pixels.
	 */
	public final void disableScaling() {
		if (this.scaler != null) {
			this.scaler.release();
			this.scaler = null;
			this.scalingEnabled = false;
		}
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent ev) {
		boolean state = true;
		boolean keyHandled = false;

		// While volumeKeys is true, the volume keys adjust the music stream with the system volume
		// UI and never reach the screens.
		if (volumeKeys) {
			if (ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
				adjustVolume(AudioManager.ADJUST_LOWER);
				keyHandled = true;
			} else if (ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
				adjustVolume(AudioManager.ADJUST_RAISE);
				keyHandled = true;
			}

			if (keyHandled)
				return state;
		}

		// With input blocked the key is swallowed: state stays true and nothing is dispatched. A
		// screen result of 1 means handled; anything else passes the key on, secondary first, then
		// primary, then the base view.
		boolean dispatch = !blockInput;
		if (dispatch) {
			int result = 0;
			if (secondaryScreen != null)
				result = secondaryScreen.dispatchKey(ev);
			if (result != 1) {
				if (primaryScreen != null)
					result = primaryScreen.dispatchKey(ev);
				if (result != 1)
					state = super.dispatchKeyEvent(ev);
			}
		}
		return state;
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		// Coordinates are rewritten in place before anything reads them, so gestures and screens
		// see points in the scaler's unscaled space.
		if (this.scaler != null)
			scaler.mapTouchEvent(ev);

		boolean state = false;
		boolean dispatch = !blockInput;
		if (dispatch) {

			int action = ev.getAction();
			boolean touchDown = action == MotionEvent.ACTION_DOWN;
			// A new press is neither dispatched nor consumed while any animation is still running.
			if (touchDown && hasActiveAnimation())
				return state;

			if (gestures != null) {
				this.touchState = 1;
				gestures.update(ev);
			}

			// Once the screens return anything other than 0 or 1, they are skipped for the rest of
			// the touch. Example: DOWN returns 2, so lastTouchResult is 2; each following MOVE
			// gets result 2 without dispatch, and ACTION_UP sets lastTouchResult back to 1.
			boolean walk = this.lastTouchResult == 0
					|| this.lastTouchResult == 1;
			byte result = 0;
			if (walk) {
				if (secondaryScreen != null)
					result = secondaryScreen.dispatchTouch(ev);
				if (result == 0) {
					if (primaryScreen != null)
						result = primaryScreen.dispatchTouch(ev);
				}
			} else
				result = 2;

			// Runs after the screens, so during an ACTION_UP dispatch they still see SWIPED before
			// the tracker clears it.
			if (gestures != null)
				gestures.onTouchUp(ev);

			// In touchState 1 the event is reported as consumed. In state 0, result 1 consumes it,
			// result 2 returns false, and other results go to the base view.
			if (this.touchState != 2) {
				if (this.touchState == 1) {
					if (action == MotionEvent.ACTION_UP) {
						this.lastTouchResult = 1;
					} else {
						this.lastTouchResult = result;
					}
					state = true;
				} else {
					this.lastTouchResult = 1;
					if (result != 2) {
						if (result == 1)
							state = true;
						else
							state = super.dispatchTouchEvent(ev);
					}
				}
			}
		}

		return state;
	}

	public final long getFrameDuration() {
		return this.frameDuration;
	}

	public final int getFrameCount() {
		return this.frameCount;
	}

	public final Scene getTopScreen() {
		return primaryScreen;
	}

	public final byte getDrawState() {
		return this.drawState;
	}

	/**
	 * paused is static, so the flag is shared by every GameView; both screens are then notified,
	 * primary first.
	 */
	public final void pauseGame() {
		paused = true;

		if (primaryScreen != null)
			primaryScreen.onGamePaused();

		if (secondaryScreen != null)
			secondaryScreen.onGamePaused();
	}

	public final void resumeGame() {
		paused = false;

		if (primaryScreen != null) {
			primaryScreen.onGameResumed();
		}

		if (secondaryScreen != null)
			secondaryScreen.onGameResumed();
	}

	@Override
	public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return inputConnection;
	}

	@Override
	protected final void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// Notify stacked screens.
		if (primaryScreen != null)
			primaryScreen.onFocusChanged(gainFocus, direction,
					previouslyFocusedRect);

		if (secondaryScreen != null)
			secondaryScreen.onFocusChanged(gainFocus, direction,
					previouslyFocusedRect);

		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public final void run() {
		while (running) {
			ThreadWaiter.await(frameDelay);

			long startTime = System.currentTimeMillis();

			// Polls until empty, so tasks added while draining also run in this frame.
			if (!pendingTasks.isEmpty()) {
				Task task = (Task) pendingTasks.poll();
				while (task != null) {
					task.run();
					task = (Task) pendingTasks.poll();
				}
			}

			// Update the screens.
			if (primaryScreen != null)
				primaryScreen.updateAll();

			if (secondaryScreen != null)
				secondaryScreen.updateAll();

			// Draw scene to canvas.
			Canvas c = null;
			try {
				c = holder.lockCanvas();

				// lockCanvas can return null; drawing is then skipped, but timing and the frame
				// count still advance. animating is true only when no animation runs, and it is
				// passed as drawScreens, so screen overlays are not drawn while an animation
				// plays.
				if (c != null)
					synchronized (holder) {

						// Update animation flag.
						if (checkAnimations)
							animating = !hasActiveAnimation();

						// Initialize canvas and clip region for each
						// frame.
						c.save();
						// Clearing to transparent and replacing the clip with the full view keeps
						// the previous frame and any leftover clip out of this one.
						c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						c.clipRect(0, 0, viewWidth, viewHeight,
								Region.Op.REPLACE);

						drawState = GameView.NO_DRAW;

						// A recorded overlay picture replaces the whole frame; otherwise
						// animations are always drawn, and screens only when animating is true.
						if (overlay != null && overlay.recorded)
							overlay.draw(c, this);
						else
							drawFrame(c, animating, true);

						c.restore();
					}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Posted in finally so the canvas is released even when drawing throws.
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}

			long endTime = System.currentTimeMillis();
			try {
				// Example at 40 ms: a 15 ms frame sleeps 25 ms and reports 40; a 55 ms frame
				// reports 55 and only yields.
				if (frameDelay - (endTime - startTime) > 0) {
					this.frameDuration = frameDelay;
					Thread.sleep(frameDelay - (endTime - startTime));
				} else {
					this.frameDuration = endTime - startTime;
					Thread.yield();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			frameCount++;
		}
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int w,
			int h) {
	}

	/**
	 * Starts the loop once; a surface created again while the thread is alive changes nothing.
	 */
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if (!gameThread.isAlive())
			gameThread.start();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
	}
}
