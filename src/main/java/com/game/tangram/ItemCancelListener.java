/*
 * Negative button of the item dialog: it sets itemState to -1, the opposite of a successful delay
 * purchase, then closes the dialog.
 */
package com.game.tangram;

import android.content.DialogInterface;

//支付对话框--取消支付监听类
final class ItemCancelListener
		implements android.content.DialogInterface.OnClickListener
{

	ItemCancelListener(MainActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		MainActivity.itemState = -1;
		dialog.dismiss();
	}

	final MainActivity activity;
}
