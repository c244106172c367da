/*
 * Exit callback passed to CheckTool.exit by MessageHandler. exit finishes the activity and ends
 * the process, and cancel does nothing.
 */
package com.game.tangram;

import cn.play.dserv.ExitCallBack;

final class ExitCallbackHandler
    implements ExitCallBack
{

    ExitCallbackHandler(MessageHandler messagehandler)
    {
        handler = messagehandler;
    }

    @Override
    public final void cancel()
    {
    }

    @Override
    public final void exit()
    {
        handler.activity.finish();
        System.exit(0);
    }

    final MessageHandler handler;
}
