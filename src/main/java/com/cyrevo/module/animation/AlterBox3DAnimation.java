/*
 * Rotates a view in 3D about its Y axis, or about its X axis, between two angles read from layout
 * attributes, using an android.graphics.Camera. The constructor stores the angles, a centered
 * flag, an axis code, and a unit type and value for each pivot. Either initialize overload turns
 * the pivots into pixels and creates the Camera, so it must run before applyTransformation, which
 * uses the camera on every frame. Each frame builds the matrix from the interpolated angle, then
 * shifts it so the rotation happens about the pivot.
 */
package com.cyrevo.module.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cyrevo.base.StyleableIds;

public class AlterBox3DAnimation extends AlterAnimation {
    private float fromDegrees;
    private float toDegrees;
    private boolean centered;
    private byte axis = 0;
    private int pivotXType = Animation.ABSOLUTE;
    private int pivotYType = Animation.ABSOLUTE;
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;

    private float pivotX;
    private float pivotY;

    private Camera camera;

    private TransformListener listener;

    public AlterBox3DAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 to 3 hold the start angle, end angle, centered flag and axis code; absent
        // attributes give 0, 0, false and 0.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.box3DAnimationAttrs);
        fromDegrees = a.getFloat(0, 0.0f);
        toDegrees = a.getFloat(1, 0.0f);
        centered = a.getBoolean(2, false);
        axis = (byte) a.getInt(3, 0);

        a.recycle();
        a = context.obtainStyledAttributes(attrs, StyleableIds.pivotAttrs);
        // peekValue gives null for an absent attribute, which TypedDimension turns into an
        // absolute pivot of 0.
        TypedValue tv = a.peekValue(0);
        TypedDimension td = TypedDimension.fromTypedValue(tv);
        pivotXType = td.unitType;
        pivotXValue = td.value;

        tv = a.peekValue(1);
        td = TypedDimension.fromTypedValue(tv);
        pivotYType = td.unitType;
        pivotYValue = td.value;
        a.recycle();
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation: from 0 to 90 degrees at interpolatedTime 0.5 gives 45.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        Matrix matrix = t.getMatrix();
        // axis 0 rotates around Y, any other value around X
        if (axis == 0) {
            // save and restore bracket each frame's rotation so the camera starts unrotated every
            // time instead of adding to the previous angle.
            camera.save();
            if (centered) {
                // When centered, the camera moves along z by the X pivot distance, rotates, then
                // moves back, so the turn is about a point that far in depth.
                camera.translate(0, 0, pivotX);
                camera.rotateY(degrees);
                camera.translate(0, 0, -pivotX);
            }
            else {
                camera.rotateY(degrees);
            }
            camera.getMatrix(matrix);
            camera.restore();
        } else {
            camera.save();
            if (centered) {
                camera.translate(0, 0, pivotY);
                camera.rotateX(degrees);
                camera.translate(0, 0, -pivotY);
            }
            else {
                camera.rotateX(degrees);
            }
            camera.getMatrix(matrix);
            camera.restore();
        }
        // Pre-translating by minus the pivot and post-translating by plus it keeps the pivot
        // fixed: with pivot (50, 40), that point goes to the origin, is rotated there, and returns
        // to (50, 40).
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
        // A new Camera is made on each initialize call, and applyTransformation dereferences it.
        camera = new Camera();
    }

    @Override
    public final void initialize(int x, int y, int parentX, int parentY,
                           int width, int height, int parentWidth, int parentHeight) {
        // Resolves against the sizes, then shifts each pivot by the position for types 0 and 1, or
        // by the parent's position for type 2.
        initialize(width, height, parentWidth, parentHeight);
        // A type outside these cases leaves the resolved pivot as it is.
        switch (pivotXType) {
            case Animation.ABSOLUTE:
            case Animation.RELATIVE_TO_SELF:
                pivotX += x;
                break;
            case Animation.RELATIVE_TO_PARENT:
                pivotX += parentX;
                break;
        }
        switch (pivotYType) {
            case Animation.ABSOLUTE:
            case Animation.RELATIVE_TO_SELF:
                pivotY += y;
                break;
            case Animation.RELATIVE_TO_PARENT:
                pivotY += parentY;
                break;
        }
    }
}
