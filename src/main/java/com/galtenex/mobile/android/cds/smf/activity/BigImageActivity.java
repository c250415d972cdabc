/*
 * Builds the url list and the start page from the extras, then shows them in a DecoratorViewPager
 * whose adapter inflates one page per url and loads it with Glide. Page changes and the first
 * display both go through showPage, which keeps the header in step with the pager.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a list of image urls, opened on one of them; the header shows
 * "page/count". Senders name their extras differently, so they are taken by type: the String is
 * the tapped url, the list the urls, the int the page to open (else the tapped url's place).
 */
public class BigImageActivity extends Base1Activity {
	/**
	 * Filled only in onCreate; the adapter reads it for its count and for each page's url.
	 */
	private List<String> urls = new ArrayList<String>();
	private TextView tv_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_big_image);
		String url = null;
		int index = -1;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A later String or int replaces an earlier one, while every list is appended to urls.
			for (String key : bundle.keySet()) {
				Object value = bundle.get(key);
				if (value instanceof String) {
					url = (String) value;
				} else if (value instanceof ArrayList) {
					// Each element is turned into text with String.valueOf, so a null element
					// becomes "null".
					for (Object o : (ArrayList<?>) value) {
						urls.add(String.valueOf(o));
					}
				} else if (value instanceof Integer) {
					index = (Integer) value;
				}
			}
		}
		// A lone url with no list becomes a one-page pager.
		if (urls.isEmpty() && url != null) {
			urls.add(url);
		}
		// An index outside the list falls back to the tapped url's place, or to 0 when that url is
		// absent. For example, with 5 urls, an index of -1 and the tapped url third in the list,
		// the pager opens at 2.
		if (index < 0 || index >= urls.size()) {
			index = Math.max(0, urls.indexOf(url));
		}
		tv_head = (TextView) findViewById(R.id.tv_head);
		findViewById(R.id.back).setOnClickListener(v -> finish());
		final DecoratorViewPager pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
		pager.setNestedpParent((ViewGroup) pager.getParent());
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Inflated against the container without attaching, then added by hand, because
				// PagerAdapter expects instantiateItem to add the page itself.
				View page = getLayoutInflater().inflate(R.layout.v_paper_product, container, false);
				ImageView image = (ImageView) page.findViewById(R.id.tuijian_header_img);
				Glide.with(BigImageActivity.this).load(urls.get(position)).placeholder(R.drawable.pic_loading).into(image);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The page view is its own key object (see isViewFromObject), so it can be removed
				// directly.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// When the index is 0, the pager is already on that page and reports no selection, so the
		// header is set directly below.
		pager.setCurrentItem(index);
		showPage(index);
	}

	private void showPage(int position) {
		// The header counts pages from 1, so position 2 of 5 shows "3/5"; an empty list shows
		// nothing.
		tv_head.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
	}
}
