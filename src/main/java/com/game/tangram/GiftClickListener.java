/*
 * Positive button of the gift dialog: it starts payment for the gift item, hands the result to
 * GiftPayListener and dismisses the dialog.
 */
package com.game.tangram;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.egame.terminal.paysdk.EgamePay;

//礼包对话框--确定支付监听类
final class GiftClickListener
		implements android.content.DialogInterface.OnClickListener
{

	GiftClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		// Used later as the failure dialog, built on the static instance.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance);
		builder.setTitle("\u652F\u4ED8\u63D0\u793A");
		EgamePay.pay(MainActivity.instance, activity.giftInfo, new GiftPayListener(this, builder));
		dialogInterface.dismiss();
	}

	final MainActivity activity;
}
