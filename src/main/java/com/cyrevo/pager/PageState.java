/*
 * Per-page state: whether the current gesture belongs to the page, and its shown status.
 */
package com.cyrevo.pager;

final class PageState {
	
	boolean touched = false;
	
	byte status = 0;

}
