package com.cyrevo.module.sprite;

import android.graphics.Canvas;
import android.graphics.Region;

import com.cyrevo.module.Bounds;

/**
 *  A sprite that clips from a source image, loaded from the application resource.
 */
public class ClippedSprite extends ResourceSprite {
    /**
     * Clipping region which defines which part of the image should be drawn.
     */
    protected Bounds clip;

    /**
     * @param id Resource ID of the image to load
     */
    public ClippedSprite(int id) {
        super(id);
    }

    /**
     * @param id Resource ID of the image to load
     * @param clipX Left position of the clipping region
     * @param clipY Top position of the clipping region
     * @param w Width of the clipping region
     * @param h Height of the clipping region
     */
    public ClippedSprite(int id, int clipX, int clipY, int w, int h) {
        super(id);
        // Nothing checks that the region lies inside the image; parts outside it simply draw
        // nothing.
        clip = new Bounds(clipX, clipY, w, h);
    }

    @Override 
    public final void draw(Canvas canvas) {
        if (clip != null) {
            canvas.save();
            // The clip rectangle sits at the offset in canvas space, with the region's own width
            // and height.
            canvas.clipRect(offsetX, offsetY, clip.width + offsetX, clip.height + offsetY, Region.Op.INTERSECT);
            // Shifts the whole bitmap so that clip.x,clip.y lands at the offset, which leaves only
            // the region showing. The sprite's paint is not used here.
            canvas.drawBitmap(getBitmap(), (float) ((-clip.x) + offsetX), (float) ((-clip.y) + offsetY), null);
            // Matches the save() above; it drops the clip so later drawing is not cut off.
            canvas.restore();
            return;
        }
        super.draw(canvas);
    }

    @Override 
    public final int getWidth() {
        // Reports the clipped size, so callers measure one frame rather than the whole image.
        return clip != null ? clip.width : super.getWidth();
    }

    @Override 
    public final int getHeight() {
        return clip != null ? clip.height : super.getHeight();
    }
}
