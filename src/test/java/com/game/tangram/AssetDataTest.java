/*
 * Reads game assets with MainActivity started under Robolectric, so the host and its assets are
 * available. For each tested level, all three layers are 23 by 25, and layer 2 is emptied exactly
 * by the seven pieces in state 0 at fixed offsets from the filled area's top-left corner. The font
 * and render profiles give positive values and well-formed rects. The image index keeps each
 * piece's rotated body names consecutive and its shadow names in pairs.
 */
package com.game.tangram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.Bounds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The level files, profiles and image index as the game reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetDataTest
{
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp()
	{
		// Gives every media source a 60000 ms length, so the game's players can be prepared during
		// setup.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Finishes with no further lifecycle calls: destroying clears process-wide state the next start needs. */
	@After
	public void finish()
	{
		// No destroy call follows the finish.
		controller.get().finish();
	}

	@Test
	public void levelsAreSolvedByTheSevenPiecesAtTheClassicOffsets()
	{
		// Row and column offsets of each piece type's shape, measured from the top-left corner of
		// the filled area.
		int[][] offsets = {{0, 0}, {0, 0}, {0, 6}, {2, 4}, {4, 2}, {6, 0}, {4, 4}};
		for (int id : new int[] {1, 57, 200, 10000})
		{
			Level level = new Level(id);
			for (int layer = 0; layer < 3; layer++)
			{
				assertEquals(23, level.getLayer(layer).length);
				assertEquals(25, level.getLayer(layer)[0].length);
			}
			int[][] board = level.getLayer(2);
			// Both start past the grid. top becomes the smallest filled row and left the smallest
			// filled column, each found on its own.
			int top = 23, left = 25;
			for (int cell = 0; cell < 23 * 25; cell++)
			{
				// cell / 25 is the row and cell % 25 the column, so cell 52 is row 2, column 2.
				if (board[cell / 25][cell % 25] != 0)
				{
					top = Math.min(top, cell / 25);
					left = Math.min(left, cell % 25);
				}
			}
			// subtract each piece in state 0 as TangramPiece.tryPlace does: no cell may go below zero
			for (int type = 0; type < 7; type++)
			{
				int[][] shape = PieceShapes.getShape(type, 0);
				for (int r = 0; r < shape.length; r++)
				{
					for (int c = 0; c < shape[r].length; c++)
					{
						// For example, type 2's cell (r, c) lands at row top + r and column left +
						// 6 + c.
						int row = top + offsets[type][0] + r, col = left + offsets[type][1] + c;
						board[row][col] -= shape[r][c];
						assertTrue("level " + id + " piece " + type, board[row][col] >= 0);
					}
				}
			}
			for (int[] row : board)
			{
				// An all-zero board means the pieces cover layer 2 exactly, with nothing left
				// over.
				assertArrayEquals("level " + id, new int[25], row);
			}
			// the target itself is kept for the next try
			assertEquals(5, level.getLayer(0)[top][left]);
		}
	}

	@Test
	public void profilesGiveEveryFieldTheGameReads()
	{
		// FontConfig is set up from the current host before its instance is read.
		FontConfig.init(WindowRegistry.getCurrentHost());
		FontConfig font = FontConfig.getInstance();
		RenderSettings settings = new RenderSettings(new ProfileStringLoader(WindowRegistry.getCurrentHost(), 2));
		// a missing key reads as -1 or null
		for (int value : new int[] {font.helpFontSize, font.aboutFontSize, font.rankUserNameFontSize, font.rankScoreFontSize,
				settings.trayOverlap, settings.labelY, settings.shadowBias, settings.labelPos.x, settings.labelPos.y, settings.timerPos.x,
				settings.timerPos.y})
		{
			// Requiring a positive value rules out both -1 and zero.
			assertTrue(value > 0);
		}
		for (Bounds rect : new Bounds[] {font.r1, font.r2, settings.r1, settings.r2, settings.r3, settings.r4, settings.r5,
				settings.nameFieldRect})
		{
			// The rect's text in the message names the one that failed.
			assertTrue(rect.toString(), rect.x >= 0 && rect.y >= 0 && rect.width > 0 && rect.height > 0);
		}
	}

	@Test
	public void everyImageNameTheGameLooksUpIsIndexed()
	{
		String[] angles = {"000", "045", "090", "135", "180", "225", "270", "315"};
		assertEquals(29, ImageLoader.indexOfResource("body.board.t0r000"));
		for (int type = 0; type < 7; type++)
		{
			// the game adds the state to the index of r000 (type 3 only 0 and 1; type 5 names its first four)
			int body = ImageLoader.indexOfResource("body.board.t" + type + "r000");
			// Two names for type 3, four for type 5, eight for each other type.
			for (int state = 0; state < (type == 3 ? 2 : type == 5 ? 4 : 8); state++)
			{
				// For example, type 0 state 2 means t0r090 must be index 29 + 2 = 31.
				assertEquals(body + state, ImageLoader.indexOfResource("body.board.t" + type + "r" + angles[state]));
			}
			int shadow = ImageLoader.indexOfResource("body.shadow.t" + type + "r000");
			// Each type has two shadow names, counted from 86, so type 3's start at 92.
			assertEquals(86 + 2 * type, shadow);
			assertEquals(shadow + 1, ImageLoader.indexOfResource("body.shadow.t" + type + "r045"));
		}
		// Together with the loop, this puts t6r000 at 71, seven below.
		assertEquals(78, ImageLoader.indexOfResource("body.board.t6r315"));
	}
}
