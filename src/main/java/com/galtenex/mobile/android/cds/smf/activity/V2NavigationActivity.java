/*
 * Runs a three-page intro in which a ViewPager shows one inflated layout per image and a
 * RadioGroup marks the current page. Both swipes and a timer go through mCurrentItem, which
 * onPageSelected and the auto-advance runnable update before checking the matching radio button.
 * Only the last page shows a begin button, which saves a preference value and opens
 * V2HomeActivity.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.util.ArrayList;

public class V2NavigationActivity extends Base1Activity {
	/**
	 * The field is static, so it outlives the activity, and onCreate resets it to 0 along with
	 * isFrist.
	 */
	private static int mCurrentItem = 0;
	private RadioGroup mGroup;
	private Runnable mPagerAction;
	private int mItem;
	private ViewPager pager;
	public PreferenceHelper preferenceHelper;
	private Runnable runnable;

	private int[] imgResIDs = new int[] { R.drawable.v_navigation_1,
			R.drawable.v_navigation_2, R.drawable.v_navigation_3 };

	private int[] radioButtonID = new int[] { R.id.radio0, R.id.radio1,
			R.id.radio2 };

	private ArrayList<View> items = new ArrayList<View>();

	private boolean isFrist = true;
	public DisplayMetrics displayMetrics = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_navigation);
		preferenceHelper = PreferenceHelper.getInstance(this);
		displayMetrics = getResources().getDisplayMetrics();
		initAllItems();

		mCurrentItem = 0;
		isFrist = true;
		pager = (ViewPager) this.findViewById(R.id.view_pager);
		mGroup = (RadioGroup) this.findViewById(R.id.radioGroup1);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(View container, int position) {
				// getCount returns 3, so positions run from 0 to 2 and the modulo keeps the index
				// within items.
				View layout = items.get(position % 3);
				
				pager.addView(layout);
				return layout;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {

				View layout = items.get(position % 3);

				pager.removeView(layout);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return imgResIDs.length;
			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {

				// Keeps the indicator in step with a swipe; for example, selecting page 1 checks
				// radio1.
				mCurrentItem = arg0 % 3;

				pager.setCurrentItem(mCurrentItem);
				mGroup.check(radioButtonID[mCurrentItem]);

			}
		});

		// Auto-advances the pages every 4 seconds
		mPagerAction = new Runnable() {

			@Override
			public void run() {
				// mItem is the page count set by initAllItems, so this block is skipped only when
				// there are no images. The first run, 100 ms after onCreate, shows page 0, and
				// each later run, 4 s apart, moves one page on (0, 1, 2) and then stays on 2.
				if (mItem != 0) {
					if (isFrist) {
						mCurrentItem = 0;
						isFrist = false;
					} else if (mCurrentItem != 2) {
						mCurrentItem++;
						Log.d(StringDecoder.decode(792), StringDecoder.decode(793) + mCurrentItem);
					}

					pager.setCurrentItem(mCurrentItem);
					mGroup.check(radioButtonID[mCurrentItem]);
				}

				// The runnable reposts itself every time, so the check keeps repeating after the
				// last page is reached.
				pager.postDelayed(mPagerAction, 4 * 1000);

			}
		};

		pager.postDelayed(mPagerAction, 100);

	}

	private void initAllItems() {
		items = new ArrayList<View>();
		// A failure while building one page is printed, and the loop goes on with the next page.
		for (int i = 0; i < 3; i++)try
        {
            items.add(initPagerItem(imgResIDs[i], i));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
		mItem = imgResIDs.length;
	}

	private View initPagerItem(int resID, int i) {

		View layout = getLayoutInflater().inflate(R.layout.v_navigation, null);
		ImageView imageView = (ImageView) layout.findViewById(R.id.image);
		final TextView tv_msg2 = (TextView)layout.findViewById(R.id.tv_msg2);
		final TextView tv_msg1 = (TextView)layout.findViewById(R.id.tv_msg1);
		final Button bt_begin = (Button)layout.findViewById(R.id.bt_begin);
		bt_begin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores a value in PreferenceHelper under a StringDecoder key, then leaves for
				// the home screen and finishes this activity.
				preferenceHelper.setDataSave(StringDecoder.decode(770), StringDecoder.decode(771));
				Intent intent = new Intent(V2NavigationActivity.this,V2HomeActivity.class);
				V2NavigationActivity.this.startActivity(intent);
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				V2NavigationActivity.this.finish();
			}
		});
		// Only case 2 hides both texts and shows bt_begin, so the start action sits on the last
		// page.
		switch (i) {
			case 0:{
				tv_msg2.setText(R.string.tv_navigation1_2);
				tv_msg1.setText(R.string.tv_navigation1_1);
			}
				break;
			case 1:{
				tv_msg1.setText(R.string.tv_navigation2_1);
				tv_msg2.setText(R.string.tv_navigation2_2);
			}
				break;
			case 2:{
				tv_msg2.setText(R.string.tv_navigation3);
				tv_msg2.setVisibility(View.GONE);
				tv_msg1.setVisibility(View.GONE);
				bt_begin.setVisibility(View.VISIBLE);
				
			}
				break;
		}
		imageView.setImageResource(resID);
		return layout;
	}
	

}
