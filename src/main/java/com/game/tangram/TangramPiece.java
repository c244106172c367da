/*
 * Models one puzzle piece: its position, one of eight orientation states, its body and shadow
 * bitmaps, its outline, and the mark it leaves on layer 2 of the current level. While the piece is
 * dragged, translate and setRotation change posX/posY and a free sin/cos turn, which draw applies
 * around the point from getAnchor. snapRotation rounds that turn to a state, refreshImages swaps
 * in the bitmaps for it, and the position is shifted so the anchor stays where it was. tryPlace
 * subtracts the piece's cell shape from layer 2 and undoPlacement adds the same values back, with
 * the pending flag pairing the two calls. hitTest checks a point against the per-state outline
 * built by initShapes, and flip (type 5 only) moves to the mirrored state, undoing the placement
 * before and calling tryPlace after.
 */
package com.game.tangram;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.cyrevo.module.Point2;

import java.lang.reflect.Array;

final class TangramPiece
{
    /**
     * Shared screen state read and written here: cellHeight, currentLevel, renderSettings,
     * selectedPiece, inputLocked, boardArea and trayArea.
     */
    final TangramScreen game;
    int bodyId;
    /**
     * Outline vertices per state, indexed [state][vertex], in coordinates local to that state's
     * image box; pointsY holds the matching y values.
     */
    int[][] pointsX;
    int[][] pointsY;
    /**
     * Together with cos, the free drag rotation not yet snapped to a state; sin 0 with cos 1 means
     * no extra rotation, and draw and snapRotation both test or reset to that pair.
     */
    float sin;
    int shadowId;
    /**
     * Orientation index 0..7 that selects the body image, outline, anchor and board shape;
     * snapRotation moves it in steps of 45 degrees, and for type 5 the values 4..7 are the
     * mirrored states reached through flip.
     */
    int state;
    float cos;

    /**
     * Piece kind 0..6; it chooses the image names, the outline layout, the anchor rules and the
     * shape passed to PieceShapes.
     */
    int type;
    /**
     * posX and posY are the top-left corner of the body image; dividing them by cellHeight gives
     * the board cell used by tryPlace and undoPlacement.
     */
    int posX;
    int posY;
    /**
     * width and height are those of the current body bitmap, refreshed whenever the state changes.
     */
    int width;
    int height;

    /**
     * Result of the last tryPlace: true when no cell of layer 2 went below zero.
     */
    boolean fits;
    /**
     * True while this piece's shape is subtracted from layer 2; tryPlace sets it and undoPlacement
     * clears it, so one subtraction is never reversed twice.
     */
    boolean pending;

    public TangramPiece(TangramScreen game, int type, int x, int y)
    {
        this.game = game;
        // The piece starts with no free rotation and, since state defaults to 0, in the r000
        // orientation.
        sin = 0.0F;
        cos = 1.0F;
        fits = false;
        pending = false;
        this.type = type;
        posX = x;
        posY = y;
        // The body and shadow ids start from the r000 images; refreshImages later offsets them
        // from these same ids.
        bodyId = ImageLoader.indexOfResource((new StringBuilder("body.board.t")).append(type).append("r000").toString());
        shadowId = ImageLoader.indexOfResource((new StringBuilder("body.shadow.t")).append(type).append("r000").toString());
        width = ImageLoader.getWidth(bodyId);
        height = ImageLoader.getHeight(bodyId);
        // Builds the outlines for all eight states up front, so hitTest never has to look up
        // images.
        initShapes();
    }

    // angle -1 mirrors horizontally, -2 vertically; other values rotate in degrees
    private static Matrix buildRotationMatrix(Bitmap bitmap, int angle, int dx, int dy)
    {
        // The offsets move a bitmap turned about its top-left corner back onto positive
        // coordinates. For 90 degrees a point (x, y) goes to (-y, x), so the image spans x from
        // -height to 0 and shifting by height brings it back; 180 and 270, and the two mirrors,
        // follow the same pattern. Any other angle leaves both offsets at zero.
        int offsetX = 0;
        int offsetY = 0;
        if (angle == 90)
        {
            offsetX = bitmap.getHeight();
            offsetY = 0;
        } else
        if (angle == 180)
        {
            offsetX = bitmap.getWidth();
            offsetY = bitmap.getHeight();
        } else
        if (angle == 270)
        {
            offsetX = 0;
            offsetY = bitmap.getWidth();
        } else
        if (angle == -1)
        {
            offsetX = bitmap.getWidth();
            offsetY = 0;
        } else
        if (angle == -2)
        {
            offsetX = 0;
            offsetY = bitmap.getHeight();
        }
        Matrix matrix = new Matrix();
        // Negative angles only scale by -1 on one axis; every other angle is a plain rotation
        // about the origin.
        if (angle < 0)
        {
            if (angle == -1)
            {
                matrix.setScale(-1F, 1.0F);
            } else
            if (angle == -2)
            {
                matrix.setScale(1.0F, -1F);
            }
        } else
        {
            matrix.setRotate(angle);
        }
        // The translation is added after the rotation or flip, so dx and dy place the already
        // turned image's top-left corner.
        matrix.postTranslate(offsetX + dx, offsetY + dy);
        return matrix;
    }

    private void refreshImages(int rotation)
    {
        // Recomputes both ids from the r000 base each time, so repeated calls never add up
        // offsets.
        bodyId = ImageLoader.indexOfResource((new StringBuilder("body.board.t")).append(type).append("r000").toString());
        shadowId = ImageLoader.indexOfResource((new StringBuilder("body.shadow.t")).append(type).append("r000").toString());
        // Only two shadow images are used, one for even states and the next index for odd ones;
        // the even-state shadow is then turned by shadowMatrix.
        shadowId += rotation % 2;
        // Body images sit in consecutive slots after r000, one per state; type 2 in state 3 uses
        // the base index plus 3. Type 3 only alternates between the base and the next slot.
        if (type == 0 || type == 1 || type == 2 || type == 4 || type == 5 || type == 6)
            bodyId = bodyId + rotation;
        else
        if (type == 3)
            bodyId = bodyId + rotation % 2;
        // The size is taken from the new body image, because a turned image can have a different
        // box from the r000 one.
        width = ImageLoader.getWidth(bodyId);
        height = ImageLoader.getHeight(bodyId);
    }

