/*
 * Declares nothing: no fields, no methods and no constructor beyond the default one.
 */
package com.cyrevo.base;

public final class Reserved {
}
