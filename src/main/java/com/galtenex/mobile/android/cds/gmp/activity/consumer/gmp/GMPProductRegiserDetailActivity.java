/*
 * Shows the details of one product registration, which arrives as a JSON string in the launching
 * intent's extras. onCreate parses it into textList, a list of label/value rows, and imgList, a
 * list of image URLs. It also pulls regId, isTransfer, isReg and several page URLs out of the same
 * JSON. init turns each textList entry into a row view inside ll_product; when there are images,
 * initAllItems inflates one pager page per URL and initPaper then wires the pager, the counter
 * text and the indicator dots. Taps open WebViewActivity, BigImageActivity,
 * GMPWarrantyHistoryActivity or GMPApplyWarrantyActivity, or show a transfer confirmation dialog.
 * The order matters: textList must be filled before init, and items before initPaper.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.gmp.network.CallAPIUtil;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.BigImageActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.TxtList;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GMPProductRegiserDetailActivity extends Base1Activity {
    private static final String TAG = null;

    /**
     * Assigned only in initPaper, so it stays null when there are no images.
     */
    private DecoratorViewPager pager;
    /**
     * Holds the indicator dot currently drawn as selected, so that onPageSelected can restore it.
     * It is only set when there are 2 to 5 images.
     */
    private ImageView mPreSelectedBt;
    /**
     * Image URLs kept by the filter in onCreate. The counter text, the dots and the extras passed
     * to BigImageActivity all index into this list with mCurrentItem.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Rows in display order: one status row, then the txt entries that pass the filter, then four
     * fixed rows (warranty period, image, introductions, date).
     */
    private ArrayList<TxtList> textList = new ArrayList<>();
    /**
     * One inflated page per imgList entry, built by initAllItems. An entry whose inflation throws
     * is left out, so this list can be shorter than imgList.
     */
    private ArrayList<View> items = new ArrayList<>();
    public DisplayMetrics displayMetrics = null;
    /**
     * Each instance of this activity keeps its own value. It starts at 0 and is reset by the
     * manual onPageSelected(0) call in initPaper.
     */
    private int mCurrentItem;
    private TextView tv_title;
    private TextView tv_product;
    private TextView tv_right;
    private LinearLayout ll_num;
    private LinearLayout ll_btn1;
    private RelativeLayout rl_img;
    private RelativeLayout ll_guide;
    private LinearLayout ll_product;
    private LinearLayout ll_register_shift;
    private LinearLayout ll_apply_warranty;
    private View v_line2;
    /**
     * Obtained in onCreate and used only when the transfer dialog is confirmed.
     */
    public CallAPIUtil callAPI = null;
    /**
     * Replaced in onCreate from the detail object. It is then passed as an extra to warranty
     * history and warranty application, and to applyTransferTask.
     */
    private String regId = StringDecoder.decode(9171);
    /**
     * These three URLs start from fixed values and are overwritten in onCreate's txt loop when an
     * entry's type matches the matching key. instructions_url is later sent to WebViewActivity by
     * the ll_guide tap.
     */
    private String detailed_url = StringDecoder.decode(9172);
    private String instructions_url = StringDecoder.decode(9173);
    private String qanda_url = StringDecoder.decode(9174);
    /**
     * Passed as-is to applyTransferTask; this class never reassigns it.
     */
    private int isSuccess = -1;
    /**
     * Read from the detail object with getIntValue, so it is 0 when the field is absent. init
     * checks it when deciding whether to show the transfer row.
     */
    private int isTransfer = 0;
    /**
     * 0, 1 and 2 pick the status text; any other value also shows the self-registered text. Any
     * value other than 1 hides the warranty history and apply-warranty entries.
     */
    public int isReg = 0;

    static {
        // Runs once when the class loads, before any instance calls StringDecoder.decode.
        StringDecoder.register(GMPProductRegiserDetailActivity.class, 285);
    }

    /**
     * Parses the extras into the fields and lists first, then builds the views, because init reads
     * textList, isTransfer and isReg. Without extras both lists stay empty, so no rows are built
     * and the image area is hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests made after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gmp_product_register_detail);
        callAPI = CallAPIUtil.getCallAPIUtil(mContext);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String response = bundle.getString(StringDecoder.decode(9219));
            // Both nested objects and the named fields inside them must be present. If one is
            // missing, get returns null and toString throws a NullPointerException, so onCreate
            // fails.
            JSONObject jsono = JSON.parseObject(response);
            JSONArray txt = JSON.parseArray(jsono.getJSONObject(StringDecoder.decode(9220)).get(StringDecoder.decode(9221)).toString());
            JSONArray img = JSON.parseArray(jsono.getJSONObject(StringDecoder.decode(9222)).get(StringDecoder.decode(9223)).toString());
            JSONObject jsonoDetail = jsono.getJSONObject(StringDecoder.decode(9224));
            isTransfer = jsonoDetail.getIntValue(StringDecoder.decode(9225));
            // This replaces the default regId. If the field is missing, regId becomes null and is
            // passed on as null.
            regId = jsonoDetail.getString(StringDecoder.decode(9226));
            this.isReg = jsono.getIntValue(StringDecoder.decode(9227));
            // Each branch adds exactly one status row tagged with the main_red color id. init
            // treats that color id as a cue to apply a saved color from preferences.
            if (this.isReg == 0) {
                TxtList tl = new TxtList();
                tl.setName(getString(R.string.label_product_register_status));
                tl.setValue(getString(R.string.tv_not_register));
                tl.setColor(R.color.main_red);
                textList.add(tl);
            } else if (this.isReg == 1) {
                TxtList tl = new TxtList();
                tl.setName(getString(R.string.label_product_register_status));
                tl.setValue(getString(R.string.tv_self_register));
                tl.setColor(R.color.main_red);
                textList.add(tl);
            } else if (this.isReg == 2) {
                TxtList tl = new TxtList();
                tl.setName(getString(R.string.label_product_register_status));
                tl.setValue(getString(R.string.tv_other_register));
                tl.setColor(R.color.main_red);
                textList.add(tl);
            } else {
                TxtList tRegister = new TxtList();
                tRegister.setName(getString(R.string.label_product_register_status));
                tRegister.setValue(getString(R.string.tv_self_register));
                tRegister.setColor(R.color.main_red);
                textList.add(tRegister);
            }
            // Each txt element carries a type, a name object keyed by the current locale, and a
            // value. The row object is built for every element but only added for one type.
            if (txt != null) {
                for (int i = 0; i < txt.size(); i++) {
                    TxtList tl = new TxtList();
                    JSONObject jsontxt = JSON.parseObject(txt.get(i).toString());
                    // The name is itself a JSON string that is parsed, then read with the
                    // inherited locale as key. For example, a name holding one entry per language
                    // yields the entry for the current locale.
                    tl.setName(JSON.parseObject(jsontxt.getString(StringDecoder.decode(9228))).getString(locale));
                    tl.setColor(R.color.schaeffler_bg_gray);
                    // Picks where the value comes from. The first matching type reads a fixed key;
                    // the second also sets type 3, which init renders as an underlined link; any
                    // other type reads the locale entry.
                    if (StringDecoder.decode(9229).equals(jsontxt.getString(StringDecoder.decode(9230)))) {
                        tl.setValue(JSON.parseObject(jsontxt.getString(StringDecoder.decode(9231))).getString(StringDecoder.decode(9232)));
                    } else if (StringDecoder.decode(9236).equals(jsontxt.getString(StringDecoder.decode(9237)))) {
                        tl.setValue(JSON.parseObject(jsontxt.getString(StringDecoder.decode(9238))).getString(StringDecoder.decode(9239)));
                        tl.setType(3);
                    } else {
                        tl.setValue(JSON.parseObject(jsontxt.getString(StringDecoder.decode(9240))).getString(locale));
                    }
                    // The first three types only capture a page URL into a field and add no row.
                    // Only the fourth type adds the row, so entries matching none of the four are
                    // dropped from the list.
                    if (StringDecoder.decode(9233).equals(jsontxt.getString(StringDecoder.decode(9234)))) {
                        detailed_url = JSON.parseObject(jsontxt.getString(StringDecoder.decode(9235))).getString(locale);
                    } else if (StringDecoder.decode(9241).equals(jsontxt.getString(StringDecoder.decode(9242)))) {
                        instructions_url = JSON.parseObject(jsontxt.getString(StringDecoder.decode(9243))).getString(locale);
                    } else if (StringDecoder.decode(9244).equals(jsontxt.getString(StringDecoder.decode(9245)))) {
                        qanda_url = JSON.parseObject(jsontxt.getString(StringDecoder.decode(9246))).getString(locale);
                    } else if (StringDecoder.decode(9247).equals(jsontxt.getString(StringDecoder.decode(9248)))) {
                        textList.add(tl);
                    }
                }
            }
            // These four rows always follow the txt rows, whatever the JSON contains.
            TxtList tl = new TxtList();
            tl.setName(getString(R.string.tv_register_maintenance_period));
            tl.setValue(jsonoDetail.getString(StringDecoder.decode(9249)));
            tl.setColor(R.color.schaeffler_bg_gray);
            textList.add(tl);
            TxtList tl1 = new TxtList();
            tl1.setName(getString(R.string.tv_product_register_img));
            // tl1 holds a full URL built by AndroidUtil.apiBuild. Type 1 makes init show it as a
            // Glide image rather than text.
            tl1.setValue(AndroidUtil.apiBuild(mContext, StringDecoder.decode(9250) + jsonoDetail.getString(StringDecoder.decode(9251))));
            tl1.setType(1);
            textList.add(tl1);
            TxtList tl2 = new TxtList();
            tl2.setName(getString(R.string.tv_register_introductions));
            tl2.setValue(jsonoDetail.getString(StringDecoder.decode(9252)));
            textList.add(tl2);
            TxtList tl3 = new TxtList();
            tl3.setName(getString(R.string.tv_register_date));
            tl3.setValue(jsonoDetail.getString(StringDecoder.decode(9253)));
            tl3.setColor(R.color.schaeffler_bg_gray);
            textList.add(tl3);
            // Each image URL is built before the filter runs. It is kept only when its type equals
            // one value and a second field does not equal another.
            if (img != null) {
                for (int i = 0; i < img.size(); i++) {
                    JSONObject jsonimg = JSON.parseObject(img.get(i).toString());
                    String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9254) + jsonimg.getString(StringDecoder.decode(9255)));
                    Log.d(StringDecoder.decode(9256), url);
                    if (StringDecoder.decode(9257).equals(jsonimg.getString(StringDecoder.decode(9258)))) {
                        if (!StringDecoder.decode(9259).equals(jsonimg.getString(StringDecoder.decode(9260)))) {
                            imgList.add(url);
                        }
                    }
                }
            }
        }
        // Must run after parsing, because it creates one row per textList entry and reads
        // isTransfer and isReg.
        init();
        // imgList is never null here, so the size check decides. initAllItems has to run before
        // initPaper, because the adapter and the page listener read items.
        if (imgList != null && imgList.size() > 0) {
            rl_img.setVisibility(View.VISIBLE);
            initAllItems();
            initPaper();
        } else {
            rl_img.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the header and footer views and builds every textList row. Each row is a horizontal
     * layout holding a status icon at index 0 and a vertical column at index 1; the column holds
     * the name at index 0 and the content at index 1.
     */
    private void init() {
        tv_title = (TextView) $(R.id.tv_head);
        tv_title.setText(R.string.title_gmp_product_register_detail);

        ll_btn1 = (LinearLayout) $(R.id.ll_btn1);
        rl_img = (RelativeLayout) $(R.id.rl_img);
        tv_product = (TextView) $(R.id.tv_product);
        ll_product = (LinearLayout) findViewById(R.id.ll_product);
        // The row id is the row's index (0, 1, 2 ...), and these layouts are added to ll_product
        // in list order.
        LinearLayout[] lLayout = new LinearLayout[textList.size()];
        for (int i = 0; i < textList.size(); i++) {
            lLayout[i] = new LinearLayout(this);
            lLayout[i].setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            lLayout[i].setId(i);
            lLayout[i].setPadding(0,
                    AndroidUtility.dip2px(mContext, StringDecoder.decode(9176)),
                    AndroidUtility.dip2px(mContext, StringDecoder.decode(9177)),
                    AndroidUtility.dip2px(mContext, StringDecoder.decode(9178)));
            lLayout[i].setOrientation(LinearLayout.HORIZONTAL);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // This weighted params object is shared by the name text and the content text of the
            // row.
            params.weight = 1.0f;
            LinearLayout lLayout1 = new LinearLayout(this);
            lLayout1.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            lLayout1.setOrientation(LinearLayout.VERTICAL);
            // 状态图标
            RelativeLayout lLayout2 = new RelativeLayout(this);
            lLayout2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView iv1 = new ImageView(this);
            // Icons cycle with the row index: row 0 uses v_status_1, row 1 v_status_2, row 2
            // v_status_3, and row 3 starts again with v_status_1.
            if (i % 3 == 0) {
                iv1.setImageResource(R.drawable.v_status_1);
            } else if (i % 3 == 1) {
                iv1.setImageResource(R.drawable.v_status_2);
            } else {
                iv1.setImageResource(R.drawable.v_status_3);
            }
            final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.CENTER_VERTICAL;
            iv1.setLayoutParams(params1);
            lLayout2.addView(iv1);
            lLayout2.setPadding(0, AndroidUtility.dip2px(mContext, 20.0f), 0, 0);
            lLayout[i].addView(lLayout2, 0);
            // 品名
            TextView child = new TextView(this);
            child.setText(textList.get(i).getName());
            child.setGravity(Gravity.CENTER_VERTICAL);
            child.setPadding(0, 0, 0, AndroidUtility
                    .dip2px(mContext, StringDecoder.decode(9179)));
            child.setLayoutParams(params);
            Log.d(StringDecoder.decode(9180),
                    getResources().getDimensionPixelSize(R.dimen.product_text) + StringDecoder.decode(9181));
            // The pixel value of product_text is applied as pixels.
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            TextPaint tp = child.getPaint();
            tp.setFakeBoldText(true);
            lLayout1.addView(child, 0);
            // 内容
            if (textList.get(i).getType() == 1) {
                // Type 1 rows show the value as an image with a fixed height. Tapping it opens
                // BigImageActivity with just that one URL.
                ImageView iv = new ImageView(this);
                iv.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams paramsImageView = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        AndroidUtility.dip2px(mContext, StringDecoder.decode(9182)));
                paramsImageView.weight = 1.0f;
                iv.setLayoutParams(paramsImageView);
                Glide.with(mContext).load(textList.get(i).getValue()).placeholder(R.drawable.pic_loading).into(iv);
                ImgClickListener imgListener = new ImgClickListener(textList.get(i).getValue());
                iv.setOnClickListener(imgListener);
                lLayout1.addView(iv, 1);
            } else {
                TextView child2 = new TextView(this);
                child2.setText(textList.get(i).getValue());
                // getColor is a TxtList color resource id, not a color value, so it is resolved
                // through the resources here.
                child2.setTextColor(getResources().getColor(textList.get(i).getColor()));
                // This preference comparison recurs throughout the class. When the stored value
                // differs from the compared constant, a color string or file path saved in
                // preferences replaces the built-in resource. Color.parseColor throws
                // IllegalArgumentException if the saved string is not a valid color.
                if (textList.get(i).getColor() == R.color.main_red) {
                    if (!(StringDecoder.decode(9183).equals(preferenceHelper.getSavedData(StringDecoder.decode(9184), StringDecoder.decode(9185))))) {
                        child2.setTextColor(Color.parseColor(preferenceHelper.getSavedData(StringDecoder.decode(9186), StringDecoder.decode(9187))));
                    }
                }
                child2.setGravity(Gravity.CENTER_VERTICAL);
                child2.setPadding(0, 0, 0, 0);
                child2.setLayoutParams(params);
                // Type 3 rows show the product_click label instead of their value. The value
                // becomes the tail of a URL built by apiBuild, which opens in WebViewActivity with
                // the row name as title and urlType 1.
                if (textList.get(i).getType() == 3) {
                    child2.setText(R.string.product_click);
                    child2.setTextColor(getResources().getColor(R.color.main_red));
                    if (!(StringDecoder.decode(9188).equals(preferenceHelper.getSavedData(StringDecoder.decode(9189), StringDecoder.decode(9190))))) {
                        child2.setTextColor(Color.parseColor(preferenceHelper.getSavedData(StringDecoder.decode(9191), StringDecoder.decode(9192))));
                    }
                    TextPaint tp2 = child2.getPaint();
                    tp2.setFlags(tp2.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(9193)) + textList.get(i).getValue();
                    child2.setOnClickListener(new ClickListener(url, textList.get(i).getName(), 1));
                } else {
                    // Other rows become links only when IsUrl matches the whole value. They then
                    // open the value itself with urlType 0.
                    String web = textList.get(i).getValue();
                    if (IsUrl(web)) {
                        child2.setTextColor(getResources().getColor(R.color.main_red));
                        if (!(StringDecoder.decode(9194).equals(preferenceHelper.getSavedData(StringDecoder.decode(9195), StringDecoder.decode(9196))))) {
                            child2.setTextColor(Color.parseColor(preferenceHelper.getSavedData(StringDecoder.decode(9197), StringDecoder.decode(9198))));
                        }
                        TextPaint tp2 = child2.getPaint();
                        tp2.setFlags(tp2.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        child2.setOnClickListener(new ClickListener(web));
                    }
                }
                lLayout1.addView(child2, 1);
            }
            // The row is finished only after both column children are added; it is then appended
            // to ll_product.
            lLayout[i].addView(lLayout1, 1);
            ll_product.addView(lLayout[i]);
        }
        tv_right = (TextView) $(R.id.tv_right);
        tv_right.setText(R.string.gmp_title_warranty_history);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        ll_register_shift = (LinearLayout) $(R.id.ll_register_shift);
        ll_apply_warranty = (LinearLayout) $(R.id.ll_apply_warranty);
        ll_guide = (RelativeLayout) $(R.id.ll_guide);
        ll_register_shift.setOnClickListener(this);
        ll_apply_warranty.setOnClickListener(this);
        ll_guide.setOnClickListener(this);
        v_line2 = $(R.id.v_line2);
        // Both branches hide the transfer row and its divider, whatever isTransfer is.
        if (isTransfer == 1) {
            ll_register_shift.setVisibility(View.GONE);
            v_line2.setVisibility(View.GONE);
        } else {
            ll_register_shift.setVisibility(View.GONE);
            v_line2.setVisibility(View.GONE);
        }
        // Only a self-registered product, where isReg is 1, keeps the warranty history button and
        // the apply-warranty entry.
        if (this.isReg != 1) {
            tv_right.setVisibility(View.GONE);
            ll_apply_warranty.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the counter, the dots, the pager adapter, the page listener and the image taps.
     * items must not be empty, because onPageSelected computes position % items.size().
     */
    public void initPaper() {

        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        // With a single image the counter text is hidden and no dots are built.
        if (imgList.size() == 1) {
            tv_product.setVisibility(View.GONE);
        }
        // Dots are built only for 2 to 5 images, and the counter is hidden then too. With 6 or
        // more images there are no dots and the counter text is used; with 7 images it starts as
        // "1", a separator, then "7".
        if (imgList.size() > 1 && imgList.size() < 6) {
            // The bitmap is decoded only to size the dots. Each dot is the bitmap's width plus a
            // dip margin wide, and the bitmap's height tall.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.page_indicator_focused);
            for (int i = 0; i < imgList.size(); i++) {
                ImageView bt = new ImageView(this);
                bt.setLayoutParams(new ViewGroup.LayoutParams(
                        bitmap.getWidth()
                                + AndroidUtility.dip2px(mContext, StringDecoder.decode(9208)), bitmap.getHeight()));
                bt.setImageResource(R.drawable.page_indicator_focused);
                bt.setPadding(AndroidUtility.dip2px(mContext, StringDecoder.decode(9209)), 0,
                        AndroidUtility.dip2px(mContext, StringDecoder.decode(9210)), 0);
                ll_num.addView(bt);
            }
            ((ImageView) ll_num.getChildAt(0)).setImageResource(R.drawable.page_indicator_unfocused);
            // The first dot was just switched to page_indicator_unfocused. In this class that
            // drawable marks the current page, and page_indicator_focused marks the others; a
            // saved image file can replace the current-page image.
            if (!(StringDecoder.decode(9211).equals(preferenceHelper.getSavedData(StringDecoder.decode(9212), StringDecoder.decode(9213))))) {
                String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(9214));
                ((ImageView) ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
            }
            // Remembers the first dot so the first page change can restore it.
            mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
            tv_product.setVisibility(View.GONE);
        }
        pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
        displayMetrics = getResources().getDisplayMetrics();
        // Hands the pager its parent layout before the adapter is attached.
        pager.setNestedpParent((ViewGroup) pager.getParent());
        // The adapter shows exactly items.size() pages. Returning POSITION_NONE makes every page
        // rebuild when the data set changes.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(View container, int position) {
                // Because getCount equals items.size(), the modulo leaves position unchanged here.
                // The page view is added straight to the pager.
                View layout = items.get(position % items.size());
                pager.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d(StringDecoder.decode(3042), StringDecoder.decode(3043));
                // Stores the index that the dots, the counter and the image tap read. For example,
                // position 1 with 3 items gives mCurrentItem 1 and counter text "2", a separator,
                // then "3".
                mCurrentItem = position % (items.size());
                pager.setCurrentItem(mCurrentItem);
                tv_product.setText((mCurrentItem + 1) + StringDecoder.decode(3044) + imgList.size());
                if (imgList.size() > 1 && imgList.size() < 6) {
                    // Restores the previous dot to the plain drawable before marking the new one,
                    // so only one dot looks selected.
                    if (mPreSelectedBt != null) {
                        mPreSelectedBt
                                .setImageResource(R.drawable.page_indicator_focused);
                    }
                    ImageView currentBt = (ImageView) ll_num
                            .getChildAt(mCurrentItem);
                    currentBt
                            .setImageResource(R.drawable.page_indicator_unfocused);
                    if (!(StringDecoder.decode(3045).equals(preferenceHelper.getSavedData(StringDecoder.decode(3046), StringDecoder.decode(3047))))) {
                        String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(3048));
                        currentBt.setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
                    }
                    mPreSelectedBt = currentBt;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        };

        pager.setOnPageChangeListener(onPageChangeListener);

        // ViewPager does not report the first page to its listener, so the call is made directly.
        // This fills the counter and marks the first dot.
        onPageChangeListener.onPageSelected(0);
        pager.setCurrentItem(0);

        /*
         * 给ImageView容器添加监听事件
         */
        for (int i = 0; i < items.size(); i++) {
            // Every page's image opens the image viewer at mCurrentItem, which is the page
            // currently shown, rather than at the loop index.
            items.get(i)
                    .findViewById(R.id.tuijian_header_img)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(StringDecoder.decode(3061), StringDecoder.decode(3062));
                            if (imgList != null && imgList.size() != 0) {
                                Intent i = new Intent(mContext,
                                        BigImageActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString(StringDecoder.decode(3063), imgList.get(mCurrentItem));
                                mBundle.putStringArrayList(StringDecoder.decode(3064), imgList);
                                mBundle.putInt(StringDecoder.decode(3065), mCurrentItem);
                                i.putExtras(mBundle);
                                // Passes the current URL, the whole list and the index, with
                                // request code 1.
                                startActivityForResult(i, 1);
                            }
                        }
                    });
        }
    }

    /**
     * Clears items first so that repeated calls do not add duplicate pages. It keeps the order of
     * imgList.
     */
    private void initAllItems() {
        items.clear();
        if (imgList != null) {
            for (int i = 0; i < imgList.size(); i++) {
                try {
                    items.add(initPagerItem(imgList.get(i)));
                } catch (Exception e) {
                    // A failing URL is only logged, and its page is skipped.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates one pager page and starts an asynchronous Glide load into its image view. It
     * returns the page right away, while the placeholder is still showing.
     */
    private View initPagerItem(String url) {
        View layout1 = getLayoutInflater()
                .inflate(R.layout.v_paper_product, null);
        ImageView imageView1 = (ImageView) layout1
                .findViewById(R.id.tuijian_header_img);

        // The suffix test is case-insensitive because the URL is lower-cased first. Matching URLs
        // load with asGif() and cache their source data on disk.
        if (url.toLowerCase().endsWith(StringDecoder.decode(9199))) {
            if (!(StringDecoder.decode(9200).equals(preferenceHelper.getSavedData(StringDecoder.decode(9201), StringDecoder.decode(9202))))) {
                String iv_viewPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(9203));
                // The placeholder comes from a saved file path when the preference differs.
                // Otherwise it is home_banner_loading; the non-GIF branch below makes the same
                // choice.
                Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(AndroidUtil.getImageDrawable(mContext, iv_viewPath))
                        .centerCrop()
                        .into(imageView1);
            } else {
                Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.home_banner_loading)
                        .centerCrop()
                        .into(imageView1);
            }

        } else {
            if (!(StringDecoder.decode(9204).equals(preferenceHelper.getSavedData(StringDecoder.decode(9205), StringDecoder.decode(9206))))) {
                String iv_viewPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(9207));
                Glide.with(mContext).load(url)
                        .placeholder(AndroidUtil.getImageDrawable(mContext, iv_viewPath))
                        .centerCrop()
                        .into(imageView1);
            } else {
                Glide.with(mContext).load(url)
                        .placeholder(R.drawable.home_banner_loading)
                        .centerCrop()
                        .into(imageView1);
            }
        }
        return layout1;
    }

    //判断是否是超链接的方法
    public static boolean IsUrl(String str) {
        // The regex is compiled on every call. Any exception, such as the NullPointerException
        // that Pattern.matcher throws for a null str, is printed and reported as false.
        try {
            String regex = StringDecoder.decode(9175);
            return match(regex, str);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        // matches() needs the whole string to fit the pattern; a URL inside longer text does not
        // count.
        return matcher.matches();
    }

    /**
     * Handles taps on the header button and the footer entries that init registered, dispatching
     * on the view id. Each tap gets a fresh Bundle.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_right:
                bundle.putString(StringDecoder.decode(9215), regId);
                ActivityUtils.startActivity(mContext, GMPWarrantyHistoryActivity.class, bundle);
                break;
            case R.id.ll_guide:
                bundle.putString(StringDecoder.decode(9216), instructions_url);
                bundle.putString(StringDecoder.decode(9217), getString(R.string.tv_user_guide));
                ActivityUtils.startActivity(mContext, WebViewActivity.class, bundle);
                break;
            case R.id.ll_apply_warranty:
                bundle.putString(StringDecoder.decode(9218), regId);
                ActivityUtils.startActivity(mContext, GMPApplyWarrantyActivity.class, bundle);
                break;
            case R.id.ll_register_shift:
                // The transfer request runs only after the user confirms; cancel just closes the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.msg_is_shift);
                builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed first, then the request is started with regId
                        // and isSuccess.
                        callAPI.applyTransferTask(mContext, regId, isSuccess);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Calls the base class first, then colors ll_btn1 with the saved color string when the
     * preference differs. ll_btn1 is assigned in init.
     */
    @Override
    public void setSkin() {
        super.setSkin();
        if (!(StringDecoder.decode(9261).equals(preferenceHelper.getSavedData(StringDecoder.decode(9262), StringDecoder.decode(9263))))) {
            String main_red = preferenceHelper.getSavedData(StringDecoder.decode(9264), StringDecoder.decode(9265));
            ll_btn1.setBackgroundColor(Color.parseColor(main_red));
        }
    }

    /**
     * Opens BigImageActivity for a single image: a one-item list and index 0, started without
     * asking for a result.
     */
    class ImgClickListener implements View.OnClickListener {

        private String url;

        public ImgClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, BigImageActivity.class);
            Bundle mBundle = new Bundle();
            // This local list shadows the activity's imgList, so the viewer sees only this one
            // URL.
            ArrayList<String> imgList = new ArrayList<>();
            imgList.add(url);
            mBundle.putString(StringDecoder.decode(4915), url);
            mBundle.putStringArrayList(StringDecoder.decode(4916), imgList);
            mBundle.putInt(StringDecoder.decode(4917), 0);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }


    /**
     * Opens WebViewActivity with a URL, a title and a urlType.
     */
    class ClickListener implements View.OnClickListener {

        private String web;
        private String title;
        private int urlType;

        /**
         * For plain links found by IsUrl: fixed title and urlType 0.
         */
        public ClickListener(String web) {
            this.web = web;
            this.title = StringDecoder.decode(8606);
            this.urlType = 0;
        }

        /**
         * For type 3 rows: the row name becomes the title, and urlType is 1.
         */
        public ClickListener(String web, String title, int urlType) {
            this.web = web;
            this.title = title;
            this.urlType = urlType;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString(StringDecoder.decode(8607), web);
            mBundle.putString(StringDecoder.decode(8608), title);
            mBundle.putInt(StringDecoder.decode(8609), urlType);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }
}
