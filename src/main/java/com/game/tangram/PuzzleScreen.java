/*
 * Help scene that draws a centred background image, a title taken from the middle third of a
 * second image, and a block of fixed intro text, all offset by a replaceable viewport. Touches are
 * only printed; the back key, on release, queues an ExitPuzzleTask so handleBack runs later from
 * the window's task queue.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyrevo.base.Painter;
import com.cyrevo.base.Scene;
import com.cyrevo.base.WindowRegistry;
import com.cyrevo.module.Bounds;
import com.cyrevo.module.textinput.TextInput;

public final class PuzzleScreen extends Scene {

	private FontConfig layout = FontConfig.getInstance();

	private TextInput description = new TextInput(
			"游戏介绍:\n" + "七巧板是中国古代的拼板玩具,拼板分为长方形,平行四边形和三角形.\n"
					+ "游戏玩法及操作:\n"
					+ "把面板上的拼板放置到图形槽中,当图形槽被填满时即完成关卡.\n"
					+ "纯触控操作,可对拼板进行拖动,旋转,翻转等操作.");
	private Bounds viewport;

	public PuzzleScreen() {

		viewport = new Bounds(getViewWidth(), getViewHeight());

		Paint paint = description.getPaint();
		paint.setTextSize(layout.helpFontSize);
		description.setPaint(paint);
		// The text box is nine tenths of r2; dividing first drops the remainder, so a width of 305
		// gives 30 * 9 = 270.
		description.setSize(layout.r2.width / 10 * 9, layout.r2.height / 10 * 9);
	}

	@Override
	public byte onKeyEvent(KeyEvent event) {
		if (isBackKey(event, KeyEvent.ACTION_UP)) {
			WindowRegistry.getCurrentWindow().queueTask(new ExitPuzzleTask(this));
		}
		return 1;
	}

	@Override
	public byte onTouchEvent(MotionEvent event) {
		System.out.println(event.getAction());
		return 2;
	}

	@Override
	public void update() {

	}

	@Override
	public void draw(Canvas canvas) {

		// All later coordinates are relative to the viewport origin; the matching negative
		// translate at the end restores the canvas.
		canvas.translate(viewport.x, viewport.y);

		final int x, y;
		final int bx, by;
		bx = ImageLoader.getWidth(101);
		by = ImageLoader.getHeight(101);
		// Centres image 101 in the viewport: a viewport width of 480 and an image width of 400
		// give x = 40.
		x = (viewport.width - bx) >> 1;
		y = (viewport.height - by) >> 1;

		final Painter panel = getPanel();

		canvas.drawBitmap(ImageLoader.getBitmap(101), x, y, null);

		// image 102 is a strip of three; its middle third is shown
		int sx = x
				+ layout.r1.x
				+ ((layout.r1.width - ImageLoader.getWidth(102)) >> 1);
		int sy = y
				+ layout.r1.y
				+ ((layout.r1.height - ImageLoader.getHeight(102) / 3) >> 1);
		// Copies the source band that starts one third of the way down and is one third high to
		// (sx, sy), replacing the clip.
		panel.drawBitmapClippedOp(
				ImageLoader.getBitmap(102),
				0,
				ImageLoader.getHeight(102) / 3,
				ImageLoader.getWidth(102),
				ImageLoader.getHeight(102) / 3, sx, sy, Region.Op.REPLACE);

		sx = x + layout.r2.x
				+ ((layout.r2.width - description.getWidth()) >> 1);
		sy = y + layout.r2.y
				+ ((layout.r2.height - description.getHeight()) >> 1);
		description.setPosition(sx, sy);
		description.draw(canvas);

		canvas.translate(-viewport.x, -viewport.y);
	}

	public void setViewport(Bounds viewport) {
		this.viewport = viewport;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Retained before freeUnused so they survive it; onStop releases the same two.
		ImageLoader.retain(101);
		ImageLoader.retain(102);
		ImageLoader.freeUnused();

	}

	@Override
	protected void finalize() throws Throwable {
		Log.i("gc()", getClass().getName());
		super.finalize();
	}

	@Override
	public void onStop() {
		super.onStop();
		ImageLoader.release(101);
		ImageLoader.release(102);
		ImageLoader.freeUnused();

	}

}
