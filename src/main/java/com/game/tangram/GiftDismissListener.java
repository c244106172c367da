/*
 * Negative button of the gift dialog; it closes the dialog and changes no state.
 */
package com.game.tangram;

import android.content.DialogInterface;

//礼包对话框--取消支付监听类
final class GiftDismissListener
		implements android.content.DialogInterface.OnClickListener
{

	GiftDismissListener(MainActivity activity)
	{
		this.activity = activity;

	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.dismiss();
	}

	final MainActivity activity;
}
