package com.game.tangram;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cyrevo.base.GameView;
import com.cyrevo.base.Scene;
import com.cyrevo.base.WindowRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the host's part for the game under Robolectric: starts MainActivity, gives its view a 480x800 surface that
 * the frame loop draws into, and sends input. Used by the launcher (PlayLauncher) and the tests.
 */
public final class GameHost
{
	/**
	 * Matches the 480x800 qualifier the tests run with.
	 */
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;

	/** A surface whose holder hands out a Canvas over a bitmap and keeps the last posted frame. */
	@Implements(SurfaceView.class)
	public static class FrameSurface extends ShadowSurfaceView
	{
		/**
		 * One holder per shadow, so the same bitmaps are used for every frame.
		 */
		private final BitmapHolder holder = new BitmapHolder();

		@Implementation
		protected SurfaceHolder getHolder()
		{
			return holder;
		}
	}

	static final class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder
	{
		/**
		 * The loop draws here; lockCanvas wraps this same bitmap each time, so earlier content
		 * stays until redrawn.
		 */
		private final Bitmap drawing = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		final Bitmap posted = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas()
		{
			return new Canvas(drawing);
		}

		@Override
		public Canvas lockCanvas(Rect dirty)
		{
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas)
		{
			// Copied under the lock frame() also takes, so a reader never sees a half-copied
			// frame.
			synchronized (posted)
			{
				new Canvas(posted).drawBitmap(drawing, 0, 0, null);
			}
		}

		@Override
		public Surface getSurface()
		{
			return null;
		}
	}

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final GameView view;
	private long downTime;

	private GameHost()
	{
		// Runs before the activity is built, so MainActivity starts with the statics reset.
		freshProcess();
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = WindowRegistry.getCurrentWindow();
		// Plays the surface's part by reporting it created, which starts the frame loop.
		view.surfaceCreated(view.getHolder());
	}

	/**
	 * The game leaves by System.exit, so on a device its statics never outlive the activity; in one test JVM they do
	 * (LifecycleDispatcher.destroyAll leaves its list null, activities never destroyed pile up listeners, a pause
	 * leaves the sound flag set). Each start gets them as a new process has them.
	 */
	static void freshProcess()
	{
		setStatic(LifecycleDispatcher.class, "listeners", new Vector());
		setStatic(SoundManager.class, "paused", Boolean.FALSE);
	}

	private static void setStatic(Class type, String name, Object value)
	{
		try
		{
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Starts the game and its frame loop. */
	public static GameHost start()
	{
		return new GameHost();
	}

	/** Lets real time pass while the main Looper runs its messages. */
	public void waitMs(long ms)
	{
		long end = System.currentTimeMillis() + ms;
		do
		{
			// Fake Looper time and real time advance together in 10 ms steps, and the loop runs at
			// least once, even for 0.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/**
	 * Lets time pass until the condition holds on two looks a few frames apart (the loop thread changes the state
	 * in steps); fails after timeoutMs.
	 */
	public void waitFor(String what, BooleanSupplier condition, long timeoutMs)
	{
		long end = System.currentTimeMillis() + timeoutMs;
		while (true)
		{
			if (condition.getAsBoolean())
			{
				// The condition must still hold three frames later; the deadline also bounds this
				// wait.
				int frame = view.getFrameCount();
				while (view.getFrameCount() < frame + 3 && System.currentTimeMillis() < end)
				{
					waitMs(20);
				}
				if (condition.getAsBoolean())
				{
					return;
				}
			}
			if (System.currentTimeMillis() > end)
			{
				// The scene chain shows where the game stood when the wait gave up.
				throw new AssertionError("timed out waiting for " + what + "; scenes: " + chain());
			}
			waitMs(20);
		}
	}

	private static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		} catch (InterruptedException e)
		{
			// Restores the interrupt flag that catching cleared.
			Thread.currentThread().interrupt();
		}
	}

	private void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
		{
			// Kept so MOVE and UP carry the DOWN event's time, as one gesture.
			downTime = now;
		}
		MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// Each event gets 30 ms for the loop thread to react.
		waitMs(30);
	}

	public void tap(int x, int y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(100);
	}

	/** Presses at (x1, y1), moves to (x2, y2) in steps, and lets go there. */
	public void drag(int x1, int y1, int x2, int y2)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		int steps = 10;
		for (int i = 1; i <= steps; i++)
		{
			// Float division, so steps do not truncate: from 0 to 100, step 3 is at 30.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / (float) steps, y1 + (y2 - y1) * i / (float) steps);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitMs(100);
	}

	public void key(int keyCode)
	{
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		waitMs(30);
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		waitMs(100);
	}

	public void type(String text)
	{
		// Text arrives as if committed by a keyboard through the view's input connection.
		view.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
		waitMs(100);
	}

	/** The last frame the loop posted, copied. */
	public Bitmap frame()
	{
		BitmapHolder holder = (BitmapHolder) view.getHolder();
		synchronized (holder.posted)
		{
			// Copied under the posting lock, so the caller keeps a stable frame.
			return holder.posted.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	public void saveFrame(File file) throws Exception
	{
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally
		{
			out.close();
		}
	}

	public Scene scene()
	{
		return view.getTopScreen();
	}

	/** The primary scene's class and the scenes linked over it, e.g. "StageScreen > PuzzleScreen". */
	public String chain()
	{
		StringBuilder text = new StringBuilder();
		for (Scene scene = scene(); scene != null; scene = scene.getChildScene())
		{
			if (text.length() > 0)
			{
				text.append(" > ");
			}
			text.append(scene.getClass().getSimpleName());
		}
		return text.toString();
	}

	/** The showing AlertDialog, or null. */
	public AlertDialog dialog()
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may have been dismissed, so only a showing one is returned.
		return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
	}

	public String dialogText()
	{
		AlertDialog dialog = dialog();
		if (dialog == null)
		{
			return "no dialog";
		}
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		return shadowOf(dialog).getTitle() + " | " + (message == null ? "" : message.getText());
	}

	public void button(int which)
	{
		// A dialog must be showing; otherwise dialog() is null and this throws.
		dialog().getButton(which).performClick();
		waitMs(200);
	}

	public void pause()
	{
		controller.pause();
		controller.windowFocusChanged(false);
		waitMs(100);
	}

	public void resume()
	{
		controller.resume();
		controller.windowFocusChanged(true);
		waitMs(100);
	}

	/** Stops the frame loop thread and finishes the activity. */
	public void stop()
	{
		try
		{
			// running is private to GameView, so it is cleared by reflection.
			Field running = GameView.class.getDeclaredField("running");
			running.setAccessible(true);
			running.setBoolean(view, false);
		} catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
		// The 200 ms pause lets the loop thread see the cleared flag before the activity finishes.
		sleep(200);
		activity.finish();
	}
}
