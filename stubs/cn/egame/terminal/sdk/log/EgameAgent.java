// Stand-in for the analytics SDK (not served by any registry): it only logs.
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

public final class EgameAgent
{
	private EgameAgent()
	{
	}

	public static void onResume(Context context)
	{
		Log.d("EgameAgent", "onResume");
	}

	public static void onPause(Context context)
	{
		Log.d("EgameAgent", "onPause");
	}
}