    private Matrix shadowMatrix(int x, int y)
    {
        // Stays null for a state outside 0..7, or outside 4..7 in the mirrored branch.
        Matrix matrix = null;
        if (type == 5)
        {
            if (state == 0 || state == 2)
            {
                // Even states 0 and 2 of type 5 give 0 and 90 degrees, which buildRotationMatrix
                // offsets back onto positive coordinates.
                matrix = buildRotationMatrix(ImageLoader.getBitmap(shadowId), state * 45, x, y);
            } else
            if (state == 1 || state == 3)
            {
                // Odd states use the odd-state shadow image, turned by the angle of the even state
                // before them; for state 3 that is 90 degrees.
                matrix = buildRotationMatrix(ImageLoader.getBitmap(shadowId), (state - 1) * 45, x, y);
            } else
            if (state == 4 || state == 6 || state == 5 || state == 7)
            {
                // mirrored states: flip the shadow, then rotate it
                int turn = state - 4;
                // The turn counts are 0, 2, 2 and 4 for states 4, 5, 6 and 7, giving rotations of
                // 0, 90, 90 and 180 degrees.
                if (state == 5 || state == 7)
                    turn++;
                Matrix flip = buildRotationMatrix(ImageLoader.getBitmap(shadowId), -1, 0, 0);
                matrix = buildRotationMatrix(ImageLoader.getBitmap(shadowId), turn * 45, x, y);
                // setConcat(matrix, flip) applies the flip first and then the rotation with its
                // translation, so the flipped image is what gets turned and placed.
                matrix.setConcat(matrix, flip);
            }
        } else
            if (state == 0 || state == 2 || state == 4 || state == 6)
                matrix = buildRotationMatrix(ImageLoader.getBitmap(shadowId), state * 45, x, y);
            else
            if (state == 1 || state == 3 || state == 5 || state == 7)
                matrix = buildRotationMatrix(ImageLoader.getBitmap(shadowId), (state - 1) * 45, x, y);
        return matrix;
    }

