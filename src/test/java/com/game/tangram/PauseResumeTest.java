package com.game.tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyrevo.base.GameView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 12: pausing the activity opens the game's menu, stops its clock and pauses the sounds; focus back resumes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PauseResumeTest
{
	@Test
	public void pauseStopsTheGameAndItsSoundsAndResumeGoesOn() throws Exception
	{
		GameHost host = GameHost.start();
		try
		{
			// (240,176) on the mode select starts practice mode (BasicGame).
			TangramScreen game = LevelModeTest.enter(host, 176, BasicGame.class);
			// Waiting for the clock to run first tells a stopped clock apart from one that never
			// started.
			host.waitFor("the clock", () -> game.elapsedTime > 0, 10000);

			host.pause();
			assertTrue(game.menuOpen);
			assertTrue(soundsPaused());
			long stopped = game.elapsedTime;
			// Half a second with no change shows the clock is stopped.
			host.waitMs(500);
			assertEquals(stopped, game.elapsedTime);

			host.resume();
			assertFalse(game.menuOpen);
			assertFalse(soundsPaused());
			assertFalse(GameView.paused);
			host.waitFor("the clock going on", () -> game.elapsedTime > stopped, 10000);
			// the flag is static and may stay set from an earlier activity: see it set again
			host.pause();
			assertTrue(soundsPaused());
		} finally
		{
			host.stop();
		}
	}

	@Test
	public void aGameStartedAgainInTheSameProcessPausesAndResumes() throws Exception
	{
		GameHost host = GameHost.start();
		host.stop();
		// The first activity is fully ended, so the second one is a new instance in the same
		// process, where static sound state could remain from the first.
		host.controller.pause().stop().destroy();
		ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
		try
		{
			again.pause().windowFocusChanged(false);
			again.resume().windowFocusChanged(true);
			// the new activity's sound callbacks were registered and told
			assertFalse(soundsPaused());
		} finally
		{
			again.get().finish();
		}
	}

	/** The game's sound flag that onPause sets and onResume clears (it also keeps music from starting). */
	private static boolean soundsPaused() throws ReflectiveOperationException
	{
		// paused is a private static field, so the owner passed to getBoolean is null.
		Field paused = SoundManager.class.getDeclaredField("paused");
		paused.setAccessible(true);
		return paused.getBoolean(null);
	}
}
