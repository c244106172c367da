/*
 * An activity that, when created, only sets a fixed layout resource as its content view.
 */
package com.cyrevo.project.test;

import android.app.Activity;
import android.os.Bundle;

import com.game.tangram.R;

public class GameStructActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.egame_sdk_fee_layout);
	}
}