    private final void initShapes()
    {
        int widths[] = new int[8];
        int heights[] = new int[8];
        // The loop reads the box size of each state's body image, because each outline is scaled
        // to that box.
        for (int i = 0; i < widths.length; i++)
        {
            String suffix = "";
            // Type 3 has only two distinct images, so its angle is folded to 0 or 45; state 6
            // gives 270, and 270 % 90 is 0.
            int angle = i * 45;
            if (type == 3)
                angle %= 90;
            // Pads the angle to three digits: 0 becomes 000, 45 becomes 045 and 135 stays 135.
            if (angle < 10)
                suffix = (new StringBuilder(String.valueOf(suffix))).append("00").append(angle).toString();
            else
            if (angle < 100)
                suffix = (new StringBuilder(String.valueOf(suffix))).append("0").append(angle).toString();
            else
                suffix = (new StringBuilder(String.valueOf(suffix))).append(angle).toString();
            if (type != 5)
            {
                int imageId = ImageLoader.indexOfResource((new StringBuilder("body.board.t")).append(type).append("r").append(suffix).toString());
                widths[i] = ImageLoader.getWidth(imageId);
                heights[i] = ImageLoader.getHeight(imageId);
            } else
            {
                // Type 5 has named images only for 0..135; the mirrored states 4..7 reuse the image
                // of their flip partner (0, 3, 2, 1), which has the same box size.
                if (angle >= 180)
                {
                    int baseAngle = new int[] {0, 135, 90, 45}[i - 4];
                    if (baseAngle < 10)
                        suffix = (new StringBuilder("00")).append(baseAngle).toString();
                    else
                    if (baseAngle < 100)
                        suffix = (new StringBuilder("0")).append(baseAngle).toString();
                    else
                        suffix = String.valueOf(baseAngle);
                }
                int imageId = ImageLoader.indexOfResource((new StringBuilder("body.board.t")).append(type).append("r").append(suffix).toString());
                widths[i] = ImageLoader.getWidth(imageId);
                heights[i] = ImageLoader.getHeight(imageId);
            }
        }

        // Types 3 and 5 are four-sided, so they get four vertices per state; every other type is a
        // triangle with three.
        if (type == 3 || type == 5)
        {
            pointsX = (int[][])Array.newInstance(Integer.TYPE, new int[] {
                8, 4
            });
            pointsY = (int[][])Array.newInstance(Integer.TYPE, new int[] {
                8, 4
            });
        } else
        {
            pointsX = (int[][])Array.newInstance(Integer.TYPE, new int[] {
                8, 3
            });
            pointsY = (int[][])Array.newInstance(Integer.TYPE, new int[] {
                8, 3
            });
        }
        // Each vertex is a corner or an edge midpoint of the state's box. With a state 0 box of
        // 100 by 200, type 0 gets (0,0), (0,200) and (100,100), a triangle whose long side lies on
        // the left edge.
        if (type == 0)
        {
            int w0 = widths[0];
            int h0 = heights[0];
            pointsX[0][0] = 0;
            pointsY[0][0] = 0;
            pointsX[0][1] = 0;
            pointsY[0][1] = h0;
            pointsX[0][2] = w0;
            pointsY[0][2] = h0 / 2;
            int w1 = widths[1];
            int h1 = heights[1];
            pointsX[1][0] = w1;
            pointsY[1][0] = 0;
            pointsX[1][1] = 0;
            pointsY[1][1] = h1;
            pointsX[1][2] = w1;
            pointsY[1][2] = h1;
            int w2 = widths[2];
            int h2 = heights[2];
            pointsX[2][0] = 0;
            pointsY[2][0] = 0;
            pointsX[2][1] = w2;
            pointsY[2][1] = 0;
            pointsX[2][2] = w2 / 2;
            pointsY[2][2] = h2;
            int w3 = widths[3];
            int h3 = heights[3];
            pointsX[3][0] = 0;
            pointsY[3][0] = 0;
            pointsX[3][1] = 0;
            pointsY[3][1] = h3;
            pointsX[3][2] = w3;
            pointsY[3][2] = h3;
            int w4 = widths[4];
            int h4 = heights[4];
            pointsX[4][0] = w4;
            pointsY[4][0] = 0;
            pointsX[4][1] = 0;
            pointsY[4][1] = h4 / 2;
            pointsX[4][2] = w4;
            pointsY[4][2] = h4;
            int w5 = widths[5];
            int h5 = heights[5];
            pointsX[5][0] = 0;
            pointsY[5][0] = 0;
            pointsX[5][1] = w5;
            pointsY[5][1] = 0;
            pointsX[5][2] = 0;
            pointsY[5][2] = h5;
            int w6 = widths[6];
            int h6 = heights[6];
            pointsX[6][0] = w6 / 2;
            pointsY[6][0] = 0;
            pointsX[6][1] = 0;
            pointsY[6][1] = h6;
            pointsX[6][2] = w6;
            pointsY[6][2] = h6;
            int w7 = widths[7];
            int h7 = heights[7];
            pointsX[7][0] = 0;
            pointsY[7][0] = 0;
            pointsX[7][1] = w7;
            pointsY[7][1] = 0;
            pointsX[7][2] = w7;
            pointsY[7][2] = h7;
        } else
        if (type == 1)
        {
            int w0 = widths[0];
            int h0 = heights[0];
            pointsX[0][0] = 0;
            pointsY[0][0] = 0;
            pointsX[0][1] = w0;
            pointsY[0][1] = 0;
            pointsX[0][2] = w0 / 2;
            pointsY[0][2] = h0;
            int w1 = widths[1];
            int h1 = heights[1];
            pointsX[1][0] = 0;
            pointsY[1][0] = 0;
            pointsX[1][1] = 0;
            pointsY[1][1] = h1;
            pointsX[1][2] = w1;
            pointsY[1][2] = h1;
            int w2 = widths[2];
            int h2 = heights[2];
            pointsX[2][0] = w2;
            pointsY[2][0] = 0;
            pointsX[2][1] = 0;
            pointsY[2][1] = h2 / 2;
            pointsX[2][2] = w2;
            pointsY[2][2] = h2;
            int w3 = widths[3];
            int h3 = heights[3];
            pointsX[3][0] = 0;
            pointsY[3][0] = 0;
            pointsX[3][1] = w3;
            pointsY[3][1] = 0;
            pointsX[3][2] = 0;
            pointsY[3][2] = h3;
            int w4 = widths[4];
            int h4 = heights[4];
            pointsX[4][0] = w4 / 2;
            pointsY[4][0] = 0;
            pointsX[4][1] = 0;
            pointsY[4][1] = h4;
            pointsX[4][2] = w4;
            pointsY[4][2] = h4;
            int w5 = widths[5];
            int h5 = heights[5];
            pointsX[5][0] = 0;
            pointsY[5][0] = 0;
            pointsX[5][1] = w5;
            pointsY[5][1] = 0;
            pointsX[5][2] = w5;
            pointsY[5][2] = h5;
            int w6 = widths[6];
            int h6 = heights[6];
            pointsX[6][0] = 0;
            pointsY[6][0] = 0;
            pointsX[6][1] = 0;
            pointsY[6][1] = h6;
            pointsX[6][2] = w6;
            pointsY[6][2] = h6 / 2;
            int w7 = widths[7];
            int h7 = heights[7];
            pointsX[7][0] = w7;
            pointsY[7][0] = 0;
            pointsX[7][1] = 0;
            pointsY[7][1] = h7;
            pointsX[7][2] = w7;
            pointsY[7][2] = h7;
        } else
        if (type == 2)
        {
            int w0 = widths[0];
            int h0 = heights[0];
            pointsX[0][0] = w0;
            pointsY[0][0] = 0;
            pointsX[0][1] = 0;
            pointsY[0][1] = h0 / 2;
            pointsX[0][2] = w0;
            pointsY[0][2] = h0;
            int w1 = widths[1];
            int h1 = heights[1];
            pointsX[1][0] = 0;
            pointsY[1][0] = 0;
            pointsX[1][1] = w1;
            pointsY[1][1] = 0;
            pointsX[1][2] = 0;
            pointsY[1][2] = h1;
            int w2 = widths[2];
            int h2 = heights[2];
            pointsX[2][0] = w2 / 2;
            pointsY[2][0] = 0;
            pointsX[2][1] = 0;
            pointsY[2][1] = h2;
            pointsX[2][2] = w2;
            pointsY[2][2] = h2;
            int w3 = widths[3];
            int h3 = heights[3];
            pointsX[3][0] = 0;
            pointsY[3][0] = 0;
            pointsX[3][1] = w3;
            pointsY[3][1] = 0;
            pointsX[3][2] = w3;
            pointsY[3][2] = h3;
            int w4 = widths[4];
            int h4 = heights[4];
            pointsX[4][0] = 0;
            pointsY[4][0] = 0;
            pointsX[4][1] = 0;
            pointsY[4][1] = h4;
            pointsX[4][2] = w4;
            pointsY[4][2] = h4 / 2;
            int w5 = widths[5];
            int h5 = heights[5];
            pointsX[5][0] = w5;
            pointsY[5][0] = 0;
            pointsX[5][1] = 0;
            pointsY[5][1] = h5;
            pointsX[5][2] = w5;
            pointsY[5][2] = h5;
            int w6 = widths[6];
            int h6 = heights[6];
            pointsX[6][0] = 0;
            pointsY[6][0] = 0;
            pointsX[6][1] = w6;
            pointsY[6][1] = 0;
            pointsX[6][2] = w6 / 2;
            pointsY[6][2] = h6;
            int w7 = widths[7];
            int h7 = heights[7];
            pointsX[7][0] = 0;
            pointsY[7][0] = 0;
            pointsX[7][1] = 0;
            pointsY[7][1] = h7;
            pointsX[7][2] = w7;
            pointsY[7][2] = h7;
        } else
        if (type == 3)
        {
            int w0 = widths[0];
            int h0 = heights[0];
            pointsX[0][0] = w0 / 2;
            pointsY[0][0] = 0;
            pointsX[0][1] = 0;
            pointsY[0][1] = h0 / 2;
            pointsX[0][2] = w0 / 2;
            pointsY[0][2] = h0;
            pointsX[0][3] = w0;
            pointsY[0][3] = h0 / 2;
            int w1 = widths[1];
            int h1 = heights[1];
            pointsX[1][0] = 0;
            pointsY[1][0] = 0;
            pointsX[1][1] = w1;
            pointsY[1][1] = 0;
            pointsX[1][2] = w1;
            pointsY[1][2] = h1;
            pointsX[1][3] = 0;
            pointsY[1][3] = h1;
            // States 2 to 7 point to the same row arrays as states 0 and 1, so a change to one of
            // those rows shows up in all the states that share it.
            pointsX[2] = pointsX[0];
            pointsY[2] = pointsY[0];
            pointsX[3] = pointsX[1];
            pointsY[3] = pointsY[1];
            pointsX[4] = pointsX[0];
            pointsY[4] = pointsY[0];
            pointsX[5] = pointsX[1];
            pointsY[5] = pointsY[1];
            pointsX[6] = pointsX[0];
            pointsY[6] = pointsY[0];
            pointsX[7] = pointsX[1];
            pointsY[7] = pointsY[1];
        } else
        if (type == 4)
        {
            int w0 = widths[0];
            int h0 = heights[0];
            pointsX[0][0] = w0 / 2;
            pointsY[0][0] = 0;
            pointsX[0][1] = 0;
            pointsY[0][1] = h0;
            pointsX[0][2] = w0;
            pointsY[0][2] = h0;
            int w1 = widths[1];
            int h1 = heights[1];
            pointsX[1][0] = 0;
            pointsY[1][0] = 0;
            pointsX[1][1] = w1;
            pointsY[1][1] = 0;
            pointsX[1][2] = w1;
            pointsY[1][2] = h1;
            int w2 = widths[2];
            int h2 = heights[2];
            pointsX[2][0] = 0;
            pointsY[2][0] = 0;
            pointsX[2][1] = 0;
            pointsY[2][1] = h2;
            pointsX[2][2] = w2;
            pointsY[2][2] = h2 / 2;
            int w3 = widths[3];
            int h3 = heights[3];
            pointsX[3][0] = w3;
            pointsY[3][0] = 0;
            pointsX[3][1] = 0;
            pointsY[3][1] = h3;
            pointsX[3][2] = w3;
            pointsY[3][2] = h3;
            int w4 = widths[4];
            int h4 = heights[4];
            pointsX[4][0] = 0;
            pointsY[4][0] = 0;
            pointsX[4][1] = w4;
            pointsY[4][1] = 0;
            pointsX[4][2] = w4 / 2;
            pointsY[4][2] = h4;
            int w5 = widths[5];
            int h5 = heights[5];
            pointsX[5][0] = 0;
            pointsY[5][0] = 0;
            pointsX[5][1] = 0;
            pointsY[5][1] = h5;
            pointsX[5][2] = w5;
            pointsY[5][2] = h5;
            int w6 = widths[6];
            int h6 = heights[6];
            pointsX[6][0] = w6;
            pointsY[6][0] = 0;
            pointsX[6][1] = 0;
            pointsY[6][1] = h6 / 2;
            pointsX[6][2] = w6;
            pointsY[6][2] = h6;
            int w7 = widths[7];
            int h7 = heights[7];
            pointsX[7][0] = 0;
            pointsY[7][0] = 0;
            pointsX[7][1] = w7;
            pointsY[7][1] = 0;
            pointsX[7][2] = 0;
            pointsY[7][2] = h7;
        } else
        if (type == 5)
        {
            // The parallelogram's slanted vertices fall at thirds or halves of the box; with a
            // state 0 width of 90, the corners on the edges sit at x = 30 and x = 60.
            int w0 = widths[0];
            int h0 = heights[0];
            pointsX[0][0] = w0 / 3;
            pointsY[0][0] = 0;
            pointsX[0][1] = 0;
            pointsY[0][1] = h0;
            pointsX[0][2] = (w0 / 3) * 2;
            pointsY[0][2] = h0;
            pointsX[0][3] = w0;
            pointsY[0][3] = 0;
            int w1 = widths[1];
            int h1 = heights[1];
            pointsX[1][0] = 0;
            pointsY[1][0] = 0;
            pointsX[1][1] = w1 / 2;
            pointsY[1][1] = h1;
            pointsX[1][2] = w1;
            pointsY[1][2] = h1;
            pointsX[1][3] = w1 / 2;
            pointsY[1][3] = 0;
            int w2 = widths[2];
            int h2 = heights[2];
            pointsX[2][0] = 0;
            pointsY[2][0] = 0;
            pointsX[2][1] = 0;
            pointsY[2][1] = (h2 / 3) * 2;
            pointsX[2][2] = w2;
            pointsY[2][2] = h2;
            pointsX[2][3] = w2;
            pointsY[2][3] = h2 / 3;
            int w3 = widths[3];
            int h3 = heights[3];
            pointsX[3][0] = 0;
            pointsY[3][0] = h3 / 2;
            pointsX[3][1] = 0;
            pointsY[3][1] = h3;
            pointsX[3][2] = w3;
            pointsY[3][2] = h3 / 2;
            pointsX[3][3] = w3;
            pointsY[3][3] = 0;
            int w4 = widths[4];
            int h4 = heights[4];
            pointsX[4][0] = 0;
            pointsY[4][0] = 0;
            pointsX[4][1] = w4 / 3;
            pointsY[4][1] = h4;
            pointsX[4][2] = w4;
            pointsY[4][2] = h4;
            pointsX[4][3] = (w4 / 3) * 2;
            pointsY[4][3] = 0;
            int w5 = widths[5];
            int h5 = heights[5];
            pointsX[5][0] = 0;
            pointsY[5][0] = 0;
            pointsX[5][1] = 0;
            pointsY[5][1] = h5 / 2;
            pointsX[5][2] = w5;
            pointsY[5][2] = h5;
            pointsX[5][3] = w5;
            pointsY[5][3] = h5 / 2;
            int w6 = widths[6];
            int h6 = heights[6];
            pointsX[6][0] = 0;
            pointsY[6][0] = h6 / 3;
            pointsX[6][1] = 0;
            pointsY[6][1] = h6;
            pointsX[6][2] = w6;
            pointsY[6][2] = (h6 / 3) * 2;
            pointsX[6][3] = w6;
            pointsY[6][3] = 0;
            int w7 = widths[7];
            int h7 = heights[7];
            pointsX[7][0] = w7 / 2;
            pointsY[7][0] = 0;
            pointsX[7][1] = 0;
            pointsY[7][1] = h7;
            pointsX[7][2] = w7 / 2;
            pointsY[7][2] = h7;
            pointsX[7][3] = w7;
            pointsY[7][3] = 0;
        } else
        if (type == 6)
        {
            int w0 = widths[0];
            int h0 = heights[0];
            pointsX[0][0] = w0;
            pointsY[0][0] = 0;
            pointsX[0][1] = 0;
            pointsY[0][1] = h0;
            pointsX[0][2] = w0;
            pointsY[0][2] = h0;
            int w1 = widths[1];
            int h1 = heights[1];
            pointsX[1][0] = 0;
            pointsY[1][0] = 0;
            pointsX[1][1] = w1;
            pointsY[1][1] = 0;
            pointsX[1][2] = w1 / 2;
            pointsY[1][2] = h1;
            int w2 = widths[2];
            int h2 = heights[2];
            pointsX[2][0] = 0;
            pointsY[2][0] = 0;
            pointsX[2][1] = 0;
            pointsY[2][1] = h2;
            pointsX[2][2] = w2;
            pointsY[2][2] = h2;
            int w3 = widths[3];
            int h3 = heights[3];
            pointsX[3][0] = w3;
            pointsY[3][0] = 0;
            pointsX[3][1] = 0;
            pointsY[3][1] = h3 / 2;
            pointsX[3][2] = w3;
            pointsY[3][2] = h3;
            int w4 = widths[4];
            int h4 = heights[4];
            pointsX[4][0] = 0;
            pointsY[4][0] = 0;
            pointsX[4][1] = w4;
            pointsY[4][1] = 0;
            pointsX[4][2] = 0;
            pointsY[4][2] = h4;
            int w5 = widths[5];
            int h5 = heights[5];
            pointsX[5][0] = w5 / 2;
            pointsY[5][0] = 0;
            pointsX[5][1] = 0;
            pointsY[5][1] = h5;
            pointsX[5][2] = w5;
            pointsY[5][2] = h5;
            int w6 = widths[6];
            int h6 = heights[6];
            pointsX[6][0] = 0;
            pointsY[6][0] = 0;
            pointsX[6][1] = w6;
            pointsY[6][1] = 0;
            pointsX[6][2] = w6;
            pointsY[6][2] = h6;
            int w7 = widths[7];
            int h7 = heights[7];
            pointsX[7][0] = 0;
            pointsY[7][0] = 0;
            pointsX[7][1] = 0;
            pointsY[7][1] = h7;
            pointsX[7][2] = w7;
            pointsY[7][2] = h7 / 2;
        }
    }

