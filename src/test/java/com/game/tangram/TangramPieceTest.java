/*
 * Tests piece rules directly on a BasicGame built after a fresh process and activity setup, with
 * no frame loop running. at builds a piece at a grid cell, converted to pixels by cellHeight, and
 * inSquare puts each type at its state-0 offset inside the target square. Layer 0 of the level is
 * the target and layer 2 the cells still uncovered. tryPlace subtracts a fitting piece from layer
 * 2, and undoPlacement or takeBackPiece restores it.
 */
package com.game.tangram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyrevo.module.Container;
import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.Point2;
import com.cyrevo.module.sprite.ResourceSprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The piece rules of practice mode on BasicGame's level 10000 (the 8x8 square of 5s at grid row 1 + N % 14,
 * col 1 + N / 14 % 16), the screen laid out by its own onResume, no frame loop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TangramPieceTest
{
	/**
	 * 10000 % 14 = 4 and 10000 / 14 % 16 = 714 % 16 = 10, so the square's corner is at row 5,
	 * column 11.
	 */
	static final int ROW = 1 + 10000 % 14;
	static final int COL = 1 + 10000 / 14 % 16;
	/** (row, col) of each piece type in the square, state 0. */
	static final int[][] OFFSETS = { { 0, 0 }, { 0, 0 }, { 0, 6 }, { 2, 4 }, { 4, 2 }, { 6, 0 }, { 4, 4 } };

	private BasicGame game;

	@Before
	public void setUp() throws Exception
	{
		GameHost.freshProcess();
		// Every data source gets media info, 60000 ms long with no preparation delay, which
		// ShadowMediaPlayer needs for a source the game plays.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Robolectric.buildActivity(MainActivity.class).setup();
		// practice, as StartLevelOneListener sets it before building the game
		MainActivity.demoState = 0;
		game = new BasicGame();
		// onResume lays out the screen, giving cellHeight, boardArea and trayArea their values.
		game.onResume();
	}

	private TangramPiece at(int type, int row, int col)
	{
		return new TangramPiece(game, type, col * game.cellHeight, row * game.cellHeight);
	}

	private TangramPiece inSquare(int type)
	{
		return at(type, ROW + OFFSETS[type][0], COL + OFFSETS[type][1]);
	}

	private int[][] copy(int[][] grid)
	{
		int[][] out = new int[grid.length][];
		for (int i = 0; i < grid.length; i++)
		{
			out[i] = grid[i].clone();
		}
		return out;
	}

	@Test
	public void tryPlaceFitsSubtractsOnceAndTheSeventhPieceSolves()
	{
		int[][] layer = game.currentLevel.getLayer(2);
		assertEquals(16, game.cellHeight);
		assertEquals(5, layer[ROW][COL]);
		int[][] before = copy(layer);

		// A misfit still leaves the piece pending, so undoPlacement must clear it, and the layer
		// stays whole. A piece above the grid, at row -1, is rejected without becoming pending.
		TangramPiece misfit = at(1, ROW, COL - 1);
		assertFalse(misfit.tryPlace());
		assertTrue(misfit.pending);
		misfit.undoPlacement();
		assertFalse(misfit.pending);
		assertArrayEquals(before, layer);
		TangramPiece outside = at(2, -1, COL);
		assertFalse(outside.tryPlace());
		assertFalse(outside.pending);
		assertArrayEquals(before, layer);

		// itemCounts is static and the solve adds one at index 0, so the counts are put back in
		// finally.
		int[] counts = MainActivity.itemCounts.clone();
		try
		{
			for (int type = 0; type < 7; type++)
			{
				TangramPiece piece = inSquare(type);
				game.selectedPiece = piece;
				assertFalse(game.inputLocked);
				assertTrue(piece.tryPlace());
				assertTrue(piece.pending && piece.fits);
				assertNull(game.selectedPiece);
				if (type == 0)
				{
					// the corner cell lost the piece's half cell (2) once, a second tryPlace only answers
					assertEquals(3, layer[ROW][COL]);
					assertTrue(piece.tryPlace());
					assertEquals(3, layer[ROW][COL]);
				}
			}
			// After all seven pieces, every row of the 25-column layer is zero, input locks and
			// the result scene opens.
			for (int[] row : layer)
			{
				assertArrayEquals(new int[25], row);
			}
			assertTrue(game.inputLocked);
			assertTrue(game.getChildScene() instanceof PauseScreen);
			assertEquals(counts[0] + 1, MainActivity.itemCounts[0]);
		} finally
		{
			MainActivity.itemCounts = counts;
		}
	}

	@Test
	public void takeBackPieceTakesThePieceBackAndRestoresTargetAndTile()
	{
		DualStateDrawable tile = (DualStateDrawable) ((Container) game.boardLayer.getFirstChild()).getChildArray()[3];
		tile.setFirst(new ResourceSprite(79 + 3));
		TangramPiece piece = inSquare(3);
		game.pieces.add(piece);
		assertTrue(piece.tryPlace());

		game.takeBackPiece(3);
		assertTrue(game.pieces.isEmpty());
		assertFalse(piece.pending);
		assertArrayEquals(game.currentLevel.getLayer(0), game.currentLevel.getLayer(2));
		assertEquals(ImageLoader.indexOfResource("body.board.t3r000"), ((ResourceSprite) tile.getFirst()).getResourceId());
	}

	@Test
	public void snapToGridRoundsToTheNearestCellAndClampKeepsThePieceInTheTray()
	{
		TangramPiece piece = at(4, 0, 0);
		// Snapping rounds to the nearest multiple of cellHeight 16, with halves going up: 7 gives
		// 0, 8 gives 16, 23 gives 16, 24 gives 32 and -5 gives 0.
		int[][] cases = { { 7, 0 }, { 8, 16 }, { 23, 16 }, { 24, 32 }, { -5, 0 } };
		for (int[] c : cases)
		{
			piece.posX = c[0];
			piece.posY = c[0];
			piece.snapToGrid();
			assertEquals(c[1], piece.posX);
			assertEquals(c[1], piece.posY);
		}

		// clampToBoard leaves x alone and keeps y within the tray's span in board coordinates,
		// from trayArea.y - boardArea.y to the tray bottom less the piece height.
		piece.posX = -300;
		piece.posY = -300;
		piece.clampToBoard();
		assertEquals(-300, piece.posX);
		assertEquals(game.trayArea.y - game.boardArea.y, piece.posY);
		piece.posY = 600;
		piece.clampToBoard();
		assertEquals(game.trayArea.y + game.trayArea.height - piece.height - game.boardArea.y, piece.posY);
	}

	@Test
	public void snapRotationTurnsToTheNearest45DegreeStepAroundTheAnchor()
	{
		// sin, cos of the free turn, start state, state after
		float[][] turns = { { 0.5F, 0.866F, 0, 1 }, { 0.34F, 0.94F, 0, 0 }, { 1, 0, 0, 2 }, { 0, -1, 1, 5 },
				{ -1, 0, 3, 1 }, { -0.17F, 0.98F, 6, 6 } };
		// Each turn is rounded to whole 45 degree steps that add to the state: 30 degrees turns 0
		// into 1, 20 degrees stays at 0, 90 turns 0 into 2, 180 turns 1 into 5, -90 turns 3 into 1
		// and -10 keeps 6. The free turn then resets to sin 0, cos 1, with the position unchanged.
		for (float[] turn : turns)
		{
			TangramPiece piece = at(0, 8, 8);
			piece.state = (int) turn[2];
			piece.setRotation(turn[0], turn[1]);
			Point2 pivot = piece.getPosition();
			piece.snapRotation();
			assertEquals((int) turn[3], piece.state);
			assertEquals(ImageLoader.indexOfResource("body.board.t0r000") + piece.state, piece.bodyId);
			assertTrue(piece.sin == 0 && piece.cos == 1);
			assertEquals(pivot.x, piece.getPosition().x);
			assertEquals(pivot.y, piece.getPosition().y);
		}
		// a quarter turn: the parallelogram keeps its side (4..7 stay mirrored); the square has two images
		int[][] kept = { { 5, 4, 6 }, { 5, 3, 1 }, { 3, 1, 3 } };
		// For the parallelogram, a quarter turn adds 2 within its half of the states, so 4 gives 6
		// and 3 gives 5, which wraps to 1. The square's state 3 uses the second of its two images.
		for (int[] k : kept)
		{
			TangramPiece piece = at(k[0], 8, 8);
			piece.state = k[1];
			piece.setRotation(1, 0);
			piece.snapRotation();
			assertEquals(k[2], piece.state);
		}
		TangramPiece square = at(3, 8, 8);
		square.state = 1;
		square.setRotation(1, 0);
		square.snapRotation();
		assertEquals(ImageLoader.indexOfResource("body.board.t3r000") + 1, square.bodyId);
	}

	@Test
	public void flipMirrorsOnlyTheParallelogram()
	{
		// A flip moves to the other half of the states and negates the quarter turn: state 1
		// becomes 4 + (4 - 1) % 4 = 7, and state 4 becomes 0.
		int[] mirror = { 4, 7, 6, 5, 0, 3, 2, 1 };
		for (int state = 0; state < 8; state++)
		{
			TangramPiece piece = at(5, 8, 8);
			piece.state = state;
			piece.flip();
			assertEquals(mirror[state], piece.state);
			assertEquals(ImageLoader.indexOfResource("body.board.t5r000") + mirror[state], piece.bodyId);
			piece.undoPlacement();
		}
		TangramPiece triangle = at(6, 8, 8);
		triangle.state = 3;
		triangle.flip();
		assertEquals(3, triangle.state);

		// a placed parallelogram is lifted before it turns over: the target comes back whole
		TangramPiece placed = inSquare(5);
		assertTrue(placed.tryPlace());
		placed.flip();
		placed.undoPlacement();
		assertArrayEquals(game.currentLevel.getLayer(0), game.currentLevel.getLayer(2));
	}

	@Test
	public void hitTestFollowsTheOutlineInsideTheImageBox()
	{
		// large triangle, state 0: points right, corners (0,0) (0,128) (64,64) of its 64x128 box
		TangramPiece triangle = at(0, 3, 2);
		// Placed at row 3, column 2, the box starts at (32, 48). (x + 10, y + 10) lies on the
		// upper edge, where row 10 spans x 0 to 10. (x + 60, y + 8) is inside the box but outside
		// the triangle, and x + 64 is already past the box.
		int x = triangle.posX;
		int y = triangle.posY;
		assertTrue(triangle.overlapsArea(x + 4, y + 64) && triangle.hitTest(x + 4, y + 64));
		// on its upper edge, each row counted with that row's crossings only
		assertTrue(triangle.hitTest(x + 10, y + 10));
		assertTrue(triangle.overlapsArea(x + 60, y + 8));
		assertFalse(triangle.hitTest(x + 60, y + 8));
		assertFalse(triangle.overlapsArea(x + 64, y + 64));
		assertFalse(triangle.overlapsArea(x - 1, y + 64));

		// the parallelogram leans the other way when mirrored
		TangramPiece parallelogram = at(5, 3, 2);
		x = parallelogram.posX;
		y = parallelogram.posY;
		assertTrue(parallelogram.hitTest(x + 6, y + 28));
		assertFalse(parallelogram.hitTest(x + 90, y + 28));
		parallelogram.state = 4;
		assertFalse(parallelogram.hitTest(x + 6, y + 28));
		assertTrue(parallelogram.hitTest(x + 90, y + 28));
	}
}
