/*
 * Marker type with no methods; ScreenScaler stores it, returns it and clears it.
 */
package com.cyrevo.base;

public interface ScaleTarget {
}
