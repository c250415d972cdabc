package com.galtenex.mobile.android.cds.smf.widget;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.utils.Values;

import decoder.StringDecoder;

import java.util.HashMap;

/**
 * Builds views in code, using the Context most recently passed to getInstance. The static field
 * keeps that Context alive as long as the class is loaded.
 */
public class GenControl {

	/** The con. */
	private static Context context;

	/** The gen control. */
	private static GenControl genControl;

	/** The Constant MATCH. */
	public final static int MATCH = 0;

	/** The Constant WRAP. */
	public final static int WRAP = 0;

	static {
		// MATCH and WRAP are compile-time constants of 0, so callers that read them always get 0.
		StringDecoder.initFields(GenControl.class, 144);
	}

	/**
	 * Gets the single instance of GenControl.
	 *
	 * @param con
	 *            the con
	 * @return single instance of GenControl
	 */
	public static GenControl getInstance(Context con) {
		// The single instance is created lazily, without locking. The shared context is replaced
		// on every call, so each view belongs to the context given last.
		if (genControl == null) {
			genControl = new GenControl();
		}

		context = con;
		return genControl;
	}

	/**
	 * By layout(横向或纵向) params(ViewGroup.LayoutParams.WRAP_CONTENT,
	 * ViewGroup.LayoutParams.FILL_PARENT) generate the layout.
	 *
	 * @param orientation
	 *            the orientation
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @return the linear layout
	 */
	public LinearLayout genLayout(int orientation, int w, int h) {

		// w and h are pixels, or MATCH_PARENT or WRAP_CONTENT. When the view is added, the parent
		// converts these plain params to its own type.
		LinearLayout layout = new LinearLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
		layout.setLayoutParams(params);
		layout.setOrientation(orientation);

		return layout;
	}