    public final Point2 getAnchor(int rotation, int w, int h)
    {
        // The anchor is the pivot for the free rotation in draw, the point kept fixed when the
        // state changes, and the centre of the selection marker. For the triangles it is the
        // midpoint of the edge that lies along a box side, and for diagonal states it is the box
        // centre.
        Point2 anchor = new Point2();
        if (type == 0)
        {
            switch (rotation)
            {
            case 0:
                anchor.setPosition(0, h / 2);
                break;

            case 2:
                anchor.setPosition(w / 2, 0);
                break;

            case 1:
            case 3:
            case 5:
            case 7:
                anchor.setPosition(w / 2, h / 2);
                break;

            case 4:
                anchor.setPosition(w, h / 2);
                break;

            case 6:
                anchor.setPosition(w / 2, h);
                break;
            }
        } else
        if (type == 1)
        {
            switch (rotation)
            {
            case 0:
                anchor.setPosition(w / 2, 0);
                break;

            case 2:
                anchor.setPosition(w, h / 2);
                break;

            case 1:
            case 3:
            case 5:
            case 7:
                anchor.setPosition(w / 2, h / 2);
                break;

            case 4:
                anchor.setPosition(w / 2, h);
                break;

            case 6:
                anchor.setPosition(0, h / 2);
                break;
            }
        } else
        if (type == 2)
        {
            switch (rotation)
            {
            case 0:
                anchor.setPosition(w, h / 2);
                break;

            case 2:
                anchor.setPosition(w / 2, h);
                break;

            case 1:
            case 3:
            case 5:
            case 7:
                anchor.setPosition(w / 2, h / 2);
                break;

            case 4:
                anchor.setPosition(0, h / 2);
                break;

            case 6:
                anchor.setPosition(w / 2, 0);
                break;
            }
        } else
        if (type == 3 || type == 5)
            anchor.setPosition(w / 2, h / 2);
        else
        if (type == 4)
        {
            switch (rotation)
            {
            case 0:
                anchor.setPosition(w / 2, h);
                break;

            case 1:
            case 3:
            case 5:
            case 7:
                anchor.setPosition(w / 2, h / 2);
                break;

            case 4:
                anchor.setPosition(w / 2, 0);
                break;

            case 2:
                anchor.setPosition(0, h / 2);
                break;

            case 6:
                anchor.setPosition(w, h / 2);
                break;
            }
        } else
        if (type == 6)
        {
            // Type 6 uses the centre for even states and a box-side midpoint for odd ones; state
            // 1, outlined as (0,0), (w,0), (w/2,h), takes the midpoint of its top edge.
            switch (rotation)
            {
            case 0:
            case 2:
            case 4:
            case 6:
                anchor.setPosition(w / 2, h / 2);
                break;

            case 3:
                anchor.setPosition(w, h / 2);
                break;

            case 1:
                anchor.setPosition(w / 2, 0);
                break;

            case 5:
                anchor.setPosition(w / 2, h);
                break;

            case 7:
                anchor.setPosition(0, h / 2);
                break;
            }
        }
        return anchor;
    }

