/*
 * Scales a view between start and end factors on each axis, about a pivot that can be absolute or
 * a fraction of the view or its parent. The constructor reads the four factors and the pivot unit
 * types and values. initialize resolves the pivot to pixels. applyTransformation interpolates both
 * factors per frame and writes them into the frame's matrix, so initialize must come first for the
 * pivot to take effect.
 */
package com.cyrevo.module.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cyrevo.base.StyleableIds;

public class AlterScaleAnimation extends AlterAnimation {
    private float fromX;
    private float toX;
    private float fromY;
    private float toY;

    private int pivotXType = Animation.ABSOLUTE;
    private int pivotYType = Animation.ABSOLUTE;
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;

    private float pivotX;
    private float pivotY;


    public AlterScaleAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.scaleAnimationAttrs);

        // Indices 0 to 3 are fromX, toX, fromY, toY; an attribute left out gives a factor of 0 at
        // that end.
        fromX = a.getFloat(0, 0.0f);
        toX = a.getFloat(1, 0.0f);
        fromY = a.getFloat(2, 0.0f);
        toY = a.getFloat(3, 0.0f);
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
        float sx = 1.0f;
        float sy = 1.0f;
        // When both ends are 1 the factor stays 1 without arithmetic; otherwise it is
        // interpolated, so fromX 0.5 to toX 1.5 at time 0.5 gives 1.0.
        if (this.fromX != 1.0f || this.toX != 1.0f) {
            sx = this.fromX + ((this.toX - this.fromX) * interpolatedTime);
        }
        if (this.fromY != 1.0f || this.toY != 1.0f) {
            sy = this.fromY + ((this.toY - this.fromY) * interpolatedTime);
        }
        // A pivot of exactly (0, 0) takes the pivot-free setScale, which scales about the origin,
        // the same as the pivot form.
        if (pivotX == 0.0f && pivotY == 0.0f) {
            t.getMatrix().setScale(sx, sy);
        }
        else {
            // With pivot (100, 50) and factor 2, the pivot stays put while the point (0, 0) moves
            // to (-100, -50).
            t.getMatrix().setScale(sx, sy, pivotX, pivotY);
        }
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        pivotX = resolveSize(this.pivotXType, this.pivotXValue, width, parentWidth);
        pivotY = resolveSize(this.pivotYType, this.pivotYValue, height, parentHeight);
    }

    @Override
    public final void initialize(int x, int y, int parentX, int parentY,
                           int width, int height, int parentWidth, int parentHeight) {
        // Resolves with the sizes, then adds the position for types 0 and 1, or the parent's
        // position for type 2.
        initialize(width, height, parentWidth, parentHeight);
        // A type outside these cases leaves the resolved pivot unchanged.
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
