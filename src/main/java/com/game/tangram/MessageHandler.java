/*
 * Runs UI actions on the handler's thread for codes posted to it. Codes 1–4 show activity dialogs,
 * 5 asks whether to use delay items, 10000 passes an order string to the activity, 10001 applies a
 * purchase result and 0 opens the exit check. Purchase results update static MainActivity fields
 * and save them through the activity.
 */
package com.game.tangram;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cyrevo.base.WindowRegistry;

final class MessageHandler extends Handler
{

    MessageHandler(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
        case 3:
        case 4:
            activity.showDialog(message.what);
            break;

        // The prompt shows the current itemTime count. The positive button sets itemState to 1 and
        // the negative button sets it to -1.
        case 5:
            (new android.app.AlertDialog.Builder(MainActivity.getInstance())).setTitle(R.string.tipTitle).setMessage("\u60A8\u6709 " + MainActivity.itemTime + " \u4E2A\u5EF6\u65F6\u9053\u5177\uFF0C\u6309\u786E\u5B9A\u952E\u4F7F\u7528\u3002").setPositiveButton(R.string.done, new PositiveClickListener(this)).setNegativeButton(R.string.cancel, new NegativeClickListener(this)).create().show();
            break;

        case 2:
            // The config stays on the activity. Case 10001 later gives it to a new LevelScreen if
            // an unlock arrives while lastMessageWhat is 2.
            activity.engine = (LevelConfig)message.obj;
            activity.showDialog(message.what);
            break;

        case 10000: 
            activity.processOrder((String)message.obj);
            // The progress indicator is dismissed only after processOrder returns.
            activity.dismissProgress();
            break;

        case 10001: 
            // message text is "<id>,<product code>"
            String as[] = ((String)message.obj).split(",");
            // split never returns null. Results without exactly two parts, or whose id differs
            // from activity.statusText, are ignored.
            if(as == null || as.length != 2 || !as[0].equals(activity.statusText))
                break;
            // One code unlocks and, when the last message was 2, opens a LevelScreen for the
            // stored config. Another sets itemState to 1 and adds 25 to itemTime, and a third adds
            // 10. Any other code changes nothing.
            if(as[1] != null && as[1].equals("5065669"))
            {
                MainActivity.unlocked = true;
                activity.saveUnlockState();
                if(MainActivity.lastMessageWhat == 2)
                {
                    LevelScreen levelscreen = new LevelScreen();
                    WindowRegistry.getCurrentWindow().recordScreenTransition(levelscreen);
                    levelscreen.levelRequest = activity.engine;
                    levelscreen.restart();
                }
                break;
            }
            if(as[1] != null && as[1].equals("5065671"))
            {
                Toast.makeText(activity.context, "\u5df2\u8d2d\u4e70\u4e86\u6e38\u620f\u5ef6\u65f6\u9053\u5177", Toast.LENGTH_LONG).show();
                MainActivity.itemState = 1;
                MainActivity.itemTime = MainActivity.itemTime + 25;
                activity.saveItemTime(MainActivity.itemTime);
                break;
            }
            if(as[1] != null && as[1].equals("5065670"))
            {
                Toast.makeText(activity.context, "\u5df2\u8d2d\u4e70\u4e86\u6e38\u620f\u9053\u5177\u793c\u54c1\u5305", Toast.LENGTH_LONG).show();
                MainActivity.itemTime = MainActivity.itemTime + 10;
                activity.saveItemTime(MainActivity.itemTime);
                break;
            }
            break;

        case 0:
            cn.play.dserv.CheckTool.exit(MainActivity.instance, new ExitCallbackHandler(this));
            break;
        }
    }

    final MainActivity activity;
}
