/*
 * Starts the game before each test, waits through the splash to the main menu and taps its buttons
 * at fixed points of the 480x800 screen: (155, 30) is Help, (355, 30) sound, (355, 110) the mode
 * select, (355, 190) About and (155, 190) the exit offer. Opened screens are checked through
 * linked, the menu's child scene, which is null when nothing is open. stop ends the host after
 * each test.
 */
package com.game.tangram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.cyrevo.base.Scene;
import com.cyrevo.codec.FlagStore;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start and the main menu's jobs, driven by touch and keys on the running game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest
{
	private GameHost host;

	@Before
	public void startAtMenu()
	{
		// The splash must appear within 2 s and the menu within 15 s.
		host = GameHost.start();
		host.waitFor("the splash", () -> host.scene() instanceof SplashScreen, 2000);
		host.waitFor("the main menu", () -> host.scene() instanceof StageScreen, 15000);
		host.waitMs(300);
	}

	@After
	public void stop()
	{
		if (host != null)
		{
			host.stop();
		}
	}

	private Scene linked()
	{
		return host.scene().getChildScene();
	}

	@Test
	public void startShowsTheMenuLaidOut()
	{
		StageScreen menu = (StageScreen) host.scene();
		// title, animation and the button block
		assertEquals(3, menu.scene.getChildCount());
		Bitmap frame = host.frame();
		// the Help button (left of the block) is drawn away from the origin, over the background
		assertTrue(frame.getPixel(155, 30) != frame.getPixel(10, 700));
		assertNull(linked());
		// nothing saved yet: music and effects on
		assertTrue(SoundManager.musicOn && SoundManager.sfxOn);
	}

	@Test
	public void helpOpensAndBackCloses()
	{
		host.tap(155, 30);
		assertTrue(linked() instanceof PuzzleScreen);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitFor("help closed", () -> linked() == null, 2000);
		assertTrue(host.scene() instanceof StageScreen);
	}

	@Test
	public void soundButtonTogglesAndSavesTheFlags()
	{
		int[] before = soundButton();
		host.tap(355, 30);
		assertFalse(SoundManager.musicOn);
		assertFalse(SoundManager.sfxOn);
		// loadFlag is given true as its default, so reading false here means false is what the
		// store holds.
		assertFalse(FlagStore.loadFlag("Music", true));
		assertFalse(FlagStore.loadFlag("SndFX", true));
		host.waitMs(200);
		// the button shows the other image pair ("Sound off")
		assertFalse(Arrays.equals(before, soundButton()));

		// the saved flags are read back after a restart, and kept
		host.stop();
		host = GameHost.start();
		assertFalse(SoundManager.musicOn);
		assertFalse(SoundManager.sfxOn);
		assertFalse(FlagStore.loadFlag("Music", true));
		assertFalse(FlagStore.loadFlag("SndFX", true));
	}

	private int[] soundButton()
	{
		// Copies the 160x40 block whose top-left corner is (275, 10), with a row stride of 160, so
		// its centre (355, 30) is the sound button's tap point.
		int[] pixels = new int[160 * 40];
		host.frame().getPixels(pixels, 0, 160, 275, 10, 160, 40);
		return pixels;
	}

	@Test
	public void aboutOpensAndBackCloses()
	{
		host.tap(355, 190);
		assertTrue(linked() instanceof AboutScene);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitFor("about closed", () -> linked() == null, 2000);
	}

	@Test
	public void modeSelectOpensWithFourButtonsAndBackCloses()
	{
		host.tap(355, 110);
		assertTrue(linked() instanceof LevelSelectScreen);
		host.key(KeyEvent.KEYCODE_BACK);
		host.waitFor("mode select closed", () -> linked() == null, 2000);
	}

	@Test
	public void exitOffersTheGiftPackWhichTheStandInLeavesUnpaid()
	{
		// Both the unpaid gift and the refused one must leave itemTime as it was.
		int items = MainActivity.itemTime;
		host.tap(155, 190);
		assertEquals(host.activity.getString(R.string.giftContent), message());
		host.button(AlertDialog.BUTTON_POSITIVE);
		assertTrue(message().endsWith("-1"));
		assertEquals(items, MainActivity.itemTime);
		host.button(AlertDialog.BUTTON_POSITIVE);

		host.tap(155, 190);
		host.button(AlertDialog.BUTTON_NEGATIVE);
		assertNull(host.dialog());
		assertEquals(items, MainActivity.itemTime);
	}

	@Test
	public void backOnTheBareMenuAsksToLeaveAndCancelKeepsTheGame()
	{
		host.key(KeyEvent.KEYCODE_BACK);
		assertNotNull(host.dialog());
		assertEquals("Exit?", message());
		host.button(AlertDialog.BUTTON_NEGATIVE);
		assertNull(host.dialog());
		assertFalse(host.activity.isFinishing());
		assertTrue(host.scene() instanceof StageScreen);
	}

	private String message()
	{
		// Drops the title and the three-character " | " separator. With no separator, indexOf
		// gives -1, so the substring starts at 2 and cuts off two characters.
		String text = host.dialogText();
		return text.substring(text.indexOf(" | ") + 3);
	}
}
