/*
 * Robolectric test of the guide screen: it launches V2NavigationActivity and advances the main
 * looper clock so the pager pages on by itself. It then checks that the pager and its radio
 * indicator rest on the last page. Finally it clicks the visible start button and checks that the
 * home screen was started and the guide is finishing.
 */
package com.galtenex.mobile.android.cds.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2NavigationActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class V2NavigationActivityTest {

	/**
	 * The guide pages on by itself every 4 s and stops at the third page, whose start button
	 * opens the home screen. (Nothing in the first commit starts the guide.)
	 */
	@Test
	public void pagesOnByItselfAndStartsHomeFromTheLastPage() {
		// setup() runs create, start, resume and makes the window visible, so the pager is laid
		// out before the clock is advanced.
		V2NavigationActivity activity = Robolectric.buildActivity(V2NavigationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), V2NavigationActivity.class)).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// 130 steps of 100 ms move the paused main looper 13 s forward in small steps, so each
		// delayed page change runs at its own time; the two 4 s advances from page 0 to page 2
		// need only 8 s.
		for (int i = 0; i < 130; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Index 2 is the third and last of the three pages.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(R.id.radio2, ((RadioGroup) activity.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());

		// A ViewPager keeps neighbouring pages as children, and child order need not match page
		// order, so the start button is picked by visibility; if none is visible, start stays null
		// and performClick throws.
		View start = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Every page's view must contain bt_begin, or this returns null and the visibility
			// check throws.
			View button = pager.getChildAt(i).findViewById(R.id.bt_begin);
			if (button.getVisibility() == View.VISIBLE) {
				start = button;
			}
		}
		start.performClick();
		// getNextStartedActivity removes and returns the oldest intent the activity started, here
		// the one for the home screen.
		assertEquals(V2HomeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