    public final void undoPlacement()
    {
        // Does nothing unless a subtraction is pending. The cell and the shape are recomputed from
        // posX, posY and state, so this reverses tryPlace only while those are unchanged; flip
        // calls it before changing either.
        if (pending)
        {
            // Cells are square, so cellHeight is used for both the row and the column.
            int row = posY / game.cellHeight;
            int col = posX / game.cellHeight;
            int board[][] = game.currentLevel.getLayer(2);
            int shape[][] = PieceShapes.getShape(type, state);
            for (int r = 0; r < shape.length; r++)
            {
                for (int c = 0; c < shape[r].length; c++)
                    board[r + row][c + col] = shape[r][c] + board[r + row][c + col];

            }

            // Clearing both flags makes the next tryPlace subtract again rather than return the
            // cached result.
            pending = false;
            fits = false;
            return;
        } else
        {
            return;
        }
    }

    public final void setRotation(float sin, float cos)
    {
        this.sin = sin;
        this.cos = cos;
    }

    public final void translate(int dx, int dy)
    {
        posX += dx;
        posY += dy;
    }

    /**
     * When there is no drag rotation, the body is drawn directly and the shadow only while the
     * piece does not fit. While the piece is being turned, both are drawn at alpha 125 (about
     * half) around the anchor, and the shadow is shifted by shadowBias.
     */
    public final void draw(Canvas canvas, int offsetX, int offsetY)
    {
        // The anchor is taken from the current state and image size, the same values snapRotation
        // used to keep it fixed.
        Point2 anchor = getAnchor(state, width, height);
        // With no free rotation the body bitmap, already turned for the state, is drawn without a
        // matrix.
        if (sin == 0.0F && cos == 1.0F)
        {
            if (!fits)
            {
                // The shadow is drawn first, so the body then covers it; once the piece fits the
                // shadow is skipped.
                Matrix matrix = shadowMatrix(posX + offsetX + game.renderSettings.shadowBias, posY + offsetY + game.renderSettings.shadowBias);
                canvas.drawBitmap(ImageLoader.getBitmap(shadowId), matrix, null);
            }
            canvas.drawBitmap(ImageLoader.getBitmap(bodyId), posX + offsetX, posY + offsetY, null);
        } else
        {
            // The rotating path turns both images by the free sin/cos about the anchor, with
            // filtering and anti-aliasing on so the turned bitmaps are smoothed.
            canvas.save();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint paint = new Paint();
            paint.setAlpha(125);
            Matrix matrix = new Matrix();
            Matrix shadow = shadowMatrix(0, 0);
            // setSinCos with a pivot rotates about the anchor, so the piece turns around that
            // point and not its top-left corner.
            matrix.setSinCos(sin, cos, anchor.x, anchor.y);
            matrix.postTranslate(posX + offsetX + game.renderSettings.shadowBias, posY + offsetY + game.renderSettings.shadowBias);
            // The shadow's own state transform is applied first, then the free rotation and the
            // offset by shadowBias.
            matrix.setConcat(matrix, shadow);
            canvas.drawBitmap(ImageLoader.getBitmap(shadowId), matrix, paint);
            // The matrix is rebuilt for the body, with no shadow transform and no shadowBias.
            matrix.setSinCos(sin, cos, anchor.x, anchor.y);
            matrix.postTranslate(posX + offsetX, posY + offsetY);
            canvas.drawBitmap(ImageLoader.getBitmap(bodyId), matrix, paint);
            canvas.restore();
        }
        // The marker is drawn last so it sits on top of the selected piece.
        if (game.selectedPiece == this)
        {
            // The bitmap at loader index 21 is centred on the anchor by taking half its width and
            // height off the position.
            int markerWidth = ImageLoader.getWidth(21);
            int markerHeight = ImageLoader.getHeight(21);
            Bitmap bitmap = ImageLoader.getBitmap(21);
            float left = (posX + offsetX + anchor.x) - markerWidth / 2;
            canvas.drawBitmap(bitmap, left, (posY + offsetY + anchor.y) - markerHeight / 2, null);
        }
    }

