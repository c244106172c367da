/*
 * Plays challenge mode end to end through GameHost: it taps screen points and waits on scene
 * chains and dialogs. It checks the ranking both in RankScene.records and in the ChallengeRank
 * record store, where record id n holds row n-1 as two UTF strings, a name and then a score. It
 * covers a new top-three score named on entry, the time-out dialogs with and without delay items,
 * and the order in which addRecord inserts scores. Static item and ranking state is reset before
 * each test, and a started host's frame loop is stopped after.
 */
package com.game.tangram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;

import app.recordstore.RecordStore;

import com.cyrevo.module.Point2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Challenge mode (job 8): ranking, timed run, time-out dialogs, name entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChallengeTest
{
	/**
	 * Null in tests that start no host.
	 */
	private GameHost host;

	@Before
	public void setUp() throws Exception
	{
		// These statics outlive an activity in one JVM, so each test starts with empty item counts
		// and ranking rows.
		MainActivity.itemCounts = new int[3];
		RankScene.records = new String[3][2];
	}

	@After
	public void tearDown()
	{
		// highScoresEnterInOrder starts no host, so there is nothing to stop.
		if (host != null)
		{
			host.stop();
		}
	}

	private void await(String what, BooleanSupplier condition)
	{
		// The dialog text goes into the failure message; each wait gives up after 20000 ms.
		host.waitFor(what + " (" + host.dialogText() + ")", condition, 20000);
	}

	/** Menu, mode select, Challenge: the ranking; then Play: a running TimedGame. */
	private TimedGame startRun()
	{
		host = GameHost.start();
		// 6000 ms lets the start screens pass before the first tap.
		host.waitMs(6000);
		host.tap(355, 110);
		host.waitMs(800);
		openRanking();
		host.tap(270, 670);
		// The run counts as started once the intro tween is gone and the board tween exists.
		await("the timed game", () -> host.scene() instanceof TimedGame && ((TimedGame) host.scene()).introTween == null
				&& ((TimedGame) host.scene()).boardTween != null);
		return (TimedGame) host.scene();
	}

	private void openRanking()
	{
		host.tap(240, 242);
		await("the ranking", () -> host.chain().equals("StageScreen > RankScene"));
	}

	/** Lets the game's clock run out on its next frame (instead of waiting 3 minutes). */
	private void runOut(TimedGame game, int points)
	{
		// The task runs on the loop thread, so both fields change between frames. elapsedTime
		// counts down from 180000, so 1 leaves one millisecond.
		host.view.queueTask(() -> {
			game.points = points;
			game.elapsedTime = 1;
		});
		await("the time-out dialog", () -> host.dialog() != null);
	}

	/** Taps the name dialog open over the new-record screen, types the name and presses OK. */
	private void enterName(TimedGame game, String name)
	{
		await("the new-record screen", () -> game.getChildScene() instanceof NameEntryScreen);
		host.tap(240, 500);
		await("the name dialog", () -> game.getChildScene() instanceof NameInputDialog);
		NameInputDialog dialog = (NameInputDialog) game.getChildScene();
		host.type(name);
		Point2 ok = dialog.okButton.getAbsolutePosition();
		// Taps the centre of the OK button, using its absolute position plus half its size.
		host.tap(ok.x + dialog.okButton.getWidth() / 2, ok.y + dialog.okButton.getHeight() / 2);
		await("the ranking after the name", () -> host.chain().equals("StageScreen > RankScene"));
	}

	private static String[] stored(int id) throws Exception
	{
		// Opened with false, so a missing store is not created.
		RecordStore store = RecordStore.open("ChallengeRank", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
		String[] row = { in.readUTF(), in.readUTF() };
		store.close();
		return row;
	}

	@Test
	public void newRecordIsNamedSavedAndShownAndKept() throws Exception
	{
		TimedGame game = startRun();
		// The third seeded row holds 2500, the score to beat.
		assertArrayEquals(new String[] { "Christ", "2500" }, RankScene.records[2]);
		// The clock counts down from 180000 ms, three minutes, and some of it has already run.
		assertTrue(game.elapsedTime > 170000 && game.elapsedTime <= 180000);

		// 13000 beats the second row's 12500, so it takes row 1 and pushes that row down to 2.
		runOut(game, 13000);
		host.button(AlertDialog.BUTTON_NEGATIVE);
		enterName(game, "Ann");

		assertArrayEquals(new String[] { "Ann", "13000" }, RankScene.records[1]);
		assertArrayEquals(new String[] { "Barton", "12500" }, RankScene.records[2]);
		assertEquals(1, RankScene.highlightRow);
		// Row 1 is stored as record id 2.
		assertArrayEquals(new String[] { "Ann", "13000" }, stored(2));

		// a restart starts with empty rows: the ranking reads them back from the store
		RankScene.records = new String[3][2];
		// Back leaves the game; the taps that follow reopen the ranking with fresh rows.
		host.key(android.view.KeyEvent.KEYCODE_BACK);
		host.tap(355, 110);
		host.waitMs(800);
		openRanking();
		assertArrayEquals(new String[] { "Ann", "13000" }, RankScene.records[1]);
		assertEquals(1, MainActivity.itemCounts[1]);
	}

	@Test
	public void timeOutOffersToBuyOrUseDelayItemsAndEmptyNameIsPlayer() throws Exception
	{
		TimedGame game = startRun();
		Context app = RuntimeEnvironment.getApplication();

		// no items: message 3 offers to buy one; the stand-in answers unpaid, the clock stays out
		runOut(game, 0);
		assertTrue(host.dialogText(), host.dialogText().endsWith(app.getString(R.string.itemContent)));
		host.button(AlertDialog.BUTTON_POSITIVE);
		assertTrue(host.dialogText(), host.dialogText().contains("-1"));
		host.waitMs(300);
		assertEquals(0, game.elapsedTime);
		assertEquals(3, MainActivity.itemState);
		assertEquals(0, MainActivity.itemTime);

		// Retry in the in-game menu starts a new run; with items message 5 offers to use one:
		// OK refills the clock and spends one
		host.dialog().dismiss();
		await("the in-game menu", () -> game.state == 1 && game.boardTween.isAtTarget());
		host.tap(307, 632);
		await("a new run", () -> game.introTween == null && MainActivity.itemState == 0 && game.elapsedTime > 170000);
		// With two items, the time-out dialog shows the count instead of offering to buy one.
		MainActivity.itemTime = 2;
		runOut(game, 0);
		assertTrue(host.dialogText(), host.dialogText().contains(" 2 "));
		host.button(AlertDialog.BUTTON_POSITIVE);
		await("the refilled clock", () -> game.elapsedTime > 170000);
		// One item is spent, in memory and in the "item" preferences under ITEM_TIME.
		assertEquals(1, MainActivity.itemTime);
		assertEquals(1, app.getSharedPreferences("item", 0).getInt("ITEM_TIME", 0));

		// Cancel ends the run; a top-3 score with an empty name is saved as "Player"
		await("play again", () -> !game.menuOpen);
		// 2600 beats only the third row's 2500, so it takes row 2.
		runOut(game, 2600);
		host.button(AlertDialog.BUTTON_NEGATIVE);
		enterName(game, "");
		assertArrayEquals(new String[] { "Player", "2600" }, RankScene.records[2]);
		// Row 2 is stored as record id 3.
		assertArrayEquals(new String[] { "Player", "2600" }, stored(3));
		assertEquals(1, MainActivity.itemTime);
	}

	@Test
	public void highScoresEnterInOrder() throws Exception
	{
		// No host runs here, so RecordStore needs the context set directly.
		RecordStore.setContext(RuntimeEnvironment.getApplication());
		RecordStore store = RecordStore.open("ChallengeRank", true);
		String[][] seed = { { "Allen", "67500" }, { "Barton", "12500" }, { "Christ", "2500" } };
		for (int i = 0; i < 3; i++)
		{
			RankScene.records[i] = seed[i].clone();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(seed[i][0]);
			out.writeUTF(seed[i][1]);
			store.addRecord(bytes.toByteArray(), bytes.size());
		}
		store.close();

		// Only a score above the lowest row's 2500 counts; an equal score does not.
		assertFalse(RankScene.isHighScore(2500));
		assertTrue(RankScene.isHighScore(2501));

		RankScene.highlightRow = -1;
		// An equal score is not entered, so highlightRow keeps its -1 and the last row is
		// unchanged.
		RankScene.addRecord("Low", "2500");
		assertEquals(-1, RankScene.highlightRow);
		assertArrayEquals(seed[2], RankScene.records[2]);

		// 3000 beats only the last row, so it replaces 2500 at row 2.
		RankScene.addRecord("Mid", "3000");
		assertEquals(2, RankScene.highlightRow);
		// 70000 tops the list: every row moves down one and 3000 falls off.
		RankScene.addRecord("Top", "70000");
		assertEquals(0, RankScene.highlightRow);
		String[][] expected = { { "Top", "70000" }, { "Allen", "67500" }, { "Barton", "12500" } };
		for (int i = 0; i < 3; i++)
		{
			assertArrayEquals(expected[i], RankScene.records[i]);
			// The store is rewritten too: row i sits in record i + 1.
			assertArrayEquals(expected[i], stored(i + 1));
		}
	}
}
