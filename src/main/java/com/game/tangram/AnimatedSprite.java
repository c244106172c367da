package com.game.tangram;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyrevo.base.Scene;

class AnimatedSprite extends Scene
{

    public AnimatedSprite(TangramScreen tangramscreen, int i, int j)
    {
        renderSettings = tangramscreen.renderSettings;
        bm1 = i;
        bm2 = j;
        spriteOffsetX = getViewWidth() - ImageLoader.getWidth2(bmMiddle) >> 1;
        spriteOffsetY = getViewHeight() - ImageLoader.getHeight2(bmMiddle) >> 1;
        reset();
    }

    private void applyScale(int i)
    {
        float f = 1.0F / maxStep * i;
        matrix.setScale(f, f, spriteOffsetX + ImageLoader.getWidth2(bmMiddle) / 2, spriteOffsetY + ImageLoader.getHeight2(bmMiddle) / 2);
    }

    @Override
    public final byte onKeyEvent(KeyEvent keyevent)
    {
        if(isBackKey(keyevent, 0))
        {
            onTap();
        }
        return 1;
    }

    @Override
    public byte onTouchEvent(MotionEvent motionevent)
    {
        return 0;
    }

    @Override
    public final void update()
    {
        // step runs between 0 and maxStep; maxStep + 1 and -1 mark a finished animation
        if(forward)
        {
            if(step >= maxStep)
            {
                if(step == maxStep)
                {
                    onAnimationEnd(true);
                    if(listener != null)
                    {
                        listener.onStateChanged(true);
                    }
                    step = 1 + maxStep;
                }
                return;
            }
            step = 1 + step;
        } else
        {
            if(step <= 0)
            {
                if(step == 0)
                {
                    onAnimationEnd(false);
                    if(listener != null)
                    {
                        listener.onStateChanged(false);
                    }
                    step = -1;
                }
                return;
            }
            step = step - 1;
        }
        applyScale(step);
    }

    public final void setOffset(int i, int j)
    {
        spriteOffsetX = i;
        spriteOffsetY = j;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        canvas.save();
        canvas.setMatrix(matrix);
        canvas.drawBitmap(ImageLoader.getBitmap(bmMiddle), spriteOffsetX, spriteOffsetY, null);
        int i = (((renderSettings.r4.width - ImageLoader.getWidth2(bm1)) >> 1) + renderSettings.r4.x) + spriteOffsetX;
        int j = (((renderSettings.r4.height - ImageLoader.getHeight2(bm1)) >> 1) + renderSettings.r4.y) + spriteOffsetY;
        canvas.drawBitmap(ImageLoader.getBitmap(bm1), i, j, null);
        int k = (((renderSettings.r5.width - ImageLoader.getWidth2(bm2)) >> 1) + renderSettings.r5.x) + spriteOffsetX;
        int l = (((renderSettings.r5.height - ImageLoader.getHeight2(bm2)) >> 1) + renderSettings.r5.y) + spriteOffsetY;
        canvas.drawBitmap(ImageLoader.getBitmap(bm2), k, l, null);
        canvas.restore();
    }

    public final void setListener(AnimationListener animationlistener)
    {
        listener = animationlistener;
    }

    public void onAnimationEnd(boolean flag)
    {
    }

    public final boolean isAnimating()
    {
        boolean flag;
        if(step != maxStep + 1 && step != -1)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    public void onTap()
    {
    }

    public final int getWidth()
    {
        return ImageLoader.getWidth2(bmMiddle);
    }

    public final int getHeight()
    {
        return ImageLoader.getHeight2(bmMiddle);
    }

    public final void reset()
    {
        step = -1;
        applyScale(0);
        forward = true;
    }

    public final void playBackward()
    {
        step = maxStep;
        applyScale(maxStep);
        forward = false;
    }

    private boolean forward = true;
    private Matrix matrix = new Matrix();
    private RenderSettings renderSettings;
    private int step = 0;
    private int maxStep = 10;
    private int spriteOffsetX;
    private int spriteOffsetY;
    private int bm1;
    private int bm2;
    private int bmMiddle = 12;
    private AnimationListener listener;
}