    public final boolean tryPlace()
    {
        boolean allFit = true;
        boolean result = true;
        // A pending placement already changed the board, so the cached fits is returned and
        // nothing is subtracted a second time.
        if (pending)
            result = fits;
        else
        if (!pending)
        {
            int row = posY / game.cellHeight;
            int col = posX / game.cellHeight;
            int board[][] = game.currentLevel.getLayer(2);
            int shape[][] = PieceShapes.getShape(type, state);
            // A shape that would reach past any edge of the layer is rejected before any cell is
            // written, so pending stays false and undoPlacement has nothing to reverse. The width
            // check uses shape[0] for every row.
            if (row < 0 || col < 0 || row + shape.length > board.length || col + shape[0].length > board[0].length)
            {
                pending = false;
                result = false;
            } else
            {
                for (int r = 0; r < shape.length; r++)
                {
                    for (int c = 0; c < shape[r].length; c++)
                    {
                        int before = board[r + row][c + col];
                        int cell = shape[r][c];
                        // The shape is subtracted even where a cell would go negative, so a misfit
                        // piece still leaves its mark; undoPlacement adds exactly the same
                        // values back.
                        board[r + row][c + col] = board[r + row][c + col] - cell;
                        if (before - cell < 0)
                            allFit = false;
                    }

                }

                // pending is set whether or not the piece fits, which keeps the subtract in
                // tryPlace and the add in undoPlacement paired one to one.
                pending = true;
                fits = allFit;
                result = fits;
                // Only a fitting piece deselects itself and triggers the check for a solved level;
                // a misfit piece stays selected with its mark still on the board.
                if (fits)
                {
                    SoundManager.playSound(6);
                    game.selectedPiece = null;
                    // the level is complete once no cell of the 23x25 target layer is left uncovered
                    boolean solved = true;
                    for (int r = 0; r < 23 && solved; r++)
                    {
                        for (int c = 0; c < 25; c++)
                        {
                            if (game.currentLevel.getLayer(2)[r][c] != 0)
                            {
                                solved = false;
                                break;
                            }
                        }

                    }
                    // inputLocked is set from solved on every fitting placement, so it is true
                    // only when the whole layer is covered.
                    game.inputLocked = solved;
                    if (game.inputLocked)
                    {
                        // The counter is incremented once for each solve, before the result dialog
                        // opens.
                        MainActivity.itemCounts[MainActivity.demoState]++;
                        game.showResultDialog();
                    }
                }
            }
        }
        return result;
    }

