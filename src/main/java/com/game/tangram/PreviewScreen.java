/*
 * Plays random levels. The constructor and nextLevel each pick a random column and row, turn them
 * into an id with TangramScreen2.toLevelId and load that level. setupLayers builds the same label
 * and timer bar as LevelScreen.
 */
package com.game.tangram;

import com.cyrevo.module.FrameAnimationDrawable;
import com.cyrevo.module.layout.RelativeLayout;
import com.cyrevo.module.sprite.ClippedSprite;
import com.cyrevo.codec.ByteUtils;

public final class PreviewScreen extends TangramScreen {

	
	public PreviewScreen() {
		LevelConfig cfg = new LevelConfig();
		cfg.column = ByteUtils.randomUpTo(10);
		cfg.row = ByteUtils.randomUpTo(20);
		// Example: column 3, row 5 gives (3 - 1) * 20 + 5 = 45.
		cfg.startValue =TangramScreen2.toLevelId(cfg.column,
				cfg.row);
		levelRequest = cfg;
	}
	
	@Override
	final void setupLayers() {
		
		uiLayer = new FrameAnimationDrawable(new ClippedSprite(4));
		uiLayer.setLayout(new RelativeLayout());
		overlay.addChildWithTag("North", uiLayer);
		LevelConfig level = (LevelConfig) levelRequest;
		LevelLabel counter = new LevelLabel(this, level.column, level.row);
		uiLayer.addChild(counter);
		counter.setPosition(renderSettings.labelPos.x - counter.getWidth() / 2,
				renderSettings.labelPos.y - counter.getHeight() / 2);

		TimerLabel timer = new TimerLabel(this);
		uiLayer.addChild(timer);
		timer.setPosition(renderSettings.timerPos.x - timer.getWidth() / 2,
				renderSettings.timerPos.y - timer.getHeight() / 2);
	}

	@Override
	final void nextLevel() {
		int col = ByteUtils.randomUpTo(10);
		int row = ByteUtils.randomUpTo(20);
		int levelId = TangramScreen2.toLevelId(col, row);
		LevelLabel counter = (LevelLabel) uiLayer.getFirstChild();
		// The label shows the picked column and row directly, while LevelScreen derives them from
		// the next id.
		counter.setValues(col, row);
		loadLevel(levelId);
	}
}
