/*
 * Notified when the pager starts moving toward a different page.
 */
package com.cyrevo.pager;

public interface PageChangeListener {
    public void onPageChanged();
}
