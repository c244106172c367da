package com.cyrevo.module.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Transformation;

import com.cyrevo.base.StyleableIds;

/**
 * An animation that controls the alpha level of an object.
 * Useful for fading things in and out. The start and end
 * transparency levels are read from the attribute set.
 */
public class AlterAlphaAnimation extends AlterAnimation {
    /**
     * Both default to 1 (fully opaque) when the attribute is missing.
     */
    private float mFromAlpha;
    private float mToAlpha;

    /**
     * Constructor used when an AlterAlphaAnimation is loaded from a resource. 
     * 
     * @param context Application context to use
     * @param attrs Attribute set from which to read values
     */
    public AlterAlphaAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableIds.alphaAnimationAttrs);

        mFromAlpha = a.getFloat(0, 1.0f);
        mToAlpha = a.getFloat(1, 1.0f);

        // The TypedArray must be recycled once its values have been read.
        a.recycle();
    }

    /**
     * Changes the alpha property of the supplied {@link Transformation}
     */
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        final float alpha = mFromAlpha;
        // Linear between the two alphas on the interpolated time; from 0 to 1 at time 0.25 gives
        // 0.25. Other properties of t are left unchanged.
        t.setAlpha(alpha + ((mToAlpha - alpha) * interpolatedTime));
    }
}
