/*
 * Renders one frame through a Picture. Each draw starts a recording, has the GameView draw the
 * chosen layer into it, then either plays the recording through the view's scaler or draws the
 * other layer straight to the canvas. layer selects what is recorded: 0 for screens, 1 for
 * animations, 2 for both. draw reads picture without a null check.
 */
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

    public final void draw(Canvas canvas, GameView view) {
        Canvas recordCanvas = picture.beginRecording(width, height);
        if (listener != null) {
        }
        boolean drawScreens = layer == 0 || layer == 2;
        boolean drawAnimations = layer == 1 || layer == 2;
        view.setDrawState(GameView.MANUAL_DRAW);
        view.drawFrame(recordCanvas, drawScreens, drawAnimations);
        if (mode == 0) {
            ScreenScaler scaler = view.getScaler();
            if (scaler == null)
                canvas.drawPicture(picture);
            else
                scaler.drawPicture(canvas, picture);
        } else if (mode == 1) {
            view.setDrawState(GameView.NO_DRAW);
            // Passes the opposite flags, so with layer 0 only animations go straight to the
            // canvas, and with layer 2 nothing does.
            view.drawFrame(canvas, !drawScreens, !drawAnimations);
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
