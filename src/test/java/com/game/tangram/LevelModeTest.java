/*
 * Drives level mode of the running game through GameHost: taps open the mode select and the level
 * tray, tiles are dragged onto the board, and the tests check saved progress, saved layouts, tray
 * locks and the column-row label. The static helpers serve the other mode tests too. solve relies
 * on awaitBoard and buttons, so it needs a TangramScreen that is showing its tray. reset clears
 * the static unlock flag and item counts before each test, and stop ends the host after it.
 */
package com.game.tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.cyrevo.module.Bounds;
import com.cyrevo.module.Component;
import com.cyrevo.module.Container;
import com.cyrevo.module.Point2;
import com.cyrevo.pager.Pager;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Level mode (mode 4): the level tray, LevelScreen, saved progress and boards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelModeTest
{
	/** (row, col) of each piece, state 0, inside the 8x8 target block of every level. */
	static final int[][] OFFSETS = { { 0, 0 }, { 0, 0 }, { 0, 6 }, { 2, 4 }, { 4, 2 }, { 6, 0 }, { 4, 4 } };

	private GameHost host;

	@Before
	public void reset()
	{
		// Both fields are static, so without this reset an unlock or a demo count from an earlier
		// test in the same process would carry in.
		MainActivity.unlocked = false;
		MainActivity.itemCounts = new int[3];
	}

	@After
	public void stop()
	{
		if (host != null)
		{
			host.stop();
		}
	}

	/** Starts the game, opens the mode select and taps a mode; returns the scene it opens. */
	static TangramScreen enter(GameHost host, int modeY, Class<?> scene)
	{
		// Tap (355, 110) opens the mode select, whose mode buttons sit at x 240. Callers pass
		// modeY 386 for the level tray, 176 for practice and 314 for random mode. The fixed waits
		// let each overlay appear before the next tap.
		host.waitFor("the main menu", () -> host.scene() instanceof StageScreen, 15000);
		host.waitMs(300);
		host.tap(355, 110);
		host.waitMs(800);
		host.tap(240, modeY);
		host.waitFor(scene.getSimpleName(), () -> scene.isInstance(host.scene()), 20000);
		host.waitMs(300);
		return host.scene() instanceof TangramScreen ? (TangramScreen) host.scene() : null;
	}

	/** Waits until the game shows its tray (state 0) or its result buttons (state 2) at rest. */
	static void awaitBoard(GameHost host, TangramScreen game, int state)
	{
		host.waitFor("state " + state, () -> game.trayArea != null && game.introTween == null && game.state == state
				&& game.boardTween.isAtTarget(), 20000);
	}

	static Component[] buttons(TangramScreen game)
	{
		// In state 0 these children are the seven tray tiles; in state 2 they are the result
		// buttons, where the tests use index 0 as Next and index 2 as Menu.
		return ((Container) game.boardLayer.getFirstChild()).getChildArray();
	}

	static void tapCentre(GameHost host, Component c)
	{
		Point2 at = c.getAbsolutePosition();
		host.tap(at.x + c.getWidth() / 2, at.y + c.getHeight() / 2);
	}

	/** Drags the seven tray tiles onto the level's 8x8 block, as a player would. */
	static void solve(GameHost host, TangramScreen game)
	{
		awaitBoard(host, game, 0);
		// Finds the top-left occupied cell of the target layer. 99 exceeds any grid index, so an
		// empty layer would leave both at 99 and send every drag off the board.
		int[][] target = game.currentLevel.getLayer(0);
		int top = 99;
		int left = 99;
		for (int r = 0; r < target.length; r++)
		{
			for (int c = 0; c < target[r].length; c++)
			{
				if (target[r][c] != 0)
				{
					top = Math.min(top, r);
					left = Math.min(left, c);
				}
			}
		}
		Component[] tiles = buttons(game);
		for (int t = 0; t < 7; t++)
		{
			Point2 at = tiles[t].getAbsolutePosition();
			int x = at.x + tiles[t].getWidth() / 2;
			int y = at.y + tiles[t].getHeight() / 2;
			// Each tile is pressed at its centre and moved by the distance from its top-left
			// corner to its target cell, with cellHeight serving for both axes: with cellHeight
			// 16, left 3 and tile 2's column offset 6, the corner lands at boardArea.x + 144.
			host.drag(x, y, x + game.boardArea.x + (left + OFFSETS[t][1]) * game.cellHeight - at.x,
					y + game.boardArea.y + (top + OFFSETS[t][0]) * game.cellHeight - at.y);
		}
		awaitBoard(host, game, 2);
		// the result buttons answer once the result dialog has popped in
		host.waitFor("the result dialog", () -> game.getChildScene() instanceof AnimatedSprite
				&& !((AnimatedSprite) game.getChildScene()).isAnimating(), 20000);
	}

	/** The "left-right" text of the game's level label. */
	static String label(TangramScreen game) throws Exception
	{
		LevelLabel label = (LevelLabel) game.uiLayer.getFirstChild();
		return field(label, "leftNumber") + "-" + field(label, "rightNumber");
	}

	static Object field(Object owner, String name) throws Exception
	{
		// getDeclaredField sees only the owner's own runtime class, so an inherited field throws
		// NoSuchFieldException.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static void assertActivateDialogUnpaid(GameHost host)
	{
		host.waitFor("activate dialog", () -> host.dialog() != null, 20000);
		// dialogText joins title and message with " | ". The first positive answer tries a payment
		// whose failure text ends in "-1" and leaves the game locked; the second positive closes
		// that result.
		assertEquals(host.activity.getString(R.string.tipTitle) + " | " + host.activity.getString(R.string.demoContent),
				host.dialogText());
		host.button(android.app.AlertDialog.BUTTON_POSITIVE);
		assertTrue(host.dialogText(), host.dialogText().endsWith("-1"));
		assertFalse(MainActivity.unlocked);
		host.button(android.app.AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void trayOpensLevelSolveSavesAndNextGoesOn() throws Exception
	{
		// as a visit to challenge mode leaves it: level mode must set its own demo state
		MainActivity.demoState = 1;
		host = GameHost.start();
		enter(host, 386, TangramScreen2.class);
		host.tap(125, 170);
		host.waitFor("LevelScreen", () -> host.scene() instanceof LevelScreen, 20000);
		TangramScreen game = (TangramScreen) host.scene();
		assertEquals("1-1", label(game));
		solve(host, game);
		assertEquals(1, LevelScreen.loadFinishedLevel());
		assertEquals(7, LevelScreen.loadBoardLayout(1).size());

		tapCentre(host, buttons(game)[0]);
		awaitBoard(host, game, 0);
		assertEquals(2, game.currentLevel.levelId);
		assertEquals("1-2", label(game));
		solve(host, game);
		tapCentre(host, buttons(game)[0]);
		// A second Next hits the demo limit, so the level stays at 2.
		assertActivateDialogUnpaid(host);
		assertEquals(2, game.currentLevel.levelId);

		// Menu: back to a new tray, where level 3 is open but needs the full game
		tapCentre(host, buttons(game)[2]);
		host.waitFor("tray", () -> host.scene() instanceof TangramScreen2, 20000);
		// maxLevel holds the last finished level. The cell at (125, 320) is level 3, one past it
		// and open, yet it brings up the activation dialog with level 3 and label 1-3.
		assertEquals(2, ((TangramScreen2) host.scene()).maxLevel);
		host.tap(125, 320);
		host.waitFor("dialog 2", () -> host.dialog() != null, 20000);
		assertEquals(3, host.activity.engine.startValue);
		assertEquals("1-3", host.activity.engine.column + "-" + host.activity.engine.row);
		assertActivateDialogUnpaid(host);
		host.tap(240, 740);
		host.waitFor("menu", () -> host.scene() instanceof StageScreen, 20000);
	}

	@Test
	public void trayPagesAndOpensOnlyOnTapOfAnOpenCell() throws Exception
	{
		host = GameHost.start();
		enter(host, 386, TangramScreen2.class);
		TangramScreen2 tray = (TangramScreen2) host.scene();
		// Next from page 0 gives 1; two taps on previous give 0 and then wrap to 9, and next from
		// 9 wraps to 0, so the tray has ten pages.
		Field page = Pager.class.getDeclaredField("currentIndex");
		page.setAccessible(true);
		host.tap(400, 50);
		host.waitFor("page 1", () -> getInt(page, tray.trayView) == 1, 20000);
		host.tap(60, 50);
		host.tap(60, 50);
		host.waitFor("page 9 (looped)", () -> getInt(page, tray.trayView) == 9, 20000);
		host.tap(400, 50);
		host.waitFor("page 0", () -> getInt(page, tray.trayView) == 0, 20000);
		host.waitMs(500);

		host.drag(125, 300, 125, 150); // a drag scrolls the column, it does not open the cell
		host.tap(355, 170); // locked
		host.waitMs(500);
		assertSame(tray, host.scene());
		assertNull(host.dialog());
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitFor("menu", () -> host.scene() instanceof StageScreen, 20000);
	}

	private static int getInt(Field f, Object o)
	{
		try
		{
			return f.getInt(o);
		} catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void progressMovesForwardBoardReadsBackAndLocksFollow() throws Exception
	{
		host = GameHost.start();
		assertEquals(0, LevelScreen.loadFinishedLevel());
		assertNull(LevelScreen.loadBoardLayout(7));
		LevelScreen screen = new LevelScreen();
		screen.trayArea = new Bounds(0, 80, 480, 470);
		TangramPiece a = new TangramPiece(screen, 3, 32, 48);
		TangramPiece b = new TangramPiece(screen, 5, 64, 16);
		screen.pieces.add(a);
		screen.pieces.add(b);
		// Each showResultDialog saves progress: finishing 7 and then replaying 3 keeps 7, since
		// the finished level only moves forward, and level 7's layout holds the two pieces in list
		// order.
		for (int id : new int[] { 7, 3 })
		{
			screen.currentLevel = new Level(id);
			screen.showResultDialog();
		}
		assertEquals(7, LevelScreen.loadFinishedLevel()); // replaying level 3 kept 7
		ArrayList saved = LevelScreen.loadBoardLayout(7);
		assertEquals(2, saved.size());
		SavedPiece second = (SavedPiece) saved.get(1);
		assertEquals(b.bodyId + "," + b.posX + "," + b.posY, second.type + "," + second.x + "," + second.y);
		// A saved piece's type is its bodyId, here the state-0 image index of type 3.
		assertEquals(ImageLoader.indexOfResource("body.board.t3r000"), ((SavedPiece) saved.get(0)).type);

		// levels up to the last finished + 1 (here 8) open; the rest are locked and silent
		TangramScreen2 tray = new TangramScreen2();
		assertEquals(7, tray.maxLevel);
		// With 8 the highest open level, the pair built with (1, 4) gets both cells and two
		// different panel images, while (1, 5) and (2, 1) get no cells and the same image twice.
		LevelPair open = new LevelPair(tray, null, 1, 4);
		LevelPair locked = new LevelPair(tray, null, 1, 5);
		assertNotNull(open.westCell);
		assertNotNull(open.eastCell);
		assertNotSame(open.eastPanel.getFirst(), open.eastPanel.getSecond());
		assertNull(locked.westCell);
		assertNull(locked.eastCell);
		assertSame(locked.westPanel.getFirst(), locked.westPanel.getSecond());
		assertNull(new LevelPair(tray, null, 2, 1).westCell);

		// level number <-> column-row label: Next's label maps back to the level it loads
		LevelScreen next = new LevelScreen();
		LevelConfig start = new LevelConfig();
		start.column = 1;
		start.row = 1;
		next.levelRequest = start;
		next.setupLayers();
		// Ids 19, 20, 39, 40 and 199 sit at column ends: with 20 rows per column, level 21 labels
		// as 2-1, level 40 as 2-20 and level 200 as 10-20.
		for (int id : new int[] { 1, 19, 20, 21, 39, 40, 199 })
		{
			next.currentLevel = new Level(id);
			next.nextLevel();
			String[] cr = label(next).split("-");
			int col = Integer.parseInt(cr[0]);
			int row = Integer.parseInt(cr[1]);
			assertTrue(label(next), row >= 1 && row <= 20);
			assertEquals(id + 1, TangramScreen2.toLevelId(col, row));
			assertEquals(id + 1, next.introView.board.levelId);
		}
		assertEquals(23, TangramScreen2.toLevelId(2, 3));
	}
}
