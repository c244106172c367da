/*
 * Text field that draws its text as an outlined string in RankScene.nameColor, using the paint it
 * is given. It swaps that paint into the shared painter and puts the previous paint back
 * afterwards.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.cyrevo.base.Painter;
import com.cyrevo.module.textinput.TextInputField;

final class NameTextField extends TextInputField {

    final NameInputDialog owner;

    NameTextField(NameInputDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void drawText(Canvas canvas, String str, int x, int y, Paint textPaint) {
        Painter painter = this.getPanel();
        Paint paint = painter.getPaint();
        painter.setPaint(textPaint);
        painter.drawOutlinedText(str, x, y, RankScene.nameColor);
        painter.setPaint(paint);
    }
}
