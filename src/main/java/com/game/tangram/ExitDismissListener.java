/*
 * Negative button of the exit dialog: it closes the dialog and the game keeps running.
 */
package com.game.tangram;

import android.content.DialogInterface;

//退出对话框--取消退出监听类
final class ExitDismissListener
		implements android.content.DialogInterface.OnClickListener
{

	ExitDismissListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// 处理取消按钮的点击操作
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	final MainActivity activity;
}
