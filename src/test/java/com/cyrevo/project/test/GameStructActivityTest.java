/*
 * Starts GameStructActivity under Robolectric and checks that the first child of its content, a
 * LinearLayout, begins with a TextView showing the fee_title string.
 */
package com.cyrevo.project.test;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.tangram.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the fee screen shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class GameStructActivityTest
{
	@Test
	public void showsTheFeeLayout()
	{
		GameStructActivity activity = Robolectric.buildActivity(GameStructActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		LinearLayout page = (LinearLayout) content.getChildAt(0);
		// getText returns a CharSequence, so it is turned into a String before comparing.
		assertEquals(activity.getString(R.string.fee_title), ((TextView) page.getChildAt(0)).getText().toString());
	}
}
