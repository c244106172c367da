/*
 * Places one page of a pager at an offset and walks outward from it to draw, hit-test and locate
 * the neighbouring pages. Each neighbour is a new copy of the node stored in the pager's list. The
 * copy gets the neighbour's index and an offset one page size plus the page gap away. With looping
 * on, indexes wrap between the first and last page; without it, walks stop at either end. Drawing
 * and touch stop at the first neighbour Pager.isVisible rejects, while the find methods keep
 * walking until the index or position matches.
 */
package com.cyrevo.pager;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.cyrevo.module.Bounds;

// Orientation 0 lays the pages out horizontally, 1 vertically.
final class PageNode {
	
	/**
	 * The pager whose orientation, gap, looping flag, page list and page states drive every walk.
	 */
	final Pager container;
	
	Page content;
	
	/**
	 * Position in the pager's list; the walks set it on each copy.
	 */
	int index;
	
	/**
	 * Offsets are relative to the pager's bounds; touchCurrent adds bounds.x and bounds.y to get
	 * screen coordinates.
	 */
	int x;
	
	int y;
	
	public PageNode(Pager pager, Page page) {
		this.container = pager;
		this.content = page;
	}

	private void drawPage(Canvas g) {
		PageState state = this.container.getPageState(this.index);
		// status: 0 never shown, 1 shown, 2 hidden
		if(state.status == 0) {
			state.status = 1;
			// onShown fires only the first time a page's state is drawn; a hidden page drawn again
			// is just marked shown.
			this.content.onShown();
		}else if(state.status == 2) {
			state.status = 1;
		}
		
		int x = this.x;
		int y = this.y;
		// Translating lets the page draw at its own origin; translating back leaves the canvas as
		// it was for the next page.
		g.translate(x, y);
		this.content.draw(g);
		g.translate(-x, -y);
	}

	/**
	 * pos is along the paging axis only. Example: x 0, width 300, gap 10 gives this node for pos
	 * 305 and null for 310.
	 */
	private PageNode pageAtPosition(int pos) {
		if(this.container.orientation == Pager.HORIZONTAL) {
			// The page gap after the page counts as part of it, so a position in the gap maps to
			// the page before it.
			if(pos >= this.x && pos < this.x + this.getWidth() + this.container.pageGap) {
				return this;
			}
		}else if(this.container.orientation == Pager.VERTICAL) {
			if(pos >= this.y && pos < this.y + this.getHeight() + this.container.pageGap) {
				return this;
			}
		}
		return null;
	}

