/*
 * Draws the text caret as a filled rectangle that blinks on and off as frame time passes, reading
 * each frame's duration from the current window. The owner writes left, top and the size before
 * drawing, and draw paints at those coordinates only, so the canvas must already be translated to
 * the text origin.
 */
package com.cyrevo.module.textinput;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.cyrevo.base.WindowDelegate;
import com.cyrevo.base.WindowRegistry;

// Caret of TextInput
public class CaretView {
    int top;
    int left;
    int width;
    int height;
    Paint paint;
    WindowDelegate overlay;
    int color;

    // 当前获得焦点的输入框
    TextInput input;
    private long blinkInterval; // 光标闪烁间隔

    public CaretView() {
        width = 2;
        color = Color.BLACK;
        paint = new Paint();
        overlay = new WindowDelegate();
        blinkInterval = 500L;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    public final void setSize(int w, int h) {
        width = w;
        height = h;
    }

    /**
     * The countdown falls by each frame's duration: the caret shows while it is above zero and
     * hides from zero down to -500, then resets to 500 and shows. With frames of 100 it shows for
     * five frames and hides for five.
     */
    public final void draw(Canvas canvas) {
        this.blinkInterval -= WindowRegistry.getCurrentWindow().getFrameDuration();
        boolean blink = false;
        if (this.blinkInterval <= 0L) {
            if (this.blinkInterval <= -500L) {
                this.blinkInterval = 500L;
                blink = true;
            } else {
                blink = false;
            }
        } else {
            blink = true;
        }
        if (blink) {
            // 起始坐标，终点坐标
            canvas.drawRect(left, top, (left + width), (top + height), paint);
        }
    }
}
