/*
 * Holds constant int arrays, each named for an animation kind. The class only stores them. Any
 * lookup by position depends on each array's order, so inserting, removing or reordering entries
 * shifts every later index.
 */
package com.cyrevo.base;

public final class StyleableIds {

    public static final int[] alphaAnimationAttrs =
            {2130771981, 2130771982};
    public static final int[] animationAttrs =
            {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
                    2130771975, 2130771976, 2130771977};
    public static final int[] animationSetAttrs =
            {2130771978};
    public static final int[] box3DAnimationAttrs =
            {2130771997, 2130771998, 2130771999, 2130772000};
    public static final int[] pivotAttrs =
            {2130771979, 2130771980};
    public static final int[] rotateAnimationAttrs =
            {2130771987, 2130771988};
    public static final int[] scaleAnimationAttrs =
            {2130771989, 2130771990, 2130771991, 2130771992};
    public static final int[] skewAnimationAttrs =
            {2130771993, 2130771994, 2130771995, 2130771996};
    public static final int[] translateAnimationAttrs =
            {2130771983, 2130771984, 2130771985, 2130771986};
}
