/*
 * Handles the activation payment result: failure shows the error code in the prepared dialog,
 * success unlocks the game, and cancel does nothing.
 */
package com.game.tangram;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.Map;

final class ActivatePayListener
		implements EgamePayListener
{

	ActivatePayListener(ActivateClickListener listener, android.app.AlertDialog.Builder builder)
	{
		clickListener = listener;
		dialogBuilder = builder;
	}

	public final void payFailed(Map map, int i)
	{
		dialogBuilder.setMessage((new StringBuilder("支付失败，错误代码：")).append(i).toString());
		dialogBuilder.show();
	}

	/**
	 * Writes the same paystate/UNLOCK key that MainActivity.onCreate reads, so the unlock survives
	 * restarts.
	 */
	public final void paySuccess(Map map)
	{
		MainActivity.unlocked = true;
		android.content.SharedPreferences.Editor editor = clickListener.activity.getSharedPreferences("paystate", 0).edit();
		editor.putBoolean("UNLOCK", true);
		editor.commit();
	}

	public final void payCancel(Map map)
	{
	}

	final ActivateClickListener clickListener;
	private final android.app.AlertDialog.Builder dialogBuilder;
}
