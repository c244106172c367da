/*
 * Applies an animation's transformation when drawing. update sets the animation up on first use
 * from the boxes in params, then samples its transformation at a given time. Once the animation
 * reports no more frames and repeat is off, update marks the drawer finished. draw uses the last
 * sampled alpha and matrix on the canvas, inside a layer the size of the clip box.
 */
package com.cyrevo.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.os.SystemClock;
import android.view.animation.Transformation;

import com.cyrevo.module.animation.AlterAnimation;

public final class AnimationDrawer {

	private AlterAnimation animation;

	private Paint paint = new Paint();
	
	private Transformation transformation = new Transformation();

	private AnimationParams params;

	boolean repeat;
	
	// 0 while running, 2 once finished
	byte state;

	/**
	 * Drives the animation over the boxes that params gives.
	 */
	public AnimationDrawer(AlterAnimation animation, AnimationParams params) {
		this.animation = animation;
		this.params = params;
	}

	/**
	 * Passing -1 samples at the uptime clock. Once state is 2, later calls change nothing, so draw
	 * keeps using the last sampled transformation.
	 */
	public final void update(long time) {
        if (this.state == 0) {
	        this.start();
	        
	        if (time == -1L) {
		        time = SystemClock.uptimeMillis(); 
	        }
	        
			// getTransformation returns false when the animation has no frames left; with repeat
			// set, state stays 0 and later updates keep sampling.
			if (!this.animation.getTransformation(time, this.transformation) && !this.repeat) {
				this.state = 2;
			}
        }
	}

	public final void draw(Canvas g) {
		// The transformation's alpha is a fraction, e.g. 0.5 gives 127 after the int cast.
		this.paint.setAlpha((int)(255 * this.transformation.getAlpha()));
		// The layer is saved with this paint, so its alpha is applied when the layer is restored.
		int save = g.saveLayer(0, 0, this.params.getClipWidth(), this.params.getClipHeight(), this.paint, Canvas.ALL_SAVE_FLAG);
		
		g.concat(this.transformation.getMatrix());
		// REPLACE discards the earlier clip; the box is taken in the coordinates left by the
		// matrix concat.
		g.clipRect(0, 0, this.params.getClipWidth(), this.params.getClipHeight(), Region.Op.REPLACE);
		AnimationParams p = this.params;
		
		g.restoreToCount(save);
	}

	/**
	 * Initializes the animation with the box and parent box from params only while it is not yet
	 * initialized, so repeated updates do not reset it.
	 */
	private void start() {
		AnimationParams p = this.params;
		if (!this.animation.isInitialized()) {
			if(this.animation instanceof AlterAnimation) {
				this.animation.initialize(
					this.params.getX(), 
					this.params.getY(), 
					this.params.getParentX(), 
					this.params.getParentY(), 
					this.params.getWidth(), 
					this.params.getHeight(), 
					this.params.getParentWidth(), 
					this.params.getParentHeight()
				);
			}else {
				this.animation.initialize(
					this.params.getWidth(), 
					this.params.getHeight(), 
					this.params.getParentWidth(), 
					this.params.getParentHeight()
				);
			}
		}
	}

	public final boolean isFinished() {
		return this.state == 2;
	}

	public final AlterAnimation getAnimation() {
		return this.animation;
	}
}