	private boolean touchPrevious(MotionEvent e) {
		// Without looping, the first page has nothing before it.
		if(this.container.looping || this.index != 0) {
			int previousPage = this.index - 1;
			if(this.container.looping && previousPage < 0) {
				previousPage = this.container.pages.size() - 1;
			}
			// Copied so the stored node keeps its own coordinates; the copy is positioned one page
			// width plus page gap before this one.
			PageNode c = ((PageNode)this.container.pages.get(previousPage)).copy();
			c.index = previousPage;
			if(this.container.orientation == Pager.HORIZONTAL) {
				// Example: this.x 0, width 300, page gap 10 gives c.x -310.
				c.x = this.x - c.getWidth() - this.container.pageGap;
				c.y = this.y;
			}else if(this.container.orientation == Pager.VERTICAL) {
				c.x = this.x;
				c.y = this.y - c.getHeight() - this.container.pageGap;
			}
			if(Pager.isVisible(this.container, c.x, c.y, c.getWidth(), c.getHeight())) {
				// The previous page is tried first, then recursively the pages before it, until
				// one takes the event or a page is not visible.
				if(c.touchCurrent(e)) {
					return true;
				}else if(c.touchPrevious(e)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The copy starts at index 0 and offset 0,0; each caller sets both.
	 */
	private PageNode copy() {
		return new PageNode(this.container, this.content);
	}

	private boolean touchNext(MotionEvent e) {
		// This mirrors touchPrevious, but the gap comes after this page, so this page's size sets
		// the step, not the next page's.
		if(this.container.looping || this.index != this.container.pages.size() - 1) {
			int nextPage = this.index + 1;
			if(this.container.looping && nextPage > this.container.pages.size() - 1) {
				nextPage = 0;
			}
			PageNode c = ((PageNode)this.container.pages.get(nextPage)).copy();
			c.index = nextPage;
			if(this.container.orientation == Pager.HORIZONTAL) {
				// The next page starts after this page's width plus the page gap, e.g. 0 + 300 +
				// 10 = 310.
				c.x = this.x + this.getWidth() + this.container.pageGap;
				c.y = this.y;
			}else if(this.container.orientation == Pager.VERTICAL) {
				c.x = this.x;
				c.y = this.y + this.getHeight() + this.container.pageGap;
			}
			if(Pager.isVisible(this.container, c.x, c.y, c.getWidth(), c.getHeight())) {
				if(c.touchCurrent(e)) {
					return true;
				}else if(c.touchNext(e)) {
					return true;
				}
			}
		}
		return false;
	}

	public final int getWidth() {
		return this.content.getWidth();
	}

	/**
	 * Walks backward and returns a positioned copy of page pageIndex, or null at the first page
	 * without looping. The start node is not returned; with looping, its own index gives the copy
	 * one full lap back. Example: 3 pages of width 300, gap 10, starting at index 0 and x 0,
	 * looking for 1 gives index 2 at -310, then index 1 at -620.
	 */
	public final PageNode findPageBackward(int pageIndex) {
		PageNode c = this;
		while(true) {
			if(!c.container.looping && c.index == 0) {
				return null;
			}
			int previousPage = c.index - 1;
			if(c.container.looping && previousPage < 0) {
				previousPage = c.container.pages.size() - 1;
			}
			PageNode pc = ((PageNode)c.container.pages.get(previousPage)).copy();
			pc.index = previousPage;
			if(c.container.orientation == Pager.HORIZONTAL) {
				pc.x = c.x - pc.getWidth() - c.container.pageGap;
				pc.y = c.y;
			}else if(c.container.orientation == Pager.VERTICAL) {
				pc.x = c.x;
				pc.y = c.y - pc.getHeight() - c.container.pageGap;
			}
			if(pc.index == pageIndex) {
				return pc;
			}
			c = pc;
		}
	}

	// direction 0 searches the preceding pages, 1 the following ones
	public final PageNode findPageInDirection(int position, int direction) {
		PageNode c = this;
		PageNode found = this.pageAtPosition(position);
		if(found == null) {
			if(direction == 0) {
				while(true) {
					if(!c.container.looping && c.index == 0) {
						found = null;
						break;
					}
					int previousPage = c.index - 1;
					if(c.container.looping && previousPage < 0) {
						previousPage = c.container.pages.size() - 1;
					}
					PageNode pc = ((PageNode)c.container.pages.get(previousPage)).copy();
					pc.index = previousPage;
					if(c.container.orientation == Pager.HORIZONTAL) {
						pc.x = c.x - pc.getWidth() - c.container.pageGap;
						pc.y = c.y;
					}else if(c.container.orientation == Pager.VERTICAL) {
						pc.x = c.x;
						pc.y = c.y - pc.getHeight() - c.container.pageGap;
					}
					found = pc.pageAtPosition(position);
					if(found != null) {
						break;
					}
					c = pc;
				}
				if(found != null) {
					return found;
				}
			}else if(direction == 1) {
				while(true) {
					if(!c.container.looping && c.index == c.container.pages.size() - 1) {
						found = null;
						break;
					}
					int nextPage = c.index + 1;
					if(c.container.looping && nextPage > c.container.pages.size() - 1) {
						nextPage = 0;
					}
					PageNode nc = ((PageNode)c.container.pages.get(nextPage)).copy();
					nc.index = nextPage;
					if(c.container.orientation == Pager.HORIZONTAL) {
						nc.x = c.x + c.getWidth() + c.container.pageGap;
						nc.y = c.y;
					}else if(c.container.orientation == Pager.VERTICAL) {
						nc.x = c.x;
						nc.y = c.y + c.getHeight() + c.container.pageGap;
					}
					found = nc.pageAtPosition(position);
					if(found != null) {
						break;
					}
					c = nc;
				}
				if(found != null) {
					return found;
				}
			}
			// Reached when nothing matched or direction is neither 0 nor 1.
			found = null;
		}
		return found;
	}

	/**
	 * Draws this page, then earlier pages until one is not visible, then later pages the same way.
	 */
	public final void draw(Canvas g) {
		this.drawPage(g);
		PageNode c = this;
		while(c.container.looping || c.index != 0) {
			int previousPage = c.index - 1;
			if(c.container.looping && previousPage < 0) {
				previousPage = c.container.pages.size() - 1;
			}
			PageNode pc = ((PageNode)c.container.pages.get(previousPage)).copy();
			pc.index = previousPage;
			if(c.container.orientation == Pager.HORIZONTAL) {
				pc.x = c.x - pc.getWidth() - c.container.pageGap;
				pc.y = c.y;
			}else if(c.container.orientation == Pager.VERTICAL) {
				pc.x = c.x;
				pc.y = c.y - pc.getHeight() - c.container.pageGap;
			}
			if(!Pager.isVisible(c.container, pc.x, pc.y, pc.getWidth(), pc.getHeight())) {
				// The first neighbour that is not visible ends the walk, so pages beyond it are
				// not checked.
				break;
			}
			pc.drawPage(g);
			c = pc;
		}
		c = this;
		while(c.container.looping || c.index != c.container.pages.size() - 1) {
			int nextPage = c.index + 1;
			if(c.container.looping && nextPage > c.container.pages.size() - 1) {
				nextPage = 0;
			}
			PageNode nc = ((PageNode)c.container.pages.get(nextPage)).copy();
			nc.index = nextPage;
			if(c.container.orientation == Pager.HORIZONTAL) {
				nc.x = c.x + c.getWidth() + c.container.pageGap;
				nc.y = c.y;
			}else if(c.container.orientation == Pager.VERTICAL) {
				nc.x = c.x;
				nc.y = c.y + c.getHeight() + c.container.pageGap;
			}
			if(!Pager.isVisible(c.container, nc.x, nc.y, nc.getWidth(), nc.getHeight())) {
				break;
			}
			nc.drawPage(g);
			c = nc;
		}
		// Runs after every page drawn this frame has marked its state shown.
		this.container.updatePageStates();
	}

	/**
	 * The current page gets the event first, then earlier pages, then later ones; the first that
	 * takes it ends the search.
	 */
	public final boolean onTouch(MotionEvent e) {
		if(!this.touchCurrent(e)) {
			if(!this.touchPrevious(e)) {
				if(!this.touchNext(e)) {
					return false;
				}
			}
		}
		return true;
	}

	public final int getHeight() {
		return this.content.getHeight();
	}

	public final PageNode findPageForward(int pageIndex) {
		PageNode c = this;
		while(true) {
			if(!c.container.looping && c.index == c.container.pages.size() - 1) {
				return null;
			}
			int nextPage = c.index + 1;
			if(c.container.looping && nextPage > c.container.pages.size() - 1) {
				nextPage = 0;
			}
			PageNode nc = ((PageNode)c.container.pages.get(nextPage)).copy();
			nc.index = nextPage;
			if(c.container.orientation == Pager.HORIZONTAL) {
				nc.x = c.x + c.getWidth() + c.container.pageGap;
				nc.y = c.y;
			}else if(c.container.orientation == Pager.VERTICAL) {
				nc.x = c.x;
				nc.y = c.y + c.getHeight() + c.container.pageGap;
			}
			if(nc.index == pageIndex) {
				return nc;
			}
			c = nc;
		}
	}

	public final boolean touchCurrent(MotionEvent e) {
		PageState state = this.container.getPageState(this.index);
		// On ACTION_DOWN the page takes the gesture only if the point falls inside its screen
		// rectangle. It then records itself as the touched index and the scroll rectangle. Later
		// events reach only pages whose state stayed touched since that down.
		if(e.getAction() == MotionEvent.ACTION_DOWN) {
			Bounds rect = new Bounds(
				this.x + this.container.bounds.x, 
				this.y + this.container.bounds.y, 
				this.getWidth(), 
				this.getHeight()
			);
			if(!rect.hitTest((int)e.getX(), (int)e.getY())) {
				state.touched = false;
				return false;
			}
			this.container.scrollState.style = this.container.orientation;
			this.container.scrollState.setRect(rect);
			state.touched = true;
			this.container.touchedIndex = this.index;
		}else if(!state.touched) {
			return false;
		}
		float x = e.getX();
		float y = e.getY();

		// The event is moved into page-local coordinates and restored afterwards, so the caller
		// and other pages see the original point. Example: bounds.x 20, this.x -310 and event x
		// 100 give local x 390.
		e.setLocation(
			x - this.container.bounds.x - this.x, 
			y - this.container.bounds.y - this.y);

		this.content.onTouchEvent(e, this.container.scrollState);
		e.setLocation(x, y);

		return true;
	}

	/**
	 * Center along the paging axis, or -1 for any other orientation. Example: x 310, width 300
	 * gives 460.
	 */
	public final int getCenter() {
		int center = -1;
		if(this.container.orientation == Pager.HORIZONTAL) {
			center = this.x + this.getWidth() / 2;
		}else if(this.container.orientation == Pager.VERTICAL) {
			center = this.y + this.getHeight() / 2;
		}
		return center;
	}

	@Override
	public final String toString() {
		return "x:" + this.x + ",y:" + this.y + ",index:" + this.index;
	}
}
