/*
 * Runs the game as a JUnit test and replays a script of steps from the UTF-8 file named by
 * play.script, printing each step with its result. Blank lines and lines starting with # are
 * skipped; the rest are split on single spaces, and step dispatches on the first word. Touch and
 * key steps report host.chain(), shot saves target/play/<name>.png, and dialog and button report
 * the dialog text. The host stops in finally.
 */
package com.game.tangram;

import android.app.AlertDialog;
import android.view.KeyEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's launcher (profile play): runs MainActivity as the host would and plays a script of steps
 * (file named by -Dplay.script; by default the splash, then a screenshot of the main menu), one printed line a step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = GameHost.FrameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayLauncher
{
	@Test
	public void play() throws Exception
	{
		String script = System.getProperty("play.script", "");
		List<String> steps = script.isEmpty() ? Arrays.asList("wait 6000", "shot menu")
				: Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
		GameHost host = GameHost.start();
		try
		{
			for (String line : steps)
			{
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#"))
				{
					// Two spaces in a row give an empty word, which shifts the arguments and makes
					// parseInt throw, ending the run.
					System.out.println(line + " -> " + step(host, line.split(" ")));
				}
			}
		} finally
		{
			host.stop();
		}
	}

	private static String step(GameHost host, String[] w) throws Exception
	{
		switch (w[0])
		{
			case "wait":
				host.waitMs(Long.parseLong(w[1]));
				return "ok";
			case "tap":
				host.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				return host.chain();
			case "drag":
				host.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
				return host.chain();
			case "key":
				// Any word but "menu" sends Back.
				host.key("menu".equals(w[1]) ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK);
				return host.chain();
			case "type":
				host.type(w.length > 1 ? w[1] : "");
				return "ok";
			case "shot":
				host.waitMs(100);
				File file = new File("target/play/" + w[1] + ".png");
				host.saveFrame(file);
				return file + " " + host.chain();
			case "dialog":
				return host.dialogText();
			case "button":
				host.button("negative".equals(w[1]) ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE);
				return host.dialogText();
			case "pause":
				host.pause();
				return "ok";
			case "resume":
				host.resume();
				return "ok";
			// An unknown word is reported and skipped rather than failing the run.
			default:
				return "unknown step";
		}
	}
}
