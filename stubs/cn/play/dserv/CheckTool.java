// Stand-in for the exit prompt SDK (not served by any registry): a plain dialog asking to leave.
package cn.play.dserv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class CheckTool
{
	private CheckTool()
	{
	}

	public static void exit(Context context, final ExitCallBack callback)
	{
		new AlertDialog.Builder(context).setMessage("Exit?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						callback.exit();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						callback.cancel();
					}
				}).show();
	}
}
