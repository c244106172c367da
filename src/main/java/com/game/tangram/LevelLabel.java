/*
 * Draws a number pair such as 3-12 with glyphs cut from the strip in image 18, each glyph an
 * eleventh of the strip's width. It draws the left number, then the glyph in slot 10, then the
 * right number, moving right by one glyph width per character.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.graphics.Region;

import com.cyrevo.base.Painter;
import com.cyrevo.module.Component;

final class LevelLabel extends Component {

    final TangramScreen game;

    private int fontIndex = 18;
    private int leftNumber;
    private int rightNumber;
    private int digitWidth;
    private int digitHeight;

    public LevelLabel(TangramScreen game, int left, int right) {
        this.game = game;
        this.leftNumber = left;
        this.rightNumber = right;
        String string = this.leftNumber + "-" + this.rightNumber;
        // The digit strip holds 11 glyphs: 0-9 and the separator
        this.digitWidth = ImageLoader.getWidth(this.fontIndex) / 11;
        this.digitHeight = ImageLoader.getHeight(this.fontIndex);
        // The size is fixed from the constructor's numbers, and setValues does not change it. A
        // label built as 1-1 is three glyphs wide, yet the values 12-34 draw five glyphs.
        this.setSize(string.length() * this.digitWidth, this.digitHeight);
    }

    public final void setValues(int left, int right) {
        this.leftNumber = left;
        this.rightNumber = right;
    }

    @Override
    public final void draw(Canvas canvas) {
        Painter renderer = this.getPanel();
        int dx = this.x;
        int dy = this.y;
        String leftText = String.valueOf(this.leftNumber);
        renderer.drawNumber(ImageLoader.getBitmap(this.fontIndex), leftText, dx, dy, this.digitWidth, this.digitHeight, 0);
        // The separator sits after as many glyphs as the left number has digits, so 12 moves it
        // two glyph widths to the right.
        dx += leftText.length() * this.digitWidth;
        renderer.drawBitmapClippedOp(ImageLoader.getBitmap(this.fontIndex),
                this.digitWidth * 10, 0, this.digitWidth, this.digitHeight, dx, dy, Region.Op.INTERSECT);
        dx += this.digitWidth;
        renderer.drawNumber(ImageLoader.getBitmap(this.fontIndex), String.valueOf(this.rightNumber), dx, dy, this.digitWidth,
                this.digitHeight, 0);
    }
}
