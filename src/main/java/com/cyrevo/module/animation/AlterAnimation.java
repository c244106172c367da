package com.cyrevo.module.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import com.cyrevo.base.StyleableIds;

/**
 * This class is the base class of all animations. Several animations
 * can be combined by using {@link AlterAnimationSet}.
 */
public abstract class AlterAnimation implements Cloneable {
    /** Duration of the animation in milliseconds. */
    long duration;
    private int fillMode;

    /** Lets one more frame be reported after the animation has stopped running. */
    private boolean oneMoreFrame = true;
    /**
     * Read from attribute 9 but not used.
     */
    private boolean keepCycle = false;

    /**
     * Indicates whether the animation still has frames to run.
     */
    private boolean running = true;

    Interpolator interpolator;
    boolean fillAfter = false;
    boolean fillBefore = true;
    boolean started = false;
    boolean ended = false;
    boolean clamp = false;
    boolean reversed = false;
    boolean initialized = false;
    int repeatCount = 0;

    /**
     * 1 replays in the same direction; 2 flips reversed after each repetition.
     */
    int repeatMode = Animation.RESTART;
    int repeatedCount = 0;
    /**
     * -1 means not started yet; the first getTransformation call records its time as the start.
     */
    long startTime = -1;
    long startOffset;
    AnimationTarget sprite;
    RectF bounds = new RectF();
    RectF tempBounds = new RectF();
    Transformation transform = new Transformation();
    Transformation tempTransform = new Transformation();

    /**
     * Constructor used by the {@link AlterAnimation} subclasses.
     */
    public AlterAnimation() {
        ensureInterpolator();
    }

    /**
     * Constructor used when an Animation is loaded from a resource.  
     * 
     * @param context The application context
     * @param attrs The attributes set containing Animation values
     */
    public AlterAnimation(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.animationAttrs);

        // Goes through the setter so that negative values are rejected, and so that set subclasses
        // record which properties were given explicitly.
        setDuration((long) a.getInt(0, 0)); 
        setStartOffset((long) a.getInt(1, 0));

        clamp = a.getBoolean(2, clamp);
        setFillBefore(a.getBoolean(3, fillBefore));
        setFillAfter(a.getBoolean(4, fillAfter));

        int resID = a.getResourceId(5, 0);
        if (resID > 0) {
            interpolator = AnimationUtils.loadInterpolator(context, resID);            
        }

        TypedValue value = a.peekValue(6);
        // A plain integer is read below. A string counts as infinite (-1) only if it ends with
        // "infinite"; any other string gives 0.
        if (value != null && value.type != TypedValue.TYPE_INT_DEC) {
            if (value.type == TypedValue.TYPE_STRING) {
                int count = a.getString(6).endsWith("infinite") ? Animation.INFINITE : 0;
                repeatCount = count < 0 ? Animation.INFINITE : count;
            }
        } else {
            int count = a.getInt(6, repeatCount);
            // Every negative count is treated as -1, meaning repeat forever.
            repeatCount = count < 0 ? Animation.INFINITE : count;
        }

        setRepeatMode(a.getInt(7, Animation.RESTART));
        fillMode = a.getInt(8, 0);
        keepCycle = a.getBoolean(9, false);

        // Ensures an interpolator exists when no resource supplied one.
        ensureInterpolator();

