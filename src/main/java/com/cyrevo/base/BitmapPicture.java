package com.cyrevo.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;

/**
 * Picture that records onto an RGB_565 bitmap of the requested size.
 */
final class BitmapPicture extends Picture {

    Bitmap bitmap;
    private Canvas canvas;
    private boolean started;

    @Override
    public final Canvas beginRecording(int width, int height) {
        // A new bitmap and canvas are made only when no recording is started; while one is, its
        // canvas is returned again.
        if (!started) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            canvas = new Canvas(bitmap);
            super.beginRecording(width, height).drawBitmap(bitmap, 0f, 0f, null);
            started = true;
        }
        return canvas;
    }

    @Override
    public final void endRecording() {
        if (started) {
            super.endRecording();
            canvas = null;
            started = false;
        }
    }
}
