package com.cyrevo.module.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cyrevo.base.ImageCache;

/**
 * A sprite implementation that loads an image from resources.
 */
public class ResourceSprite extends Sprite {
    /**
     * Offset position for drawing.
     */
    protected int offsetX;
    /**
     * Offsets where the bitmap's top-left corner is drawn. Nothing sets them, so they stay 0
     * unless a subclass changes them.
     */
    protected int offsetY;

    /**
     * Resource ID of the image to load.
     */
    protected int resourceId = -1;

    /**
     * @param id Resource ID of the image to load
     */
    public ResourceSprite(int id) {
        resourceId = id;
    }

    /**
     * Gets the bitmap associated with the current resource ID.
     */
    public final Bitmap getBitmap() {
        // Looked up on every call and not cached here, so it reflects whatever ImageCache holds
        // for resourceId.
        return ImageCache.getBitmap(resourceId);
    }

    /**
     * Draws this sprite into the specified Canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        // Drawn at its natural size; width and height only report that size and do not scale the
        // bitmap.
        canvas.drawBitmap(ImageCache.getBitmap(resourceId), (float) offsetX, (float) offsetY, paint);
    }

    /**
     * @return Resource ID of the image used by this sprite
     */
    public final int getResourceId() {
        return resourceId;
    }

    @Override 
    public int getWidth() {
        // The size is reported by ImageCache and may be known before the bitmap itself is drawn.
        return ImageCache.getWidth(resourceId);
    }

    @Override 
    public int getHeight() {
        return ImageCache.getHeight(resourceId);
    }
}
