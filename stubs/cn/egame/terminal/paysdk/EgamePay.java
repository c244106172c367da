// Stand-in for the billing SDK (not served by any registry). It answers unpaid: pay() reports a failure.
// Only a test's own call may set paid, to see the game's paid branch.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public final class EgamePay
{
	/** Error code of the unpaid answer. */
	public static final int UNPAID = -1;

	/** Set only by tests. */
	public static boolean paid = false;

	private EgamePay()
	{
	}

	public static void init(Activity activity)
	{
	}

	public static void pay(Activity activity, Map params, EgamePayListener listener)
	{
		if (paid)
		{
			listener.paySuccess(params);
		} else
		{
			listener.payFailed(params, UNPAID);
		}
	}
}
