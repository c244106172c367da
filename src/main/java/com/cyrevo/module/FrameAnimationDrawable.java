/*
 * Plays an array of sprites as a frame animation inside a Container, with the frame counter driven
 * by draw calls rather than by time. The array constructor sizes the drawable to the largest width
 * and the largest height among its frames, and these may come from different sprites. draw paints
 * the current frame at the drawable's position, steps the counter, and then lets Container draw
 * its own content. setPaint hands one Paint to every frame.
 */
package com.cyrevo.module;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.cyrevo.module.sprite.Sprite;

public final class FrameAnimationDrawable extends Container {
    private Sprite[] frames;
    private int frameIndex;
    /**
     * Number of draw calls each frame stays on screen: 1 advances on every draw, and
     * useSlowFrameRate makes it 3.
     */
    private int frameDuration = 1;
    private int tickCount;
    private boolean looping = true;

    /**
     * frames stays null here, so draw paints nothing, not even the Container content.
     */
    public FrameAnimationDrawable() {
    }

    public FrameAnimationDrawable(Sprite frame) {
        this(new Sprite[]{frame});
    }

    public FrameAnimationDrawable(Sprite[] sprites) {
        int maxWidth = 0;
        int maxHeight = 0;
        this.frames = sprites;
        int i = 0;
        while (i < sprites.length) {
            if (sprites[i].getWidth() > maxWidth) {
                maxWidth = sprites[i].getWidth();
            }
            int maxHeight2 = sprites[i].getHeight() > maxHeight ? sprites[i].getHeight() : maxHeight;
            i++;
            maxHeight = maxHeight2;
        }
        setSize(maxWidth, maxHeight);
    }

    @Override 
    public final void draw(Canvas canvas) {
        if (this.visible && this.frames != null) {
            canvas.translate((float) this.x, (float) this.y);
            this.frames[this.frameIndex].draw(canvas);
            // A single frame never advances; looping starts true and nothing in this class changes
            // it.
            if (this.frames.length > 1 && this.looping) {
                this.tickCount++;
                // Example with frameDuration 3 and three frames: draws 3, 6 and 9 move the index
                // to 1, to 2 and back to 0.
                if (this.tickCount % this.frameDuration == 0) {
                    this.frameIndex++;
                    if (this.frameIndex >= this.frames.length) {
                        this.frameIndex = 0;
                    }
                }
            }
            // Undoing the translation leaves the canvas as it was before this draw when super.draw
            // runs.
            canvas.translate((float) (-this.x), (float) (-this.y));
            super.draw(canvas);
        }
    }

    @Override 
    public final void setPaint(Paint paint) {
        super.setPaint(paint);
        if (this.frames == null) {
            return;
        }
        for (int i = 0; i < this.frames.length; i++) {
            if (this.frames[i] != null) {
                this.frames[i].setPaint(paint);
            }
        }
    }

    public final void useSlowFrameRate() {
        this.frameDuration = 3;
    }
}
