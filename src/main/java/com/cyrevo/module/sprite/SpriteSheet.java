package com.cyrevo.module.sprite;

/**
 * A Sprite that clips and displays an image.
 *
 * Use the {@link #getFrame(int)} method to cut
 * additional sprites from this sprite's image source.
 */
public final class SpriteSheet extends ClippedSprite {
    /**
     * Both default to 1, so a sheet with no grid set gives one frame the size of the whole image.
     */
    int rows = 1;
    int columns = 1;

    /**
     * @param id Resource ID of the image to load
     */
    public SpriteSheet(int id) {
        super(id);
    }

    /**
     * Creates a new Sprite clipped from this Sprite's image source.
     */
    public final ClippedSprite getFrame(int position) {
        int oldRows = rows;
        int oldColumns = columns;
        int frameX = clip != null ? clip.x : 0;
        int frameY = clip != null ? clip.y : 0;
        // Integer division drops the remainder; a 100px sheet with 3 columns gives 33px frames,
        // and the last pixel is never shown.
        int frameWidth = getWidth() / columns;
        int frameHeight = getHeight() / rows;
        // Writes back the saved values, so calling getFrame has no effect on the grid.
        rows = oldRows;
        columns = oldColumns;
        // Frames are numbered row by row: with 4 columns, position 5 is column 1 of row 1.
        // Positions past the last frame fall outside the image.
        return new ClippedSprite(resourceId, (position % columns * frameWidth) + frameX, (position / columns * frameHeight) + frameY, frameWidth, frameHeight);
    }

    /**
     * Sets the number of rows and columns used to divide
     * this Sprite's image source into frames.
     */
    public final SpriteSheet setGrid(int newRows, int newColumns) {
        // Zero rows or columns make getFrame and getFrameHeight divide by zero.
        rows = newRows;
        columns = newColumns;
        return this;
    }

    public final int getFrameHeight() {
        return getHeight() / rows;
    }

    public final ClippedSprite[] getFrames() {
        // One frame per cell of the grid set by setGrid, row by row.
        int frameX = clip != null ? clip.x : 0;
        int frameY = clip != null ? clip.y : 0;
        int frameWidth = getWidth() / columns;
        int frameHeight = getHeight() / rows;
        ClippedSprite[] frames = new ClippedSprite[rows * columns];
        for (int i = 0; i < frames.length; i++) {
            // Each frame is cut relative to this sheet's own clip origin, if it has one.
            frames[i] = new ClippedSprite(resourceId, (i % columns * frameWidth) + frameX, (i / columns * frameHeight) + frameY, frameWidth, frameHeight);
        }
        return frames;
    }
}
