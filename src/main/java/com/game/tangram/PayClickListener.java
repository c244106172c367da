/*
 * Dialog button that starts an EgamePay payment with activity.activateInfo. It passes a titled
 * builder that PayResultListener shows on failure. The dialog is dismissed right after pay is
 * called, without waiting for the result.
 */
package com.game.tangram;

import android.content.DialogInterface;

import cn.egame.terminal.paysdk.EgamePay;

final class PayClickListener
    implements android.content.DialogInterface.OnClickListener
{

    PayClickListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.instance);
        builder.setTitle("\u652F\u4ED8\u63D0\u793A");
        EgamePay.pay(MainActivity.instance, activity.activateInfo, new PayResultListener(this, builder));
        dialoginterface.dismiss();
    }

    final MainActivity activity;
}