	/**
	 * Genetate relative layout.
	 *
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @return the relative layout
	 */
	public RelativeLayout genRelativeLayout(int w, int h) {
		RelativeLayout layout = new RelativeLayout(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
		layout.setLayoutParams(params);

		return layout;
	}

	/**
	 * 生成 LINE.
	 *
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @return the view
	 */
	public View genLine(int w, int h) {
		// w by h pixels filled with Values.GRAY. For example, MATCH_PARENT by 1 gives a one-pixel
		// rule.
		View line = new View(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
		line.setLayoutParams(lp);
		line.setBackgroundColor(Values.GRAY);

		return line;
	}

	/**
	 * 生成 TextView.
	 *
	 * @param text
	 *            the text
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @return the text view
	 */
	public TextView genTextView(String text, int w, int h) {
		TextView et = new TextView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
		et.setLayoutParams(lp);
		et.setText(text);
		// setTextSize(float) takes scaled pixels, so this is 14sp.
		et.setTextSize(14);
		et.setTextColor(Values.BLACK);

		return et;
	}

	/**
	 * 生成 EditText.
	 *
	 * @param text
	 *            the text
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @return the edit text
	 */
	public EditText genEditText(String text, int w, int h) {
		EditText et = new EditText(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
		et.setLayoutParams(lp);
		et.setText(text);
		et.setTextSize(14);
		et.setTextColor(Values.BLACK);
		return et;
	}

	/**
	 * 生成 EditText.
	 *
	 * @param text
	 *            the text
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @return the edit text
	 */
	public EditText genEditText1(String text, int w, int h) {
		EditText et = new EditText(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
		et.setLayoutParams(lp);
		// Typed characters are masked.
		et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et.setText(text);
		et.setTextSize(14);
		et.setTextColor(Values.BLACK);
		return et;
	}

	/**
	 * 生成 EditText.
	 *
	 * @param text
	 *            the text
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @return the edit text
	 */
	public EditText genEditText2(String text, int w, int h) {
		EditText et = new EditText(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
		et.setLayoutParams(lp);
		// The text is a hint, shown only while the field is empty.
		et.setHint(text);
		et.setTextSize(14);
		et.setTextColor(Values.BLACK);
		return et;
	}

	/**
	 * 生成 Button.
	 *
	 * @param text
	 *            the text
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @return the button
	 */
	public Button genButton(String text, int w, int h) {
		Button et = new Button(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
		et.setLayoutParams(lp);
		et.setText(text);
		et.setTextSize(14);
		et.setTextColor(Values.BLACK);
		return et;
	}

	/**
	 * Gen image view.
	 *
	 * @param drawable
	 *            the drawable
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @return the image view
	 */
	public ImageView genImageView(int drawable, int w, int h) {
		ImageView imageView = new ImageView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
		imageView.setLayoutParams(lp);
		imageView.setImageResource(drawable);
		// The padding is raw pixels, not dp, so it looks smaller on denser screens.
		imageView.setPadding(10, 10, 10, 10);
		return imageView;
	}

	/**
	 * 生成 ImageView.
	 *
	 * @param drawable
	 *            the drawable
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 * @return the image view
	 */
	public ImageView genImageView1(int drawable, int w, int h) {
		ImageView imageView = new ImageView(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(w, h);
		imageView.setLayoutParams(lp);
		imageView.setImageResource(drawable);
		// 20 px of padding on each side, twice that of genImageView.
		imageView.setPadding(20, 20, 20, 20);
		return imageView;
	}

	/** 生成 TEXT ICON TEXTVIEW. */
	public HashMap<String, Object> genTvIv(LinearLayout parLayout, String text1, int drawable, int drawable_search, int w) {
		LinearLayout horLayout = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv = genTextView(text1, w, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView iv = genImageView(drawable, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView iv_search = genImageView(drawable_search, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// INVISIBLE rather than GONE keeps the icon's space, so the row does not shift when the
		// icon is shown later.
		iv_search.setVisibility(View.INVISIBLE);

		horLayout.addView(iv);
		horLayout.addView(tv);
		horLayout.addView(iv_search);

		horLayout.setGravity(Gravity.CENTER);
		parLayout.addView(horLayout);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(StringDecoder.decode(5799), iv);
		map.put(StringDecoder.decode(5800), tv);
		map.put(StringDecoder.decode(5801), iv_search);
		return map;
	}

	/** 生成 TEXT ICON EDITTEXT. */
	public HashMap<String, Object> genEtIv(LinearLayout par_layout, String text1, int drawable, int drawable_search,
                                           int w) {
		LinearLayout hor_layout_1 = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		EditText et = genEditText2(text1, w, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView iv = genImageView(drawable, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView iv_search = genImageView(drawable_search, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		hor_layout_1.addView(iv);
		hor_layout_1.addView(et);
		hor_layout_1.addView(iv_search);

		hor_layout_1.setGravity(Gravity.CENTER);
		par_layout.addView(hor_layout_1);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(StringDecoder.decode(5792), iv);
		map.put(StringDecoder.decode(5793), et);
		map.put(StringDecoder.decode(5794), iv_search);
		return map;
	}

	/** 生成 TEXT ICON TEXTVIEW. */
	public HashMap<String, Object> genTvIvSE(LinearLayout par_layout, String text1, int drawable) {
		LinearLayout hor_layout_1 = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView et = genTextView(text1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ImageView iv = genImageView(drawable, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		et.setPadding(30, 0, 0, 0);
		iv.setPadding(20, 10, 0, 10);
		hor_layout_1.addView(iv);
		hor_layout_1.addView(et);

		hor_layout_1.setGravity(Gravity.CENTER);
		par_layout.addView(hor_layout_1);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(StringDecoder.decode(5806), iv);
		map.put(StringDecoder.decode(5807), et);
		return map;
	}

	/** 生成 TEXT ICON EDITTEXT. */
	public HashMap<String, Object> genTvIvES(RelativeLayout par_layout, String text1, int drawable, String text2,
                                             int drawable1) {
		genRelativeLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView tv = genTextView(text1, ViewGroup.LayoutParams.MATCH_PARENT, 50);
		ImageView iv = genImageView(drawable, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv1 = genTextView(text2, ViewGroup.LayoutParams.MATCH_PARENT, 50);
		ImageView iv1 = genImageView(drawable1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The fixed ids 1 to 4 are what the RIGHT_OF, BELOW and ALIGN_LEFT rules below refer to.
		// Ids and rules must change together.
		iv.setId(1);
		tv.setId(2);
		tv.setGravity(Gravity.CENTER);
		iv1.setId(3);
		tv1.setId(4);

		RelativeLayout.LayoutParams lp_me = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_me.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp_me.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		par_layout.addView(iv, lp_me);

		lp_me = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_me.addRule(RelativeLayout.RIGHT_OF, 1);
		par_layout.addView(tv, lp_me);

		lp_me = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_me.addRule(RelativeLayout.BELOW, 1);
		lp_me.addRule(RelativeLayout.ALIGN_LEFT, 1);
		par_layout.addView(iv1, lp_me);

		lp_me = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp_me.addRule(RelativeLayout.RIGHT_OF, 3);
		lp_me.addRule(RelativeLayout.BELOW, 2);
		par_layout.addView(tv1, lp_me);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(StringDecoder.decode(5802), iv);
		map.put(StringDecoder.decode(5803), tv);
		map.put(StringDecoder.decode(5804), iv1);
		map.put(StringDecoder.decode(5805), tv1);
		return map;
	}

	/** 生成 TEXT ICON TEXTVIEW. */
	public void genTvTv(LinearLayout par_layout, String text1, String text2) {
		LinearLayout hor_layout_1 = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView et1 = genTextView(text1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView et2 = genTextView(text2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		hor_layout_1.addView(et1);
		hor_layout_1.addView(et2);

		par_layout.addView(hor_layout_1);
	}

	/** 生成 TextView EditText. */
	public EditText genTvEt(LinearLayout par_layout, String text1, String text2) {
		LinearLayout hor_layout_1 = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The dimension is read as text and compared with two decoded strings. The result picks a
		// row height of 75 or 150 px; any other value keeps 100.
		String textsize = context.getString(R.dimen.font_size_18);
		int textSize = 100;
		if (textsize.equals(StringDecoder.decode(5797)))
			textSize = 75;
		else if (textsize.equals(StringDecoder.decode(5798)))
			textSize = 150;

		// The label is a fixed 200 px wide. Both views are textSize pixels tall.
		TextView et1 = genTextView(text1, 200, textSize);
		EditText et2 = genEditText(text2, ViewGroup.LayoutParams.MATCH_PARENT, textSize);
		hor_layout_1.addView(et1);
		hor_layout_1.addView(et2);

		par_layout.addView(hor_layout_1);

		return et2;
	}

	/**
	 * 生成 TextView EditText.
	 *
	 * @param par_layout
	 *            the par_layout
	 * @param text1
	 *            the text1
	 * @param text2
	 *            the text2
	 * @return the edit text
	 */
	public EditText genTvEt1(LinearLayout par_layout, String text1, String text2) {
		LinearLayout hor_layout_1 = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The row height is a fixed 100 px. The second view is the masked field from genEditText1.
		TextView et1 = genTextView(text1, ViewGroup.LayoutParams.WRAP_CONTENT, 100);
		EditText et2 = genEditText1(text2, ViewGroup.LayoutParams.MATCH_PARENT, 100);
		hor_layout_1.addView(et1);
		hor_layout_1.addView(et2);

		par_layout.addView(hor_layout_1);

		return et2;
	}

	/** 生成 TextView Button. */
	public Button genTvBu(LinearLayout par_layout, String text1, String text2) {
		LinearLayout hor_layout_1 = genLayout(LinearLayout.HORIZONTAL, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The same height selection as genTvEt, but compared against its own decoded strings.
		String textsize = context.getString(R.dimen.font_size_18);
		int textSize = 100;
		if (textsize.equals(StringDecoder.decode(5795)))
			textSize = 75;
		else if (textsize.equals(StringDecoder.decode(5796)))
			textSize = 150;

		TextView et1 = genTextView(text1, 200, textSize);
		Button et2 = genButton(text2, ViewGroup.LayoutParams.MATCH_PARENT, textSize);
		hor_layout_1.addView(et1);
		hor_layout_1.addView(et2);

		par_layout.addView(hor_layout_1);

		return et2;

	}
}
