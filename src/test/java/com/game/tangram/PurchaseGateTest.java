/*
 * openChallengeGate starts the game, opens the mode select, marks two challenge runs as played and
 * taps Challenge, then waits for a dialog or the ranking. The payment SDK's static paid flag
 * decides the payment answer. tearDown resets it along with the unlock flag and the run count, all
 * static, so neither test's state carries into the other.
 */
package com.game.tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import cn.egame.terminal.paysdk.EgamePay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 11: the challenge demo limit opens dialog 1; the billing stand-in decides whether the game unlocks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseGateTest
{
	private GameHost host;

	@After
	public void tearDown()
	{
		EgamePay.paid = false;
		MainActivity.unlocked = false;
		MainActivity.itemCounts[1] = 0;
		if (host != null)
		{
			host.stop();
		}
	}

	/** Menu, mode select, then Challenge after two challenge runs: message 1. */
	private void openChallengeGate() throws Exception
	{
		host = GameHost.start();
		// A fixed wait covers the splash before the menu tap.
		host.waitMs(6000);
		host.tap(355, 110);
		host.waitFor("the mode select", () -> host.chain().endsWith("LevelSelectScreen"), 10000);
		host.waitMs(1000);
		MainActivity.itemCounts[1] = 2;
		host.tap(240, 242);
		host.waitFor("a dialog or the ranking", () -> host.dialog() != null || host.chain().endsWith("RankScene"), 10000);
	}

	@Test
	public void unpaidAnswerShowsFailureAndKeepsTheGameLocked() throws Exception
	{
		openChallengeGate();
		assertEquals("提示 | 试玩结束，是否激活完整版游戏？", host.dialogText());
		host.button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("支付提示 | 支付失败，错误代码：-1", host.dialogText());
		assertFalse(MainActivity.unlocked);
		assertFalse(host.activity.getSharedPreferences("paystate", 0).contains("UNLOCK"));
		// A failed payment leaves the mode select showing.
		assertEquals("StageScreen > LevelSelectScreen", host.chain());
	}

	@Test
	public void paidAnswerUnlocksAndKeepsItAcrossARestart() throws Exception
	{
		openChallengeGate();
		EgamePay.paid = true;
		host.button(AlertDialog.BUTTON_POSITIVE);
		assertNull(host.dialog());
		assertTrue(MainActivity.unlocked);

		host.stop();
		host = null;
		// Clearing the static flag before the restart makes the later unlock come from the saved
		// state, which then skips the gate and opens the ranking directly.
		MainActivity.unlocked = false;
		openChallengeGate();
		assertTrue(MainActivity.unlocked);
		assertNull(host.dialog());
		assertEquals("StageScreen > RankScene", host.chain());
	}
}
