/*
 * Draws the timed run's points with glyphs from the strip in image 18, each an eleventh of the
 * strip's width. The height is that of the strip, and TimedGame uses it to centre the label on
 * labelPos.
 */
package com.game.tangram;

import android.graphics.Canvas;

import com.cyrevo.base.Painter;
import com.cyrevo.module.Component;

final class ScoreLabel extends Component {

    final TimedGame owner;

    ScoreLabel(TimedGame owner) {
        this.owner = owner;
    }

    @Override
    public final void draw(Canvas canvas) {
        Painter painter = this.getPanel();
        int w = ImageLoader.getWidth(18) / 11;
        int h = ImageLoader.getHeight(18);
        painter.drawNumber(ImageLoader.getBitmap(18), String.valueOf(this.owner.points), this.x, this.y, w, h, 1);
    }

    @Override
    public final int getHeight() {
        return ImageLoader.getHeight(18);
    }
}
