/*
 * Negative button of the activation dialog; it only closes the dialog and changes no state.
 */
package com.game.tangram;

import android.content.DialogInterface;

//演示版--不支付取消监听类
final class DemoDismissListener
		implements android.content.DialogInterface.OnClickListener
{

	DemoDismissListener(MainActivity mainActivity)
	{
		activity = mainActivity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	final MainActivity activity;
}
