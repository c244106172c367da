/*
 * Exercises engine pieces directly under Robolectric, with MainActivity set up before each test so
 * the host and image table exist. It covers TextProperties parsing, ImageLoader reference
 * counting, RelativeLayout, BorderLayout and LinearLayout placement on first draw, touch dispatch
 * to a pressable button and a hotspot, and Pager paging with looping. Each test draws into one
 * 480x800 bitmap canvas and then checks positions, pixels or counters. Column records where the
 * pager drew it in the last frame and how often it was shown and settled.
 */
package com.cyrevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.cyrevo.base.ImageCache;
import com.cyrevo.module.Bounds;
import com.cyrevo.module.Component;
import com.cyrevo.module.DualStateDrawable;
import com.cyrevo.module.Panel;
import com.cyrevo.module.Point2;
import com.cyrevo.module.SimplePressable;
import com.cyrevo.module.layout.BorderLayout;
import com.cyrevo.module.layout.BorderParam;
import com.cyrevo.module.layout.Layout;
import com.cyrevo.module.layout.LinearLayout;
import com.cyrevo.module.layout.LinearParam;
import com.cyrevo.module.layout.RelativeLayout;
import com.cyrevo.module.layout.RelativeParam;
import com.cyrevo.module.sprite.SpriteSheet;
import com.cyrevo.pager.Page;
import com.cyrevo.pager.Pager;
import com.cyrevo.pager.ScrollState;
import com.cyrevo.resource.TextProperties;
import com.game.tangram.ImageLoader;
import com.game.tangram.MainActivity;

import java.lang.reflect.Field;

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

