/*
 * Runs a list of child animations side by side and merges their per-frame results into one
 * Transformation. Setting duration, a fill mode, the repeat mode or the start offset on the set
 * records a bit in mFlags. initialize then pushes each recorded value, plus the shared
 * interpolator, into every child before initializing it. Each child's own start offset is saved in
 * mStoredOffsets so that reset can restore it. getTransformation asks every child for the same
 * moment and reports the set as running while any child runs.
 */
package com.cyrevo.module.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import com.cyrevo.base.StyleableIds;

import java.util.ArrayList;

/**
 * Represents a group of Animations that should be played together.
 * The transformation of each individual animation are composed 
 * together into a single transform.
 * If AlterAnimationSet sets any properties that its children already set
 * (for example, duration or fillBefore), the values of AlterAnimationSet
 * override the child values when the set is initialized.
 */
public class AlterAnimationSet extends AlterAnimation {
    /**
     * One bit per property. A setter marks its bit whatever value it is given, so
     * setFillAfter(false) still forces false onto every child.
     */
    private static final int PROPERTY_FILL_AFTER_MASK = 1;
    private static final int PROPERTY_FILL_BEFORE_MASK = 2;
    private static final int PROPERTY_REPEAT_MODE_MASK = 4;
    private static final int PROPERTY_START_OFFSET_MASK = 8;
    private static final int PROPERTY_SHARE_INTERPOLATOR_MASK = 16;
    private static final int PROPERTY_DURATION_MASK = 32;
    private ArrayList<AlterAnimation> mAnimations = new ArrayList<AlterAnimation>();
    /**
     * Each child's start offset before the set's offset was added, indexed like mAnimations; null
     * when the last initialize had no start-offset bit.
     */
    private long[] mStoredOffsets;
    private Transformation mTempTransformation = new Transformation();
    private int mFlags = 0;

    private void setFlag(int mask, boolean add) {
        if (add) {
            mFlags |= mask;
        } else {
            mFlags &= ~mask;
        }
    }

    /**
     * Constructor used when a AlterAnimationSet is loaded from a resource. 
     *
     * @param context Application context to use
     * @param attrs Attribute set from which to read values
     */
    public AlterAnimationSet(Context context, AttributeSet attrs) {
        // The base constructor calls the setters overridden here, which set flags, but the mFlags
        // = 0 initializer runs after super returns and wipes them. After construction only the
        // share-interpolator bit can be on, while the values read from the attributes stay in the
        // fields.
        super(context, attrs);
        TypedArray a =
                context.obtainStyledAttributes(attrs, StyleableIds.animationSetAttrs);
        setFlag(PROPERTY_SHARE_INTERPOLATOR_MASK,
                a.getBoolean(0, true));
        // The duration is forced to 0 here. With the duration bit clear, initialize leaves the
        // children's durations alone, and this class's getTransformation never reads the set's own
        // startTime or duration.
        startTime = 0;
        duration = 0;
        a.recycle();
    }

    @Override protected final AlterAnimation copy() throws CloneNotSupportedException {
        // Each child is copied, so the clone gets its own child objects to initialize and run.
        AlterAnimationSet a = (AlterAnimationSet) super.copy();
        a.mTempTransformation = new Transformation();
        a.mAnimations = new ArrayList<AlterAnimation>();
        int count = mAnimations.size();
        ArrayList<AlterAnimation> animations = mAnimations;
        for (int i = 0; i < count; i++) {
            a.mAnimations.add(animations.get(i).copy());
        }
        return a;
    }

    @Override
    public final void setFillAfter(boolean fillAfter) {
        mFlags |= PROPERTY_FILL_AFTER_MASK;
        super.setFillAfter(fillAfter);
    }

    /**
     * Sets the repeat mode of the set; it is passed on to the child
     * animations when the set is initialized.
     */
    @Override
    public final void setRepeatMode(int repeatMode) {
        mFlags |= PROPERTY_REPEAT_MODE_MASK;
        super.setRepeatMode(repeatMode);
    }

    /**
     * Sets the start offset of this set; when the set is initialized it is
     * added to the start offset of each child animation.
     */
    @Override
    public final void setStartOffset(long startOffset) {
        // The bit also makes initialize record each child's original offset, so the sum does not
        // keep growing on re-initialization.
        mFlags |= PROPERTY_START_OFFSET_MASK;
        super.setStartOffset(startOffset);
    }