        a.recycle();
    }

    /**
     * type 1 scales by the object's own size and type 2 by the parent's; for example type 1 with
     * value 0.5 and size 200 gives 100. Any other type returns the value unchanged.
     */
    protected static float resolveSize(int type, float value, int size, int parentSize) {
        switch (type) {
        case Animation.RELATIVE_TO_SELF:
            return size * value;
        case Animation.RELATIVE_TO_PARENT:
            return parentSize * value;
        default:
            return value;
        }
    }

    /**
     * A shallow clone with fresh work objects, so the copies do not share bounds or transforms.
     * The interpolator and sprite are still shared.
     */
    protected AlterAnimation copy() throws CloneNotSupportedException {
        AlterAnimation clone = (AlterAnimation) super.clone();
        clone.bounds = new RectF();
        clone.tempBounds = new RectF();
        clone.transform = new Transformation();
        clone.tempTransform = new Transformation();
        return clone;
    }

    /**
     * Resets this animation and marks it as initialized.
     * 
     * @param width Width of the object being animated
     * @param height Height of the object being animated
     */
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // Resets first, then marks as initialized; the reset clears the flag, so the order
        // matters.
        reset();
        initialized = true;
    }

    public void initialize(int x, int y, int parentX, int parentY, int width, int height, int parentWidth, int parentHeight) {
        // Only the sizes are passed on; the positions are ignored.
        initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * Sets how the animation behaves when it repeats.
     * 
     * @param repeatMode 2 reverses the direction on each repetition
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * When this animation should start relative to the start time. This is most
     * useful when composing complex animations using an {@link AlterAnimationSet }
     * where some of the animations components start at different times.
     * 
     * @param startOffset When this Animation should start, in milliseconds from
     *        the start time of the root AnimationSet.
     */
    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * Sets whether the transformation is applied before the animation starts.
     * 
     * @param fillBefore true if the animation should apply its transformation before it starts
     */
    public void setFillBefore(boolean fillBefore) {
        this.fillBefore = fillBefore;
    }

    /**
     * Gets the transformation to apply at a specified point in time.
     *
     * @param currentTime Where we are in the animation. This is wall clock time.
     * @param outTransformation A tranformation object that is provided by the
     *        caller and will be filled in by the animation.
     * @return True if the animation is still running
     */
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        if (startTime == -1) {
            startTime = currentTime;
        }
        long offset = startOffset;
        long duration = this.duration;
        float normalizedTime;
        if (duration != 0) {
            // Time is measured from startTime plus startOffset. With a start of 1000, an offset of
            // 200 and a duration of 400, time 1400 gives 0.5. Before the offset the value is
            // negative.
            normalizedTime = ((float) (currentTime - (offset + startTime))) / ((float) duration);
        } else {
            // time is a step-change with a zero duration
            normalizedTime = currentTime < startTime ? 0.0f : 1.0f;
        }
        // Decided before clamping, so any time at or past the end counts as expired.
        boolean expired = normalizedTime >= 1.0f;
        running = !expired;
        if (!clamp) {
            normalizedTime =  Math.max(Math.min(normalizedTime, 1.0f), 0.0f);
        }
        // Before the start, the animation applies only if fillBefore is set; after the end, only
        // if fillAfter is set. Once time is clamped to 0..1 both checks always pass.
        if (normalizedTime >= 0.0f || fillBefore) {
            if (normalizedTime <= 1.0f || fillAfter) {
                if (!started) {
                    started = true;
                }
                if (clamp) {
                    normalizedTime = Math.max(Math.min(normalizedTime, 1.0f), 0.0f);
                }
                if (reversed) {
                    // Applied before interpolation, so a reversed pass mirrors the whole curve.
                    normalizedTime = 1.0f - normalizedTime;
                }
                applyTransformation(interpolator.getInterpolation(normalizedTime), outTransformation);
            }
        }
        if (expired) {
            // The animation ends when repeatedCount reaches repeatCount. With -1 the count never
            // grows, so it repeats forever.
            if (repeatCount == repeatedCount) {
                if (!ended) {
                    ended = true;
                }
            } else {
                if (repeatCount > 0) {
                    repeatedCount++;
                }
                if (repeatMode == Animation.REVERSE) {
                    reversed = !reversed;
                }
                // Resetting startTime makes the next call start a new cycle from its own time.
                startTime = -1;
                running = true;
            }
        }
        // After the last cycle, true is returned once more so the caller draws the final frame;
        // oneMoreFrame is cleared so this happens only once.
        if (running || !oneMoreFrame) {
            return running;
        }
        oneMoreFrame = false;
        return true;
    }

    /**
     * Indicates whether or not this animation has been initialized.
     * 
     * @return Returns true if the animation has been initialized.
     * @see #initialize(int, int, int, int)
     */
    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Resets the Animation to be run again
     */
    public void reset() {
        // startTime, started and ended are not cleared here, so a restarted animation keeps its
        // old start time and ended state.
        bounds.setEmpty();
        tempTransform.clear();
        initialized = false;
        reversed = false;
        repeatedCount = 0;
        running = true;
        oneMoreFrame = true;
    }

    public void setDuration(long durationMillis) {
        if (durationMillis < 0) {
            throw new IllegalArgumentException("Animation duration cannot be negative");
        }
        duration = durationMillis;
    }

    /**
     * Sets whether the transformation persists after the animation ends.
     */
    public void setFillAfter(boolean fillAfter) {
        this.fillAfter = fillAfter;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        return copy();
    }

    public final boolean hasEnded() {
        return ended;
    }

    /**
     * Applies the animation for the given interpolated time; subclasses override this.
     */
    protected void applyTransformation(float interpolatedTime, Transformation t) {
    }

    /**
     * Keeps any existing interpolator and only fills in a missing one.
     */
    protected final void ensureInterpolator() {
        if (interpolator == null) {
            interpolator = new AccelerateDecelerateInterpolator();
        }
    }
}
