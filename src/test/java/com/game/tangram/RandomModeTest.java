/*
 * Plays random mode through LevelModeTest's helpers, with the static unlock flag and counts
 * cleared first. The label must map back through toLevelId to the current level, a solve counts in
 * itemCounts[2], and Next brings a fresh board. A second solve followed by Next reaches the demo
 * limit.
 */
package com.game.tangram;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Random mode (mode 3, PreviewScreen): random levels with their column-row label, and its demo limit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RandomModeTest
{
	private GameHost host;

	@After
	public void stop()
	{
		if (host != null)
		{
			host.stop();
		}
	}

	private static void assertLabelIsLevel(TangramScreen game) throws Exception
	{
		String[] cr = LevelModeTest.label(game).split("-");
		assertEquals(game.currentLevel.levelId, TangramScreen2.toLevelId(Integer.parseInt(cr[0]), Integer.parseInt(cr[1])));
	}

	@Test
	public void randomLevelNextFollowsAndTwoSolvesOpenTheActivateDialog() throws Exception
	{
		MainActivity.unlocked = false;
		MainActivity.itemCounts = new int[3];
		host = GameHost.start();
		TangramScreen game = LevelModeTest.enter(host, 314, PreviewScreen.class);
		assertEquals(2, MainActivity.demoState);
		assertLabelIsLevel(game);

		LevelModeTest.solve(host, game);
		assertEquals(1, MainActivity.itemCounts[2]);
		LevelModeTest.tapCentre(host, LevelModeTest.buttons(game)[0]); // Next
		LevelModeTest.awaitBoard(host, game, 0);
		assertLabelIsLevel(game);
		// The new board starts with no placed pieces.
		assertEquals(0, game.pieces.size());

		LevelModeTest.solve(host, game);
		int solved = game.currentLevel.levelId;
		LevelModeTest.tapCentre(host, LevelModeTest.buttons(game)[0]);
		LevelModeTest.assertActivateDialogUnpaid(host);
		// The unpaid answer leaves the solved level showing.
		assertEquals(solved, game.currentLevel.levelId);
	}
}
