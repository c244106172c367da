/*
 * Positive button of the activation dialog: it starts a payment for the activation item and closes
 * the dialog, leaving the result to ActivatePayListener.
 */
package com.game.tangram;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.egame.terminal.paysdk.EgamePay;

//激活对话框--激活监听类
final class ActivateClickListener
		implements android.content.DialogInterface.OnClickListener
{

	ActivateClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// 处理确定按钮的点击操作
	public final void onClick(DialogInterface dialog, int which)
	{
		// Built on the static instance and shown only if the payment fails.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance);
		builder.setTitle("支付提示");
		EgamePay.pay(MainActivity.instance,
				activity.activateInfo, new ActivatePayListener(this,
						builder));
		dialog.dismiss();
	}

	final MainActivity activity;
}
