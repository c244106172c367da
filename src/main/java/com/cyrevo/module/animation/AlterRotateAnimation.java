/*
 * Rotates a view in 2D between a start and an end angle about a pivot. The pivot can be absolute
 * or a fraction of the view or its parent. The constructor stores each pivot as a unit type and
 * value via TypedDimension, and initialize resolves them to pixels. applyTransformation then
 * writes the interpolated rotation into each frame's matrix, so before initialize runs the pivot
 * is (0, 0).
 */
package com.cyrevo.module.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cyrevo.base.StyleableIds;

public class AlterRotateAnimation extends AlterAnimation {
    private float fromDegrees;
    private float toDegrees;
    private int pivotXType = Animation.ABSOLUTE;
    private int pivotYType = Animation.ABSOLUTE;
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;

    private float pivotX;
    private float pivotY;

    public AlterRotateAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.rotateAnimationAttrs);
        // Absent angle attributes default to 0, so with neither set the view stays unrotated.
        fromDegrees = a.getFloat(0, 0.0f);
        toDegrees = a.getFloat(1, 0.0f);

        a.recycle();
        a = context.obtainStyledAttributes(attrs, StyleableIds.pivotAttrs);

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
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        // A pivot of exactly (0, 0) takes the pivot-free setRotate, which turns about the origin
        // just as the pivot form would.
        if (pivotX == 0.0f && pivotY == 0.0f) {
            t.getMatrix().setRotate(degrees);
        }
        else {
            // Example: 90 degrees about (50, 50) maps the point (0, 0) to (100, 0).
            t.getMatrix().setRotate(degrees, pivotX, pivotY);
        }
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Resolved once per initialize and reused by every frame.
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }

    @Override
    public final void initialize(int x, int y, int parentX, int parentY,
                           int width, int height, int parentWidth, int parentHeight) {
        // The sizes are resolved first, then pivots are offset by the position for types 0 and 1,
        // or the parent's position for type 2.
        initialize(width, height, parentWidth, parentHeight);
        // Any other type leaves the pivot unchanged.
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
