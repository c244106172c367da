/*
 * Draws onto the Canvas most recently given to setCanvas, using one shared Paint; every draw
 * method fails until a canvas is set. Each clipped draw saves the clip and limits drawing to the
 * target rectangle. It then draws the whole bitmap shifted so the crop's top-left corner lands at
 * (x, y), and restores the clip, so only one cell of the bitmap shows. drawOutlinedText leaves the
 * paint colour set to the text colour.
 */
package com.cyrevo.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Region;

public final class Painter {

    private Canvas canvas;
    private Paint paint = new Paint();

    private Matrix matrix = new Matrix();

    public final Paint getPaint() {
        return paint;
    }

    public final void drawBitmapClipped(Bitmap bitmap, int cropX, int cropY, int cropW, int cropH, int x, int y) {
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        canvas.clipRect(x, y, x + cropW, y + cropH, Region.Op.REPLACE);
        canvas.drawBitmap(bitmap, x - cropX, y - cropY, paint);
        canvas.restore();
    }

    public final void drawBitmapClippedOp(Bitmap bitmap, int cropX, int cropY, int cropW, int cropH, int x, int y, Region.Op op) {
        canvas.save(Canvas.CLIP_SAVE_FLAG);

        canvas.clipRect(x, y, x + cropW, y + cropH, op);
        canvas.drawBitmap(bitmap, x - cropX, y - cropY, paint);
        canvas.restore();
    }

    /**
     * Digit d is taken from x offset d*width in the bitmap. Alignment 0 puts the left edge at x, 1
     * centres the number on x, and 2 ends it at x. For example, "42" with width 10 and alignment 1
     * gives offset 10, so the digits land at x-10 and x. A non-digit character throws
     * NumberFormatException.
     */
    public final void drawNumber(Bitmap bitmap, String number, int x, int y, int width, int height, int alignment) {
        int offset = 0;
        if (alignment == 0)
            offset = 0;
        else if (alignment == 1) {
            offset = number.length() * width / 2;
        } else if (alignment == 2)
            offset = number.length() * width;
        for (int i = number.length() - 1; i >= 0; i--) {
            char digit = number.charAt(i);
            int index = Integer.parseInt(String.valueOf(digit));
            drawBitmapClippedOp(bitmap, index * width, 0, width, height, i * width + x - offset, y, Region.Op.INTERSECT);
        }
    }

    public final void setCanvas(Canvas newCanvas) {
        canvas = newCanvas;
    }

    public final void setPaint(Paint newPaint) {
        paint = newPaint;
    }

    public final void drawOutlinedText(String text, int x, int y, int color) {
        paint.setColor(Color.BLACK);

        canvas.drawText(text, x - 1, y, paint);
        canvas.drawText(text, x + 1, y, paint);
        canvas.drawText(text, x, y - 1, paint);
        canvas.drawText(text, x, y + 1, paint);

        paint.setColor(color);
        canvas.drawText(text, x, y, paint);
    }
}
