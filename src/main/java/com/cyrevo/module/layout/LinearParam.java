/*
 * Constraint type for LinearLayout, carrying only the inherited side offsets.
 */
package com.cyrevo.module.layout;

public final class LinearParam extends LayoutParam {
}
