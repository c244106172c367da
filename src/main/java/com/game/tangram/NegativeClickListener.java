/*
 * Negative button of the delay-item prompt. It sets MainActivity.itemState to -1 and closes the
 * dialog, and the handler reference is not used.
 */
package com.game.tangram;

import android.content.DialogInterface;

final class NegativeClickListener implements android.content.DialogInterface.OnClickListener
{    
    final MessageHandler handler;

    NegativeClickListener(MessageHandler messagehandler)
    {
        super();
        handler = messagehandler;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        MainActivity.itemState = -1;
        dialoginterface.dismiss();
    }
}
