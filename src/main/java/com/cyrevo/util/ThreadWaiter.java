/*
 * Lets a thread wait while a shared static flag is set, sleeping the given milliseconds between
 * checks.
 */
package com.cyrevo.util;

import java.util.ArrayList;

public final class ThreadWaiter {
	
	private static boolean waiting = false;
	
	public static boolean enabled = false;
	
	private static final ArrayList pending = new ArrayList();

	public static final void await(int interval) {
		while(ThreadWaiter.waiting) {
			try {
				Thread.yield();
				Thread.sleep(interval);	
			} catch (InterruptedException e) {
				// An interrupt does not end the wait; it is printed and polling goes on.
				e.printStackTrace();
			}
		}
	}
}