    @Override
    public final void setFillBefore(boolean fillBefore) {
        mFlags |= PROPERTY_FILL_BEFORE_MASK;
        super.setFillBefore(fillBefore);
    }

    @Override
    public final void initialize(int width, int height,
            int parentWidth, int parentHeight) {
        // super.initialize calls reset, which here also restores the child offsets saved by the
        // previous initialize before they are added again below. Example: a child offset of 100 in
        // a set with offset 50 becomes 150, and 100 is stored; a second initialize restores 100
        // and yields 150 again, not 200.
        super.initialize(width, height, parentWidth, parentHeight);

        final boolean durationSet = (mFlags & PROPERTY_DURATION_MASK) == PROPERTY_DURATION_MASK;
        final boolean fillAfterSet = (mFlags & PROPERTY_FILL_AFTER_MASK) == PROPERTY_FILL_AFTER_MASK;
        final boolean fillBeforeSet = (mFlags & PROPERTY_FILL_BEFORE_MASK) ==
                PROPERTY_FILL_BEFORE_MASK;
        final boolean repeatModeSet = (mFlags & PROPERTY_REPEAT_MODE_MASK) ==
                PROPERTY_REPEAT_MODE_MASK;
        final boolean shareInterpolator = (mFlags & PROPERTY_SHARE_INTERPOLATOR_MASK) ==
                PROPERTY_SHARE_INTERPOLATOR_MASK;
        final boolean startOffsetSet = (mFlags & PROPERTY_START_OFFSET_MASK) ==
                PROPERTY_START_OFFSET_MASK;

        // The interpolator is created if missing, so the assignment below never hands a child
        // null.
        if (shareInterpolator) {
            ensureInterpolator();
        }

        ArrayList<AlterAnimation> children = mAnimations;
        final int count = children.size();
        final long durationMs = duration;
        final boolean fillAfter = this.fillAfter;
        final boolean fillBefore = this.fillBefore;
        final int repeatMode = this.repeatMode;
        final Interpolator interpolator = this.interpolator;
        final long startOffset = this.startOffset;
        long[] storedOffsets = mStoredOffsets;
        // The array is reused when its length still matches the child count; without the
        // start-offset bit it is dropped, so reset restores nothing stale.
        if (startOffsetSet) {
            if (storedOffsets == null || storedOffsets.length != count) {
                storedOffsets = mStoredOffsets = new long[count];
            }
        } else if (storedOffsets != null) {
            mStoredOffsets = null;
            storedOffsets = null;
        }

        for (int i = 0; i < count; i++) {
            AlterAnimation a = children.get(i);
            if (durationSet) {
                a.setDuration(durationMs);
            }
            if (fillAfterSet) {
                a.setFillAfter(fillAfter);
            }
            if (fillBeforeSet) {
                a.setFillBefore(fillBefore);
            }
            if (repeatModeSet) {
                a.setRepeatMode(repeatMode);
            }
            if (shareInterpolator) {
                a.interpolator = interpolator;
            }
            if (startOffsetSet) {
                final long offset = a.startOffset;
                a.setStartOffset(offset + startOffset);
                storedOffsets[i] = offset;
            }

            // Values are pushed before the child initializes, so a child that is itself a set gets
            // its own bits marked by these setter calls and passes the values on to its children.
            a.initialize(width, height, parentWidth, parentHeight);
        }

    }

