/*
 * Converts a raw resource TypedValue into a unit type and float value, which the animations store
 * and later resolve against the view or parent size.
 */
package com.cyrevo.module.animation;

import android.util.TypedValue;
import android.view.animation.Animation;

public final class TypedDimension {
    // 0: absolute value, 1: fraction of self, 2: fraction of parent
    public int unitType;
    public float value;

    protected TypedDimension() {
    }

    static TypedDimension fromTypedValue(TypedValue tv) {
        TypedDimension td = new TypedDimension();
        if (tv != null) {
            if (tv.type == TypedValue.TYPE_FRACTION) {
                // Parent fractions (written like 50%p) become type 2 and other fractions type 1;
                // complexToFloat gives 0.5 for 50%.
                td.unitType = (tv.data & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_FRACTION_PARENT ? Animation.RELATIVE_TO_PARENT : Animation.RELATIVE_TO_SELF;
                td.value = TypedValue.complexToFloat(tv.data);
            }
            else if (tv.type == TypedValue.TYPE_FLOAT) {
                td.unitType = Animation.ABSOLUTE;
                td.value = tv.getFloat();
            }
            else if (tv.type >= TypedValue.TYPE_FIRST_INT && tv.type <= TypedValue.TYPE_LAST_INT) {
                td.unitType = Animation.ABSOLUTE;
                td.value = (float) tv.data;
            }
            else {
                // Other types, dimensions among them, and a null value fall back to absolute 0.
                td.unitType = Animation.ABSOLUTE;
                td.value = 0.0f;
            }
        }
        else {
            td.unitType = Animation.ABSOLUTE;
            td.value = 0.0f;
        }
        return td;
    }
}
