/*
 * A scene that draws a background image with two other images centered in the render settings' r4
 * and r5 rectangles, all scaled about the background's center by one matrix. Each update moves
 * step one frame between 0 and maxStep, forward or backward. At the end it calls onAnimationEnd
 * and the listener once, then parks step at maxStep+1 or -1. reset starts a grow-in and
 * playBackward starts a shrink-out. Back key presses go to onBackKey for subclasses.
 */
package com.game.tangram;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyrevo.base.Scene;

class AnimatedSprite extends Scene
{

    public AnimatedSprite(TangramScreen game, int topImage, int bottomImage)
    {
        renderSettings = game.renderSettings;
        this.topImage = topImage;
        this.bottomImage = bottomImage;
        // ">> 1" binds looser than "-", so this is (view - image) / 2, which centers the
        // background: a 480 view and a 400 image give 40.
        spriteOffsetX = getViewWidth() - ImageLoader.getWidth(backgroundImage) >> 1;
        spriteOffsetY = getViewHeight() - ImageLoader.getHeight(backgroundImage) >> 1;
        reset();
    }

    private void applyScale(int i)
    {
        // The scale is i / maxStep, so step 5 of 10 gives 0.5. The pivot uses the current offsets,
        // so a setOffset call takes effect at the next applyScale.
        float f = 1.0F / maxStep * i;
        matrix.setScale(f, f, spriteOffsetX + ImageLoader.getWidth(backgroundImage) / 2, spriteOffsetY + ImageLoader.getHeight(backgroundImage) / 2);
    }

    @Override
    public final byte onKeyEvent(KeyEvent keyevent)
    {
        // Every key event is reported as handled (1). Only a back key press calls onBackKey.
        if(isBackKey(keyevent, KeyEvent.ACTION_DOWN))
        {
            onBackKey();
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
            // Forward from reset (step -1), eleven updates scale through 0..10. The next update
            // sees step == maxStep, fires the end callbacks and parks step at 11, so later updates
            // do nothing.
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
            // Backward from playBackward (step 10), updates shrink down to 0. The next update
            // fires the end with false and parks step at -1.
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

    public final void setOffset(int x, int y)
    {
        spriteOffsetX = x;
        spriteOffsetY = y;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        canvas.save();
        canvas.setMatrix(matrix);
        canvas.drawBitmap(ImageLoader.getBitmap(backgroundImage), spriteOffsetX, spriteOffsetY, null);
        // Centers topImage inside r4 relative to the background: an r4 width of 100 and an image
        // width of 60 give 20 + r4.x + spriteOffsetX.
        int topX = (((renderSettings.r4.width - ImageLoader.getWidth(topImage)) >> 1) + renderSettings.r4.x) + spriteOffsetX;
        int topY = (((renderSettings.r4.height - ImageLoader.getHeight(topImage)) >> 1) + renderSettings.r4.y) + spriteOffsetY;
        canvas.drawBitmap(ImageLoader.getBitmap(topImage), topX, topY, null);
        int bottomX = (((renderSettings.r5.width - ImageLoader.getWidth(bottomImage)) >> 1) + renderSettings.r5.x) + spriteOffsetX;
        int bottomY = (((renderSettings.r5.height - ImageLoader.getHeight(bottomImage)) >> 1) + renderSettings.r5.y) + spriteOffsetY;
        canvas.drawBitmap(ImageLoader.getBitmap(bottomImage), bottomX, bottomY, null);
        canvas.restore();
    }

    public final void setListener(AnimationListener animationlistener)
    {
        listener = animationlistener;
    }

    public void onAnimationEnd(boolean flag)
    {
    }

    /**
     * False once step is parked at maxStep+1 or -1. Right after reset it is also false until the
     * first update moves step to 0.
     */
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

    public void onBackKey()
    {
    }

    public final int getWidth()
    {
        return ImageLoader.getWidth(backgroundImage);
    }

    public final int getHeight()
    {
        return ImageLoader.getHeight(backgroundImage);
    }

    /**
     * -1 counts as finished, but forward is true, so the next update starts growing from scale 0.
     */
    public final void reset()
    {
        step = -1;
        applyScale(0);
        forward = true;
    }

    /**
     * Starts at full scale. Each update shrinks it, and the end fires with false.
     */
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
    private int topImage;
    private int bottomImage;
    private int backgroundImage = 12;
    private AnimationListener listener;
}