    /**
     * This follows the same propagation as the four-argument overload, but without calling
     * super.initialize. The set is therefore not reset or marked initialized here, and stored
     * child offsets are not restored first. Children also receive the position arguments.
     */
    @Override
    public final void initialize(int x, int y, int parentX,
            int parentY, int width, int height, int parentWidth, int parentHeight) {
        final boolean durationSet = (mFlags & PROPERTY_DURATION_MASK) == PROPERTY_DURATION_MASK;
        final boolean fillAfterSet = (mFlags & PROPERTY_FILL_AFTER_MASK) == PROPERTY_FILL_AFTER_MASK;
        final boolean fillBeforeSet = (mFlags & PROPERTY_FILL_BEFORE_MASK) ==
                PROPERTY_FILL_BEFORE_MASK;
        final boolean repeatModeSet = (mFlags & PROPERTY_REPEAT_MODE_MASK) ==
                PROPERTY_REPEAT_MODE_MASK;
        final boolean shareInterpolator = (mFlags & PROPERTY_SHARE_INTERPOLATOR_MASK) ==
                PROPERTY_SHARE_INTERPOLATOR_MASK;
        final boolean startOffsetSet = (mFlags & PROPERTY_START_OFFSET_MASK) ==
                PROPERTY_START_OFFSET_MASK;

        if (shareInterpolator) {
            ensureInterpolator();
        }

        ArrayList<AlterAnimation> children = mAnimations;
        final int count = children.size();
        final long durationMs = duration;
        final boolean fillAfter = this.fillAfter;
        final boolean fillBefore = this.fillBefore;
        final int repeatMode = this.repeatMode;
        final Interpolator interpolator = this.interpolator;
        final long startOffset = this.startOffset;
        long[] storedOffsets = mStoredOffsets;
        if (startOffsetSet) {
            if (storedOffsets == null || storedOffsets.length != count) {
                storedOffsets = mStoredOffsets = new long[count];
            }
        } else if (storedOffsets != null) {
            mStoredOffsets = null;
            storedOffsets = null;
        }

        for (int i = 0; i < count; i++) {
            AlterAnimation a = children.get(i);
            if (durationSet) {
                a.setDuration(durationMs);
            }
            if (fillAfterSet) {
                a.setFillAfter(fillAfter);
            }
            if (fillBeforeSet) {
                a.setFillBefore(fillBefore);
            }
            if (repeatModeSet) {
                a.setRepeatMode(repeatMode);
            }
            if (shareInterpolator) {
                a.interpolator = interpolator;
            }
            if (startOffsetSet) {
                final long offset = a.startOffset;
                a.setStartOffset(offset + startOffset);
                storedOffsets[i] = offset;
            }
            a.initialize(x, y, parentX, parentY, width, height, parentWidth, parentHeight);
        }
    }

    /**
     * The transformation of an AlterAnimationSet is the concatenation of all of its
     * component animations.
     *
     */
    @Override
    public final boolean getTransformation(long currentTime, Transformation t) {
        final int count = mAnimations.size();
        final ArrayList<AlterAnimation> animations = mAnimations;
        final Transformation temp = mTempTransformation;

        boolean more = false;
        boolean started = false;
        boolean ended = true;

        // Each child is composed into t, so alpha values multiply and matrices concatenate; two
        // children at alpha 0.5 give 0.5 × 0.5 = 0.25.
        t.clear();

        for (int i = count - 1; i >= 0; --i) {
            final AlterAnimation a = animations.get(i);

            // temp is cleared for every child because a child may set only part of it, as
            // AlterAlphaAnimation sets only alpha; otherwise the previous child's values would be
            // composed in again.
            temp.clear();
            // The child call comes first in the or, so every child advances even after an earlier
            // one has reported that it is still running.
            more = a.getTransformation(currentTime, temp) || more;
            t.compose(temp);

            started = started || a.started;
            // The set ends only when every child has ended; with no children the loop is skipped,
            // ended stays true and false is returned.
            ended = a.ended && ended;
        }

        if (started && !this.started) {
            this.started = true;
        }

        if (ended != this.ended) {
            this.ended = ended;
        }

        return more;
    }

    /**
     * Resets the set and restores the start offsets of the child animations.
     */
    @Override
    public final void reset() {
        // Base state is cleared first, then the children get back their own offsets.
        super.reset();
        restoreChildrenStartOffset();
    }

    @Override
    public final void setDuration(long duration) {
        mFlags |= PROPERTY_DURATION_MASK;
        super.setDuration(duration);
    }

    private void restoreChildrenStartOffset() {
        final long[] offsets = mStoredOffsets;
        // There is nothing to restore when the last initialize had no start-offset bit, or when
        // none has run yet.
        if (offsets == null) return;

        final ArrayList<AlterAnimation> children = mAnimations;
        final int count = children.size();

        for (int i = 0; i < count; i++) {
            children.get(i).setStartOffset(offsets[i]);
        }
    }
}
