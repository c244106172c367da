package com.game.tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
			host.waitMs(6000);
			host.tap(355, 110);
			assertTrue(poll(host, () -> host.chain().endsWith("LevelSelectScreen")));
			host.waitMs(1000);
			host.tap(240, 176);
			assertTrue(poll(host, () -> host.scene() instanceof BasicGame));
			TangramScreen game = (TangramScreen) host.scene();
			assertTrue(poll(host, () -> game.elapsedTime > 0));

			host.pause();
			assertTrue(game.menuOpen);
			assertTrue(soundsPaused());
			long stopped = game.elapsedTime;
			host.waitMs(500);
			assertEquals(stopped, game.elapsedTime);

			host.resume();
			assertFalse(game.menuOpen);
			assertFalse(soundsPaused());
			assertTrue(poll(host, () -> game.elapsedTime > stopped));
			// the flag is static and may stay set from an earlier activity: see it set again
			host.pause();
			assertTrue(soundsPaused());
		} finally
		{
			host.stop();
		}
	}

	/** The game's sound flag that onHide sets and onShow clears (it also keeps music from starting). */
	private static boolean soundsPaused() throws ReflectiveOperationException
	{
		Field paused = SoundManager.class.getDeclaredField("paused");
		paused.setAccessible(true);
		return paused.getBoolean(null);
	}

	interface Check
	{
		boolean holds() throws Exception;
	}

	/** Polls for up to about ten seconds, letting the main Looper run. */
	static boolean poll(GameHost host, Check check) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			if (check.holds())
			{
				return true;
			}
			host.waitMs(50);
		}
		return check.holds();
	}
}
