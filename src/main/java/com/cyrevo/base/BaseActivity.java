/*
 * A full-screen activity that keeps the screen on. It keeps a static reference to the most
 * recently constructed instance and gives RecordStore its context and AssetLoader its resources.
 * When the activity pauses, it pauses the current window from WindowRegistry and sets a flag. The
 * window is resumed when focus returns, not in onResume.
 */
package com.cyrevo.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import app.recordstore.RecordStore;

public class BaseActivity extends Activity {
	
	/**
	 * Set in the constructor, so it refers to the most recently created activity.
	 */
	private static BaseActivity instance;
	
	/**
	 * Set by pauseWindow and cleared after resuming, so each pause leads to at most one resume.
	 */
	private boolean needsResume = false;
	
	public BaseActivity() {
		instance = this;
		// The constructor runs before onCreate, so RecordStore has a context before any lifecycle
		// callback.
		RecordStore.setContext(this);
	}
	
	public static BaseActivity getInstance() {
		return instance;
	}
	
	public void resumeWindow() {
		WindowRegistry.getCurrentWindow().resumeGame();
	}
	
	public void pauseWindow() {
		WindowRegistry.getCurrentWindow().pauseGame();
		needsResume = true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Configuration config = this.getResources().getConfiguration();

		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE ||
			config.orientation == Configuration.ORIENTATION_PORTRAIT || 
			config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
		} else {
			int hardKeyboardHidden = config.hardKeyboardHidden;
        }
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AssetLoader.setResources(getResources());

		// requestWindowFeature has to be called before content is added to the window, so it comes
		// first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		this.getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
		);
		
		WindowRegistry.initWindow();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.pauseWindow();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus) {
			// A focus gain with no earlier pause does nothing.
			if(needsResume) {
				this.resumeWindow();
				needsResume = false;
			}
		}
	}
}
