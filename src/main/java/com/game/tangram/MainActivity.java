/*
 * Main game screen: it sets up fonts, images, the splash screen and sound, restores the unlock
 * flag and item time from shared preferences, and prepares three payment requests. Dialog ids in
 * onCreateDialog attach the listener classes, whose payment results write back into the static
 * unlocked, itemState and itemTime fields. Window pause and resume go to LifecycleDispatcher, and
 * the static helpers post messages through the handler of the last constructed instance.
 */
package com.game.tangram;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.cyrevo.base.BaseActivity;
import com.cyrevo.base.WindowRegistry;

import java.util.HashMap;

public class MainActivity extends BaseActivity
{

	/**
	 * Stores itself in the static instance, which the listeners, sendMessage and getInstance rely
	 * on.
	 */
	public MainActivity()
	{
		handler = new MessageHandler(this);
		activateInfo = new HashMap();
		delayInfo = new HashMap();
		giftInfo = new HashMap();
		statusText = "";
		mode = 1;
		startState = 0;
		instance = this;
	}

	public static MainActivity getInstance()
	{
		return instance;
	}

	// 显示初始化结果提示
	final void showInitToast(String s)
	{
		Toast.makeText(context, "\u521D\u59CB\u5316\uFF1A" + s, Toast.LENGTH_LONG).show();
	}

	/**
	 * Ids: 0 exit, 1 activation, 2 demo purchase, 3 delay item, 4 gift; 5 and any other id give no
	 * dialog.
	 */
	protected Dialog onCreateDialog(int i)
	{
		Object obj = null;
		if (i == 0)
		{
			obj = (new android.app.AlertDialog.Builder(this)).setMessage(R.string.exit_message).setPositiveButton(R.string.done, new ExitClickListener(this)).setNegativeButton(R.string.cancel, new ExitDismissListener(this)).create();
		} else
		{
			if (i == 1)
			{
				return (new android.app.AlertDialog.Builder(this)).setTitle(R.string.tipTitle).setMessage(R.string.demoContent).setPositiveButton(R.string.done, new ActivateClickListener(this)).setNegativeButton(R.string.cancel, new DemoDismissListener(this)).create();
			}
			if (i == 3)
			{
				return (new android.app.AlertDialog.Builder(this)).setTitle(R.string.tipTitle).setMessage(R.string.itemContent).setPositiveButton(R.string.done, new DelayItemClickListener(this)).setNegativeButton(R.string.cancel, new ItemCancelListener(this)).create();
			}
			if (i == 4)
			{
				return (new android.app.AlertDialog.Builder(this)).setTitle(R.string.tipTitle).setMessage(R.string.giftContent).setPositiveButton(R.string.done, new GiftClickListener(this)).setNegativeButton(R.string.cancel, new GiftDismissListener(this)).create();
			}
			if (i == 5)
			{
				return null;
			}
			if (i == 2)
			{
				return (new android.app.AlertDialog.Builder(this)).setTitle(R.string.tipTitle).setMessage(R.string.demoContent).setPositiveButton(R.string.done, new PayClickListener(this)).setNegativeButton(R.string.cancel, new DismissClickListener(this)).create();
			}
		}
		return ((android.app.Dialog) (obj));
	}

	/**
	 * Destroys the registered callbacks, such as sound, before the base activity tears down.
	 */
	protected void onDestroy()
	{
		LifecycleDispatcher.destroyAll();
		super.onDestroy();
	}

	public boolean onKeyDown(int i, KeyEvent keyevent)
	{
		return super.onKeyDown(i, keyevent);
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		FontConfig.init(WindowRegistry.getCurrentHost());
		ImageLoader.loadImages(WindowRegistry.getCurrentHost());
		(new SplashScreen()).restart();
		SoundManager.initSounds();
		// Restores what the pay listeners saved; with nothing saved yet, the game starts locked
		// with zero item time.
		unlocked = getSharedPreferences("paystate", 0).getBoolean("UNLOCK", false);
		itemTime = getSharedPreferences("item", 0).getInt("ITEM_TIME", 0);
		// Assigned only after the loaders run, and showInitToast needs it set.
		context = this;
		EgamePay.init(this);
		// Each request map holds an alias and a description that the dialog listeners pass to the
		// pay call.
		activateInfo.put("toolsAlias", "5065669");
		activateInfo.put("toolsDesc", "\u6FC0\u6D3B\u6E38\u620F");
		delayInfo.put("toolsAlias", "5065671");
		delayInfo.put("toolsDesc", "\u5EF6\u65F6\u9053\u5177");
		giftInfo.put("toolsAlias", "5065670");
		giftInfo.put("toolsDesc", "\u9053\u5177\u793C\u5305");
	}

	/**
	 * commit writes synchronously, so the value is stored before the pay listener returns.
	 */
	public final void saveItemTime(int i)
	{
		android.content.SharedPreferences.Editor editor = getSharedPreferences("item", 0).edit();
		editor.putInt("ITEM_TIME", i);
		editor.commit();
	}

	public final void saveUnlockState()
	{
		android.content.SharedPreferences.Editor editor = getSharedPreferences("paystate", 0).edit();
		editor.putBoolean("UNLOCK", unlocked);
		editor.commit();
	}

	final void processOrder(String s)
	{
		statusText = s;
	}

	@Override
	public final void resumeWindow()
	{
		super.resumeWindow();
		LifecycleDispatcher.resumeAll();
		EgameAgent.onResume(this);
	}

	@Override
	public final void pauseWindow()
	{
		super.pauseWindow();
		LifecycleDispatcher.pauseAll();
		EgameAgent.onPause(this);
	}

	public final void dismissProgress()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	/**
	 * Requires a constructed instance; lastMessageWhat keeps the id of the last message sent by
	 * either helper.
	 */
	public static void sendMessage(int i)
	{
		Message message = new Message();
		message.what = i;
		lastMessageWhat = i;
		instance.handler.sendMessage(message);
	}

	/**
	 * Same as sendMessage, but takes a pooled message and attaches obj.
	 */
	public static void sendMessageWithObject(int i, Object obj)
	{
		Message message = instance.handler.obtainMessage();
		message.what = i;
		lastMessageWhat = i;
		message.obj = obj;
		instance.handler.sendMessage(message);
	}

	static MainActivity instance;
	Context context;
	public Handler handler;
	/**
	 * Starts at 0, set to 1 by a delay purchase and to -1 when the item dialog is cancelled.
	 */
	public static int itemState = 0;
	public static int demoState = 0;
	public static int itemCounts[] =
			new int[3];
	public static boolean unlocked = false;
	/**
	 * Loaded in onCreate; a delay purchase adds 25 and a gift adds 10.
	 */
	public static int itemTime = 0;
	LevelConfig engine;
	HashMap activateInfo;
	HashMap delayInfo;
	HashMap giftInfo;
	private ProgressDialog progressDialog;
	static int lastMessageWhat;
	String statusText;
	private int mode;
	public final int startState;
}
