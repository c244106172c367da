/*
 * Positive button of the item dialog: it starts payment for the delay item and dismisses the
 * dialog, while DelayItemPayListener handles the result.
 */
package com.game.tangram;

import android.content.DialogInterface;

import cn.egame.terminal.paysdk.EgamePay;

//支付对话框--确定支付监听类
final class DelayItemClickListener
		implements android.content.DialogInterface.OnClickListener
{

	DelayItemClickListener(MainActivity activity)
	{
		this.activity = activity;

	}

	public final void onClick(DialogInterface dialogInterface, int i)
	{
		// The builder is passed on and shown only when the payment fails.
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.instance);
		//支付提示
		builder.setTitle("\u652F\u4ED8\u63D0\u793A");
		EgamePay.pay(MainActivity.instance, activity.delayInfo, new DelayItemPayListener(this, builder));
		dialogInterface.dismiss();
	}

	final MainActivity activity;
}
