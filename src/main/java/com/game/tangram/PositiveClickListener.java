/*
 * Positive button of the delay-item prompt. It sets MainActivity.itemState to 1 and closes the
 * dialog, and the handler reference is not used.
 */
package com.game.tangram;

import android.content.DialogInterface;

final class PositiveClickListener implements android.content.DialogInterface.OnClickListener
{
    final MessageHandler handler;

    PositiveClickListener(MessageHandler messagehandler)
    {
        super();
        handler = messagehandler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        MainActivity.itemState = 1;
        dialoginterface.dismiss();
    }
}