/** The engine rules the game's screens rest on: profiles, image references, layouts, pressables, the pager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineRulesTest
{
	/**
	 * 480 by 800 pixels, the window the mdpi qualifiers give, so screen-sized panels fit it and
	 * drawn pixels can be read back.
	 */
	private final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	private final Canvas canvas = new Canvas(screen);
	private ActivityController<MainActivity> controller;

	/** Starts the engine as MainActivity does (no frame loop), with a fresh image table as a new process has. */
	@Before
	public void setUp() throws Exception
	{
		// ImageCache keeps its loader in a static field. Setting it to null lets MainActivity's
		// setup build a new table instead of reusing the previous test's table.
		Field loader = ImageCache.class.getDeclaredField("loader");
		loader.setAccessible(true);
		loader.set(null, null);
		// Gives every media source a 60000 ms length and no prepare delay, so the players the game
		// makes during setup can be prepared under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** Only finishes: destroying clears process-wide state that the next start in this JVM needs. */
	@After
	public void tearDown()
	{
		controller.get().finish();
	}

	@Test
	public void profileTextGivesIntsPointsAndRects()
	{
		TextProperties profile = new TextProperties();
		// Mixes CRLF and LF line ends, an empty rect field, spaces around a value and a comma list
		// in one text.
		profile.load("V1:10\r\nP1:120,45\nR1:0,,120,100\nShadowBias: 4 \nList:7,8");
		assertEquals(10, profile.getInt("V1"));
		// The spaces around 4 are dropped before parsing.
		assertEquals(4, profile.getInt("ShadowBias"));
		// Of the list 7,8, only the first number is read as the int.
		assertEquals(7, profile.getInt("List"));
		assertEquals(new Point2(120, 45), profile.getPoint("P1"));
		// The empty second field of R1 reads as -1.
		assertEquals(new Bounds(0, -1, 120, 100), profile.getRect("R1"));
		assertEquals(-1, profile.getInt("Missing"));
		assertNull(profile.getPoint("Missing"));
		assertNull(profile.getRect("Missing"));
		// a key asked again after a new text is loaded reads the new text
		assertEquals(10, profile.getInt("V1"));
		profile.load("V1:20");
		assertEquals(20, profile.getInt("V1"));
	}

	@Test
	public void imageCacheLoadsReferencedAndDropsUnreferencedBitmaps()
	{
		// the splash's one reference to image 0 goes
		ImageLoader.releaseAll();
		// freeUnused loads what has references, drops what has none, and returns how many bitmaps
		// stay loaded. With no references left, that count is 0.
		assertEquals(0, ImageLoader.freeUnused());
		ImageLoader.retain(104);
		ImageLoader.retain(104);
		ImageLoader.retainRange(100, 2);
		// retain only counts a reference; the bitmap exists once freeUnused has run.
		assertNull(ImageLoader.getBitmap(104));
		// Images 104, 100 and 101 are loaded now, so the count is 3.
		assertEquals(3, ImageLoader.freeUnused());
		// Image 104 is 480 by 800, the whole screen.
		assertEquals(480, ImageLoader.getWidth(104));
		assertEquals(800, ImageLoader.getHeight(104));
		ImageLoader.release(100);
		// Image 100 had one reference, so it goes while 101 and 104 stay: 2.
		assertEquals(2, ImageLoader.freeUnused());
		assertNull(ImageLoader.getBitmap(100));
		// one reference less for each image: 101 goes, 104 (retained twice) stays
		ImageLoader.releaseAll();
		assertEquals(1, ImageLoader.freeUnused());
		assertNotNull(ImageLoader.getBitmap(104));
		ImageLoader.release(104);
		// The last reference to 104 goes, so nothing stays loaded.
		assertEquals(0, ImageLoader.freeUnused());
	}

	@Test
	public void relativeLayoutPlacesTheMenuWhenFirstDrawn()
	{
		// the main menu as StageScreen builds it
		Panel scene = new Panel(new RelativeLayout());
		scene.setBounds(0, 0, 480, 800);
		Panel animation = box(360, 60);
		// The asserted spot (60, 370) is the 360x60 box centred in the screen: (480-360)/2 = 60
		// and (800-60)/2 = 370.
		scene.addChildWithTag(Integer.valueOf(16), animation);
		Panel buttons = wrapped(new RelativeLayout());
		Panel help = box(200, 60), sound = box(200, 60), levels = box(200, 60), exit = box(200, 60);
		// With no rule, help stays at the wrapped panel's origin.
		buttons.addChild(help);
		// Placed right of the 200-wide help, at x 200, y 0.
		buttons.addChildWithTag(new RelativeParam().rightOf(help), sound);
		// Below the 60-high sound plus a top offset of 20 gives y 80. Sharing sound's left edge
		// gives x 200.
		buttons.addChildWithTag(new RelativeParam().below(sound).alignLeft(sound).setTop(20), levels);
		// Top aligned with levels gives y 80; the asserts below show x ends at 0.
		buttons.addChildWithTag(new RelativeParam().setRule(2, levels).alignTop(levels), exit);
		// The block is 200+200 wide and 80+60 high. Its x is the centred (480-400)/2 = 40 plus the
		// left offset of 15, which gives 55.
		scene.addChildWithTag(new RelativeParam().centerHorizontal().setLeft(15).setBottom(20), buttons);
		// the in-game panels: an anchor added later is placed first; an offset by a share of a sibling's size
		Panel panel = new Panel(new RelativeLayout());
		panel.setSize(300, 200);
		Panel first = box(80, 40), second = box(60, 60), third = box(100, 40);
		// The offset is half of second's 60-pixel width, so x is 30. Second is placed before this
		// although it is added after.
		panel.addChildWithTag(new RelativeParam().alignParentTop().alignParentLeft().setPercentOffset(second, 0.5F, 0.0F), first);
		// Third's x is (300-100)/2 = 100, so second's left edge sits at 100 + 30 = 130.
		panel.addChildWithTag(new RelativeParam().alignParentTop().alignLeft(third).setLeft(30), second);
		// The y is first's height of 40 plus the top offset of 10, which gives 50.
		panel.addChildWithTag(new RelativeParam().centerHorizontal().below(first).setTop(10), third);

		// Placement happens in the first draw, so positions are read only after both panels have
		// drawn.
		scene.drawOverlay(canvas);
		panel.drawOverlay(canvas);
		// Positions are relative to each component's parent; sound's x 200 is inside the buttons
		// block, not on screen.
		assertAt(60, 370, animation);
		assertAt(200, 0, sound);
		assertAt(200, 80, levels);
		assertAt(0, 80, exit);
		// the wrapped block is 400 x 140 and centred again after wrapping
		assertEquals(new Bounds(55, 0, 400, 140), buttons.getBounds());
		assertAt(30, 0, first);
		assertAt(130, 0, second);
		assertAt(100, 50, third);
	}

	@Test
	public void borderAndLinearLayoutsPlaceRegionsAndStacks()
	{
		// the ranking: a centred column with a margin, south in the screen
		Panel stage = new Panel(new BorderLayout());
		stage.setSize(480, 800);
		LinearLayout centred = new LinearLayout();
		centred.centerAlign();
		// The column takes the size of its children.
		Panel column = wrapped(centred);
		Panel frame = box(400, 560), bar = box(240, 60);
		column.addChild(frame);
		// The margin puts 30 between frame and bar, so the bar's y is 560 + 30 = 590.
		column.addChildWithTag(new LinearParam().setMargin(30), bar);
		// The column is 560+30+60 = 650 high. South with a bottom gap of 100 puts it at y
		// 800-100-650 = 50, and centring 400 in 480 gives x 40.
		stage.addChildWithTag(new BorderParam().south().setBottom(100), column);
		// a level pair: west and east with the default gap
		BorderLayout pairLayout = new BorderLayout();
		pairLayout.useDefaultGaps();
		Panel pair = wrapped(pairLayout);
		Panel west = box(200, 150), east = box(200, 150);
		pair.addChildWithTag("West", west);
		pair.addChildWithTag("East", east);

		stage.drawOverlay(canvas);
		pair.drawOverlay(canvas);
		// The x is the bar centred in the 400-wide column, (400-240)/2 = 80, moved right by the 30
		// margin.
		assertAt(110, 590, bar);
		assertEquals(new Bounds(40, 50, 400, 650), column.getBounds());
		// The x is west's 200 plus the default gap of 30.
		assertAt(230, 0, east);
		// The pair is 200 + 30 + 200 = 430 wide and as high as its two 150-high boxes.
		assertEquals(new Bounds(0, 0, 430, 150), pair.getBounds());
	}

	@Test
	public void pressableReportsPressAndReleaseInsideOnly()
	{
		// Loads images 100 to 109, so the sprite sheet below has its bitmap.
		ImageLoader.retainRange(100, 10);
		ImageLoader.freeUnused();
		// Image 105 is cut into a 6 by 2 grid. The pixel checks show frame 0 drawn at rest and
		// frame 1 while held.
		SpriteSheet sheet = new SpriteSheet(105).setGrid(6, 2);
		Panel root = new Panel(new RelativeLayout());
		// The root starts 100 down. So the centred 200x60 button lands at x (480-200)/2 = 140 and
		// y 100 + (700-60)/2 = 420.
		root.setBounds(0, 100, 480, 700);
		DualStateDrawable help = new DualStateDrawable(sheet.getFrame(0), sheet.getFrame(1));
		SimplePressable hotspot = new SimplePressable();
		// These bounds are in root coordinates, so on screen the hotspot spans x 360 to 480 and y
		// 100 to 200.
		hotspot.setBounds(360, 0, 120, 100);
		root.addChildWithTag(Integer.valueOf(16), help);
		root.addChild(hotspot);
		int[] counts = new int[3];
		help.setPressListener(c -> counts[0]++);
		help.setReleaseListener(c -> counts[1]++);
		hotspot.setReleaseListener(c -> counts[2]++);
		root.drawOverlay(canvas);
		// the button sits at 140,420 on screen, 200 x 60
		int normal = screen.getPixel(150, 430);

		// The point (240, 450) falls inside the button's x range 140 to 340 and y range 420 to
		// 480.
		touch(root, MotionEvent.ACTION_DOWN, 240, 450);
		root.drawOverlay(canvas);
		assertEquals(1, counts[0]);
		assertNotEquals(normal, screen.getPixel(150, 430));
		touch(root, MotionEvent.ACTION_UP, 240, 450);
		root.drawOverlay(canvas);
		assertEquals(1, counts[1]);
		assertEquals(normal, screen.getPixel(150, 430));
		// slid off before lifting: pressed, not released, normal again
		touch(root, MotionEvent.ACTION_DOWN, 240, 450);
		// Moving to y 700 leaves the button, so the lift that follows is outside it.
		touch(root, MotionEvent.ACTION_MOVE, 240, 700);
		touch(root, MotionEvent.ACTION_UP, 240, 700);
		root.drawOverlay(canvas);
		assertEquals(normal, screen.getPixel(150, 430));
		// pressed elsewhere, lifted on it: neither; the hotspot, in the root's coordinates
		touch(root, MotionEvent.ACTION_DOWN, 20, 450);
		touch(root, MotionEvent.ACTION_UP, 240, 450);
		// x 420 lands in the hotspot's 360 to 480 and x 300 does not, so only one hotspot release
		// is counted.
		for (int x : new int[] {420, 300})
		{
			touch(root, MotionEvent.ACTION_DOWN, x, 150);
			touch(root, MotionEvent.ACTION_UP, x, 150);
		}
		// Two presses (the first touch and the slide-off), one button release and one hotspot
		// release.
		assertArrayEquals(new int[] {2, 1, 1}, counts);
	}

	@Test
	public void pagerPagesAndReportsShownAndSettledPages()
	{
		// the level tray: ten looping columns across the screen
		Pager tray = new Pager(new Bounds(0, 90, 480, 590), Pager.HORIZONTAL, new Handler(Looper.getMainLooper()));
		Column[] columns = new Column[10];
		for (int i = 0; i < 10; i++)
		{
			tray.addPage(columns[i] = new Column(480, 590));
		}
		tray.enableLooping();
		tray.disableScrolling();
		tray.setSlots(7, 8);
		int[] changes = new int[1];
		tray.setListener(() -> changes[0]++);
		// One frame draws only the current page, translated to the pager's corner.
		frames(tray, columns, 1);
		assertEquals(new Point(0, 90), columns[0].drawnAt);
		assertNull(columns[1].drawnAt);
		assertNull(columns[9].drawnAt);
		assertEquals(1, columns[0].shown);

		// The listener counts each change of target at once, before any frame runs.
		tray.moveToNext();
		assertEquals(1, changes[0]);
		// 150 frames give the move time to finish easing.
		frames(tray, columns, 150);
		assertEquals(new Point(0, 90), columns[1].drawnAt);
		assertNull(columns[0].drawnAt);
		assertEquals(1, columns[1].shown);
		assertEquals(1, columns[0].settled);
		assertEquals(0, columns[1].settled);
		// two quick steps back count from the pending target and wrap to the last column
		tray.moveToPrevious();
		// The second step counts from the pending target 0, not from the shown column 1, so it
		// wraps to 9.
		tray.moveToPrevious();
		assertEquals(3, changes[0]);
		frames(tray, columns, 150);
		assertEquals(new Point(0, 90), columns[9].drawnAt);
		// Column 0 was shown again on the way from 1 to 9.
		assertEquals(2, columns[0].shown);
		assertEquals(2, columns[0].settled);
		assertEquals(1, columns[1].settled);
		// a touch cancelled (not lifted) ends as a lift does, and the pager eases on
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 300, 0);
		tray.onTouchEvent(touch);
		// The same down event is sent again as a cancel.
		touch.setAction(MotionEvent.ACTION_CANCEL);
		tray.onTouchEvent(touch);
		touch.recycle();
		// From the last column, next wraps around to column 0.
		tray.moveToNext();
		frames(tray, columns, 150);
		assertEquals(new Point(0, 90), columns[0].drawnAt);
	}

	/**
	 * Builds a Panel with no layout, fixed at the given size.
	 */
	private static Panel box(int width, int height)
	{
		Panel panel = new Panel();
		panel.setSize(width, height);
		return panel;
	}

	/**
	 * Builds a panel that takes its size from its children in both directions.
	 */
	private static Panel wrapped(Layout layout)
	{
		Panel panel = new Panel(layout);
		panel.wrapWidth();
		panel.wrapHeight();
		return panel;
	}

	private static void assertAt(int x, int y, Component component)
	{
		// getPosition is relative to the parent.
		assertEquals(new Point2(x, y), component.getPosition());
	}

	private static void touch(Component root, int action, int x, int y)
	{
		// Points are given in screen coordinates and go in through the root, as the hotspot taps
		// show.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		root.dispatchTouch(event);
		event.recycle();
	}

	private void frames(Pager pager, Column[] pages, int count)
	{
		for (int i = 0; i < count; i++)
		{
			for (Column page : pages)
			{
				// Cleared before every draw, so after the loop drawnAt holds only what the last
				// frame drew, and null means not drawn in it.
				page.drawnAt = null;
			}
			pager.draw(canvas);
		}
	}

	/** A page that notes where it was drawn last frame and how often it was shown and settled. */
	private static final class Column implements Page
	{
		final int width, height;
		int shown, settled;
		Point drawnAt;

		Column(int width, int height)
		{
			this.width = width;
			this.height = height;
		}

		public int getWidth()
		{
			return width;
		}

		public int getHeight()
		{
			return height;
		}

		/**
		 * Consumes every touch.
		 */
		public boolean onTouchEvent(MotionEvent event, ScrollState state)
		{
			return true;
		}

		public void draw(Canvas canvas)
		{
			float[] values = new float[9];
			// The pager places a page by translating the canvas, so the page reads that
			// translation from the matrix.
			canvas.getMatrix().getValues(values);
			drawnAt = new Point((int) values[Matrix.MTRANS_X], (int) values[Matrix.MTRANS_Y]);
		}

		public void onShown()
		{
			shown++;
		}

		public void onSettled()
		{
			settled++;
		}
	}
}
