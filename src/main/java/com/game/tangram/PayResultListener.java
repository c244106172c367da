/*
 * Receives the EgamePay outcome: success sets MainActivity.unlocked and saves it through the
 * activity. Failure puts the error code in the builder's message and shows it, and cancel does
 * nothing. Each failure resets the message before showing, so repeated failures show the latest
 * code.
 */
package com.game.tangram;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.Map;

final class PayResultListener
    implements EgamePayListener
{

    PayResultListener(PayClickListener payclicklistener, android.app.AlertDialog.Builder builder)
    {
        outer = payclicklistener;
        builder1 = builder;
    }

    @Override
    public final void payCancel(Map map)
    {
    }

    @Override
    public final void payFailed(Map map, int i)
    {
        builder1.setMessage((new StringBuilder()).append("\u652F\u4ED8\u5931\u8D25\uFF0C\u9519\u8BEF\u4EE3\u7801\uFF1A").append(i).toString());
        builder1.show();
    }

    @Override
    public final void paySuccess(Map map)
    {
        MainActivity.unlocked = true;
        outer.activity.saveUnlockState();
    }

    final PayClickListener outer;
    private final android.app.AlertDialog.Builder builder1;
}
