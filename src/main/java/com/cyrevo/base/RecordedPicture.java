package com.cyrevo.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;

public final class RecordedPicture {
    private RecordingListener listener;
    protected Picture picture;
    protected int width;
    protected int height;
    protected byte layer;

    /**
     * 0:通过缩放器绘制录制的图片
     * 1:直接绘制到画布
     */
    protected byte mode;
    protected boolean recorded;

    /**
     * Layer 0 records the first part, 1 the second, 2 both. Mode 1 draws the unrecorded part
     * straight to the canvas. The picture is recorded into each frame.
     */
    public final void draw(Canvas canvas, GameView drawable) {
        Canvas recordCanvas = picture.beginRecording(width, height);
        if (listener != null) {
        }
        boolean a = layer == 0 || layer == 2;
        boolean b = layer == 1 || layer == 2;
        drawable.setDrawState((byte) 1);
        drawable.drawFrame(recordCanvas, a, b);
        if (mode == 0) {
            ScreenScaler rider = drawable.getScaler();
            if (rider == null)
                canvas.drawPicture(picture);
            else
                rider.drawPicture(canvas, picture);
        } else if (mode == 1) {
            drawable.setDrawState((byte) 0);
            drawable.drawFrame(canvas, !a, !b);
        }
        // Each frame's recording ends here, so the next frame can begin a new one.
        picture.endRecording();
        if (listener != null) {
            recorded = false;
            picture.endRecording();
            if (picture instanceof BitmapPicture) {
                Bitmap bitmap = ((BitmapPicture) picture).bitmap;
            }
            picture = null;
        }
    }
}
