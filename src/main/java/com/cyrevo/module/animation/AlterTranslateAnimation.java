/*
 * Moves a view between a start and an end offset on each axis. Each of the four ends can be
 * absolute or a fraction of the view or its parent. The constructor keeps every end as a unit type
 * and value from TypedDimension. initialize resolves them to pixel offsets. applyTransformation
 * interpolates between those offsets and writes a pure translation into each frame's matrix.
 */
package com.cyrevo.module.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Transformation;

import com.cyrevo.base.StyleableIds;

public class AlterTranslateAnimation extends AlterAnimation {
    /**
     * Pixel offsets set only by initialize; they are 0 until it runs, so earlier frames do not
     * move the view.
     */
    private float fromX;
    private float toX;
    private float fromY;
    private float toY;

    /**
     * Unit types as TypedDimension produces them: 0 absolute, 1 fraction of the view, 2 fraction
     * of the parent.
     */
    private int fromXType = 0;
    private int toXType = 0;
    private int fromYType = 0;
    private int toYType = 0;

    private float fromXValue = 0.0f;
    private float toXValue = 0.0f;
    private float fromYValue = 0.0f;
    private float toYValue = 0.0f;

    public AlterTranslateAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.translateAnimationAttrs);

        TypedValue tv = a.peekValue(0);
        TypedDimension td = TypedDimension.fromTypedValue(tv);
        //index: 0
        fromXType = td.unitType;
        fromXValue = td.value;

        tv = a.peekValue(1);
        td = TypedDimension.fromTypedValue(tv);
        //index: 1
        toXType = td.unitType;
        toXValue = td.value;

        tv = a.peekValue(2);
        td = TypedDimension.fromTypedValue(tv);
        //index: 2
        fromYType = td.unitType;
        fromYValue = td.value;

        tv = a.peekValue(3);
        td = TypedDimension.fromTypedValue(tv);
        //index: 3
        toYType = td.unitType;
        toYValue = td.value;
        a.recycle();
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        float translateX = fromX;
        float translateY = fromY;
        // Equal ends hold the fixed offset; otherwise fromX 0 to toX 100 at time 0.25 gives 25.
        if (fromX != toX) {
            translateX = fromX + ((toX - fromX) * interpolatedTime);
        }
        if (fromY != toY) {
            translateY = fromY + ((toY - fromY) * interpolatedTime);
        }
        t.getMatrix().setTranslate(translateX, translateY);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // X ends are resolved with width and parent width, Y ends with height and parent height.
        fromX = resolveSize(fromXType, fromXValue, width, parentWidth);
        toX = resolveSize(toXType, toXValue, width, parentWidth);
        fromY = resolveSize(fromYType, fromYValue, height, parentHeight);
        toY = resolveSize(toYType, toYValue, height, parentHeight);
    }
}
