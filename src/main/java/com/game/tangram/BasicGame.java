/*
 * Sets up the untimed screen. The constructor asks for start value 10000 through levelRequest.
 * setupLayers builds the header layer and tags it "North" in the overlay, then centres a level
 * label and a timer label on the points held in renderSettings.
 */
package com.game.tangram;

import com.cyrevo.module.FrameAnimationDrawable;
import com.cyrevo.module.layout.RelativeLayout;
import com.cyrevo.module.sprite.ClippedSprite;

public final class BasicGame extends TangramScreen {

    public BasicGame() {
        GameConfig gc = new GameConfig();
        gc.startValue = 10000;
        this.levelRequest = gc;
    }

    @Override
    final void setupLayers() {
        this.uiLayer = new FrameAnimationDrawable(new ClippedSprite(4));
        this.uiLayer.setLayout(new RelativeLayout());

        this.overlay.addChildWithTag("North", this.uiLayer);

        // The label is built for 0-0, which fixes its width at three glyphs; the centring below
        // uses that width.
        LevelLabel level = new LevelLabel(this, 0, 0);
        this.uiLayer.addChild(level);
        // Both labels are centred on the positions set in renderSettings.
        level.setPosition(this.renderSettings.labelPos.x - level.getWidth() / 2,
                this.renderSettings.labelPos.y - level.getHeight() / 2);

        TimerLabel timer = new TimerLabel(this);
        this.uiLayer.addChild(timer);
        timer.setPosition(this.renderSettings.timerPos.x - timer.getWidth() / 2,
                this.renderSettings.timerPos.y - timer.getHeight() / 2);

    }
}
