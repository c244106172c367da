/*
 * Handles the delay-item payment result: a failure shows its error code, cancel does nothing, and
 * only success changes game state.
 */
package com.game.tangram;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.Map;

//支付对话框--直接支付监听类
final class DelayItemPayListener
		implements EgamePayListener
{

	//构造器
	DelayItemPayListener(DelayItemClickListener delayItemClickListener, android.app.AlertDialog.Builder builder)
	{
		clickListener = delayItemClickListener;
		dialogBuilder = builder;
	}

	//支付失败
	public final void payFailed(Map map, int i)
	{
		//"\u652F\u4ED8\u5931\u8D25\uFF0C\u9519\u8BEF\u4EE3\u7801\uFF1A" = 支付失败，错误代码：
		dialogBuilder.setMessage((new StringBuilder("\u652F\u4ED8\u5931\u8D25\uFF0C\u9519\u8BEF\u4EE3\u7801\uFF1A")).append(i).toString());
		dialogBuilder.show();
	}

	// 支付成功
	public final void paySuccess(Map map)
	{
		// Marks the item bought and adds 25 to the shared item time, then saves it under
		// item/ITEM_TIME, which onCreate reloads; 10 becomes 35.
		MainActivity.itemState = 1;
		MainActivity.itemTime += 25;
		clickListener.activity.saveItemTime(MainActivity.itemTime);
	}

	// 取消支付
	public final void payCancel(Map map)
	{
	}

	final DelayItemClickListener clickListener;
	private final android.app.AlertDialog.Builder dialogBuilder;
}
