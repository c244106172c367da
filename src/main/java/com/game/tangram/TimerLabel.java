/*
 * Draws the remaining time as two minute digits, the glyph in slot 10, then two second digits. The
 * glyphs come from image 17, each an eleventh of its width, and the size is fixed at five glyphs.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.graphics.Region;

import com.cyrevo.base.Painter;
import com.cyrevo.module.Component;

final class TimerLabel extends Component {

    final TangramScreen game;

    public TimerLabel(TangramScreen game) {
        this.game = game;
        int dw = ImageLoader.getWidth(17) / 11;
        int dh = ImageLoader.getHeight(17);
        this.setSize(5 * dw, dh);
    }

    @Override
    public final void draw(Canvas canvas) {
        Painter renderer = this.getPanel();
        int dx = this.x;
        int dy = this.y;
        int dw = ImageLoader.getWidth(17) / 11;
        int dh = ImageLoader.getHeight(17);
        // Example: 125400 ms gives 125 seconds, which splits into 2 minutes and 5 seconds, drawn
        // as 02 then 05.
        int seconds = (int) (game.elapsedTime / 1000);
        int minutes = seconds / 60;
        seconds -= minutes * 60;
        // From 99 minutes on, the display stays at 99:00, so the minutes never need a third digit
        // beyond the five-glyph width.
        if (minutes >= 99) {
            seconds = 0;
            minutes = 99;
        }
        String minText = minutes >= 10 ? "" + minutes : "0" + minutes;
        renderer.drawNumber(ImageLoader.getBitmap(17), minText,
                dx, dy, dw, dh, 0);
        dx += minText.length() * dw;
        renderer.drawBitmapClippedOp(ImageLoader.getBitmap(17),
                dw * 10, 0, dw, dh, dx, dy, Region.Op.INTERSECT);
        dx = dx + dw;
        String secText = seconds >= 10 ? "" + seconds : "0" + seconds;
        renderer.drawNumber(ImageLoader.getBitmap(17), secText,
                dx, dy, dw, dh, 0);
    }
}
