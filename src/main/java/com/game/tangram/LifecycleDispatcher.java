/*
 * Static list of GameCallbacks that MainActivity's pause, resume and destroy hooks fan out to, in
 * registration order.
 */
package com.game.tangram;

import java.util.Vector;

public final class LifecycleDispatcher
{
	public LifecycleDispatcher()
	{
	}
	
	public static void register(GameCallbacks g)
	{
		// Locks the list so a registration cannot interleave with a fan-out.
		synchronized (listeners)
		{
			listeners.addElement(g);
		}
	}

	public static void pauseAll()
	{
		synchronized (listeners)
		{
			int i = listeners.size();
			if (i > 0)
			{
				for (int j = 0; j < i; j++)
				{
					((GameCallbacks) listeners.get(j)).onPause();
				}
			}
		}
	}

	public static void resumeAll()
	{
		synchronized (listeners)
		{
			int i = listeners.size();
			if (i > 0)
			{
				for (int j = 0; j < i; j++)
				{
					((GameCallbacks) listeners.get(j)).onResume();
				}
			}
		}
	}

	/**
	 * Calls onDestroy on each listener, then drops them all, so earlier registrations are never
	 * called again.
	 */
	public static void destroyAll()
	{
		synchronized (listeners)
		{
			int i = listeners.size();
			if (i > 0)
			{
				for (int j = 0; j < i; j++)
				{
					((GameCallbacks) listeners.get(j)).onDestroy();
				}
			}
		}
		listeners.clear();
		// a later activity in the same process registers again
		listeners = new Vector();
	}

	private static Vector listeners =
			new Vector();
}
