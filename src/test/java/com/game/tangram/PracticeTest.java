package com.game.tangram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrevo.module.Component;
import com.cyrevo.module.Container;
import com.cyrevo.module.Point2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 7: practice mode played by touch on the running game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PracticeTest
{
	private static void tapCentre(GameHost host, Component c)
	{
		Point2 p = c.getAbsolutePosition();
		host.tap(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
	}

	@Test
	public void sevenTilesDraggedOntoTheSquareSolveTheLevelAndNextCloses() throws Exception
	{
		GameHost host = GameHost.start();
		try
		{
			TangramScreen game = LevelModeTest.enter(host, 176, BasicGame.class);
			// the level has slid in once the clock runs; then the tray slides up
			host.waitFor("the clock", () -> game.elapsedTime > 0, 20000);
			host.waitFor("the tray", () -> game.boardTween.isAtTarget(), 20000);
			// Practice plays level 10000, the square whose row and column TangramPieceTest works
			// out.
			assertEquals(10000, game.currentLevel.levelId);

			Component[] tiles = ((Container) game.boardLayer.getFirstChild()).getChildArray();
			for (int type = 0; type < 7; type++)
			{
				// the piece appears at its tile and moves with the finger; its cell on screen in the square:
				int x = game.boardArea.x + (TangramPieceTest.COL + TangramPieceTest.OFFSETS[type][1]) * game.cellHeight;
				int y = game.boardArea.y + (TangramPieceTest.ROW + TangramPieceTest.OFFSETS[type][0]) * game.cellHeight;
				Point2 tile = tiles[type].getAbsolutePosition();
				int pressX = tile.x + tiles[type].getWidth() / 2;
				int pressY = tile.y + tiles[type].getHeight() / 2;
				// Dragging from the tile centre by (cell - tile corner) puts the piece's corner on
				// its cell.
				host.drag(pressX, pressY, pressX + x - tile.x, pressY + y - tile.y);
				// Each drop adds exactly one piece, so a drop that misses shows up at the step
				// where it happens.
				assertEquals(type + 1, game.pieces.size());
			}
			// After the seventh piece, input is locked and the 25-wide target layer is all zeros:
			// the level is solved.
			assertTrue(game.inputLocked);
			for (int[] row : game.currentLevel.getLayer(2))
			{
				assertArrayEquals(new int[25], row);
			}
			long time = game.elapsedTime;
			assertTrue(time > 0);
			host.waitFor("the result dialog", () -> game.getChildScene() instanceof PauseScreen
				&& !((PauseScreen) game.getChildScene()).isAnimating() && game.state == 2 && game.boardTween.isAtTarget(), 20000);
			// The clock stopped at the solve and stays stopped while the result dialog pops in.
			assertEquals(time, game.elapsedTime);

			// the result menu's Next at the last practice level goes back to the main menu
			tapCentre(host, ((Container) game.boardLayer.getFirstChild()).getChildArray()[0]);
			host.waitFor("the main menu", () -> host.scene() instanceof StageScreen, 20000);
		} finally
		{
			host.stop();
		}
	}
}