    public final boolean overlapsArea(int x, int y)
    {
        boolean inside = false;
        // Tests whether the point lies in the half-open box from posX to posX + width and from
        // posY to posY + height. (width | height) >= 0 holds only when neither size is negative.
        if ((width | height) >= 0 && x >= posX && y >= posY)
        {
            int right = posX + width;
            int bottom = posY + height;
            // right < posX is true only when posX + width overflowed; otherwise the test is x <
            // right. With posX 100 and width 50, x = 149 is inside and x = 150 is not.
            if ((right < posX || right > x) && (bottom < posY || bottom > y))
                inside = true;
        }
        return inside;
    }

    public final void flip()
    {
        if (type == 5)
        {
            // The placement is undone while state and position still match the subtraction.
            undoPlacement();
            int oldState = state;
            int oldWidth = width;
            int oldHeight = height;
            // Each state goes to its mirror partner, 0 and 4, 1 and 7, 2 and 6, 3 and 5, so two
            // flips bring the piece back; a value outside 0..7 resets to 0.
            switch (state)
            {
            default:
                state = 0;
                break;

            case 0:
                state = 4;
                break;

            case 1:
                state = 7;
                break;

            case 2:
                state = 6;
                break;

            case 3:
                state = 5;
                break;

            case 4:
                state = 0;
                break;

            case 5:
                state = 3;
                break;

            case 6:
                state = 2;
                break;

            case 7:
                state = 1;
                break;
            }
            // New images give new width and height, and the anchors are then compared in the old
            // and new boxes.
            refreshImages(state);
            Point2 oldAnchor = getAnchor(oldState, oldWidth, oldHeight);
            Point2 newAnchor = getAnchor(state, width, height);
            // Shifting by the difference of the anchors keeps the type 5 centre fixed. When the
            // partner images share a box size, dx and dy are zero.
            int dx = oldAnchor.x - newAnchor.x;
            int dy = oldAnchor.y - newAnchor.y;
            posX = posX + dx;
            posY = posY + dy;
            // The piece is snapped back to a cell and placed again, so the board mark follows the
            // new state.
            snapToGrid();
            tryPlace();
        }
    }

