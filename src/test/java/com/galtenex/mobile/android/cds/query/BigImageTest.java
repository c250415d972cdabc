/*
 * Builds a record with three big-picture entries, opens the full-screen pager on it through
 * Screens.open, and checks four things: there is one page per picture, the header counts pages
 * from one, moving the pager updates that count, and the back control finishes the screen.
 */
package com.galtenex.mobile.android.cds.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.V2QueryBigImageActivity;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The full-screen image pager of a product record. The product screens hand it the record under
 * hidden extra names, so the record is set in the screen's public field before onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class BigImageTest {

	@Test
	public void pagerShowsEveryPictureAndCountsThePages() {
		RibbonUaidInfoByRecordResponseDto record = new RibbonUaidInfoByRecordResponseDto();
		// Each entry sets only the big address. The test checks page count and header text, not
		// whether any image loads.
		for (String name : new String[] {"front", "back", "label"}) {
			ImgList img = new ImgList();
			img.setBigUrl("http://127.0.0.1:1/big/" + name + ".jpg");
			record.getImgList().add(img);
		}
		V2QueryBigImageActivity screen = Screens.open(V2QueryBigImageActivity.class, s -> s.responseDto = record);

		ViewPager pager = (ViewPager) screen.findViewById(R.id.tuijian_pager);
		assertEquals(3, pager.getAdapter().getCount());
		TextView head = (TextView) screen.findViewById(R.id.tv_head);
		assertTrue(head.getText().toString().startsWith("1"));
		assertTrue(head.getText().toString().endsWith("3"));

		// Index 2 is the third page, so the header must now start with 3. This shows the counter
		// is one-based: index plus one.
		pager.setCurrentItem(2);
		assertTrue(head.getText().toString().startsWith("3"));

		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
	}
}
