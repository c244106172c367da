/*
 * Positive button of the exit dialog; it ends the whole process at once with status 0.
 */
package com.game.tangram;

import android.content.DialogInterface;

//退出对话框--确定退出监听类
final class ExitClickListener
		implements android.content.DialogInterface.OnClickListener
{

	ExitClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// 处理确定按钮的点击操作
	public final void onClick(DialogInterface dialog, int which)
	{
		// 退出游戏
		System.exit(0);
	}

	final MainActivity activity;
}