    // scanline test of the point against the piece outline for the current state
    public final boolean hitTest(int x, int y)
    {
        // localX and localY are the point relative to the image box, the same frame as the outline
        // vertices.
        int xs[] = pointsX[state];
        int ys[] = pointsY[state];
        int localX = x - posX;
        int localY = y - posY;
        int count = xs.length;
        // Fewer than three vertices cannot enclose an area, so the point is never inside.
        if (count < 3)
            return false;
        int crossings[] = new int[count];
        // The vertical extent of the outline bounds the scan; a point above minY or below maxY
        // never matches a row.
        int minY = ys[0];
        int maxY = ys[0];
        for (int n = 1; n < count; n++)
            if (ys[n] < minY)
                minY = ys[n];
            else
            if (ys[n] > maxY)
                maxY = ys[n];

        // Each integer row of the outline is scanned, but only the row equal to localY can return
        // true.
        for (int scanY = minY; scanY <= maxY; scanY++)
        {
            int found = 0;
            for (int edge = 0; edge < count; edge++)
            {
                int from;
                int to;
                // Edge 0 joins the last vertex back to the first, closing the outline.
                if (edge == 0)
                {
                    from = count - 1;
                    to = 0;
                } else
                {
                    from = edge - 1;
                    to = edge;
                }
                int y1 = ys[from];
                int y2 = ys[to];
                int x1;
                int x2;
                // Each edge is put in top-to-bottom order so the crossing formula always steps
                // from y1 down to y2. Horizontal edges are skipped, since they would divide by
                // zero and the edges next to them already give the crossings for that row.
                if (y1 < y2)
                {
                    x1 = xs[from];
                    x2 = xs[to];
                } else
                if (y1 > y2)
                {
                    y2 = ys[from];
                    y1 = ys[to];
                    x2 = xs[from];
                    x1 = xs[to];
                } else
                {
                    continue;
                }
                // The half-open range counts a vertex shared by two edges once, at the top of the
                // lower edge. With the type 0 outline (0,0), (0,200), (100,100), row 100 gets
                // crossings 0 and 100, so local point (50,100) is inside.
                if (scanY >= y1 && scanY < y2)
                    crossings[found++] = ((x2 - x1) * (scanY - y1)) / (y2 - y1) + x1;
                else
                if (scanY == maxY && scanY > y1 && scanY <= y2)
                    crossings[found++] = ((x2 - x1) * (scanY - y1)) / (y2 - y1) + x1;
            }
            // Sorts this row's crossings so they come in left-right pairs; slots past found hold
            // an earlier row's.
            for (int last = found; (last -= 1) >= 0;)
            {
                for (int n = 0; n < last; n++)
                    if (crossings[n] > crossings[n + 1])
                    {
                        int swap = crossings[n];
                        crossings[n] = crossings[n + 1];
                        crossings[n + 1] = swap;
                    }

            }

            // Crossings are taken in left-right pairs, and a point on either crossing counts as
            // inside.
            for (int n = 0; n < found; n += 2)
                if (localY == scanY && localX >= crossings[n] && localX <= crossings[n + 1])
                    return true;

        }

        return false;
    }

    public final void snapRotation()
    {
        // Turns the free sin/cos into degrees from 0 to 360; asin alone only covers -90 to 90, so
        // the quadrant is fixed from the signs. With sin -0.5 and cos 0.866, asin gives -30, which
        // becomes 330.
        double d = (180D * Math.asin(sin)) / Math.PI;
        if (!(sin >= 0.0F) || !(cos >= 0.0F))
        {
            // Second quadrant: sin 0.5 with cos below 0 gives 180 - 30 = 150. Third quadrant: sin
            // -0.5 with cos below 0 gives 30 + 180 = 210. A NaN sin or cos falls to the final
            // branch and means no turn.
            if (sin >= 0.0F && cos < 0.0F)
                d = 90D - d + 90D;
            else
            if (sin < 0.0F && cos < 0.0F)
                d = d * -1D + 180D;
            else
            if (sin < 0.0F && cos >= 0.0F)
                d = d + 90D + 270D;
            else
                d = 0.0D;
        }
        float f = (float)d;
        // The angle is not negative, so the cast floors it; adding one when the remainder is at
        // least 22.5 rounds to the nearest 45. For 330 the steps are 7 with a remainder of 15, so
        // 7 stays and state moves back one place modulo 8.
        int steps = (int)(f / 45F);
        if (f - steps * 45 >= 22.5D)
            steps++;
        int newState;
        // Type 5 turns within its own four states, 0..3 or the mirrored 4..7. From state 5 one
        // step gives (1 + 5) % 4 = 2, plus 4 is 6.
        if (type == 5)
        {
            boolean mirrored = state >= 4;
            newState = (steps + state) % 4;
            if (mirrored)
                newState = newState + 4;
        } else
        {
            newState = (steps + state) % 8;
        }
        // The old state and box size are kept so the old anchor can be found after refreshImages
        // replaces width and height.
        int oldState = state;
        int oldWidth = width;
        int oldHeight = height;
        state = newState;
        refreshImages(state);
        Point2 oldAnchor = getAnchor(oldState, oldWidth, oldHeight);
        Point2 newAnchor = getAnchor(newState, width, height);
        int dx = oldAnchor.x - newAnchor.x;
        int dy = oldAnchor.y - newAnchor.y;
        posX = posX + dx;
        posY = posY + dy;
        // The free rotation is reset once it has been applied to the state, so draw goes back to
        // the direct path.
        setRotation(0.0F, 1.0F);
        SoundManager.playSound(7);
    }

    public final Point2 getPosition()
    {
        // The result is the anchor in the same coordinates as posX and posY, the anchor offset
        // added to the top-left corner.
        Point2 position = new Point2(getAnchor(state, width, height));
        position.translate(posX, posY);
        return position;
    }

    public final void snapToGrid()
    {
        // Rounds posY, then posX, to the nearest multiple of cellHeight, with halves going up.
        // With cellHeight 20, 47 becomes 40 and 53 becomes 60.
        int cells = posY / game.cellHeight;
        if (posY - cells * game.cellHeight >= game.cellHeight / 2)
            cells++;
        posY = game.cellHeight * cells;
        cells = posX / game.cellHeight;
        if (posX - cells * game.cellHeight >= game.cellHeight / 2)
            cells++;
        posX = game.cellHeight * cells;
    }

    /**
     * Only limits the vertical position, keeping the piece inside the tray area. posY is relative
     * to boardArea, so the tray bounds are moved by boardArea.y.
     */
    public final void clampToBoard()
    {
        // With a tray y of 300 and height 200, a boardArea y of 100 and a piece height of 50, posY
        // 150 puts the top at 250 and is raised to 200, while posY 380 is lowered to 500 - 50 -
        // 100 = 350.
        int top = posY + game.boardArea.y;
        if (top < game.trayArea.y)
            posY = game.trayArea.y - game.boardArea.y;
        // The bottom check runs second, so a piece taller than the tray ends up aligned with its
        // bottom edge.
        if (top + height > game.trayArea.y + game.trayArea.height)
            posY = (game.trayArea.y + game.trayArea.height) - height - game.boardArea.y;
    }
}
