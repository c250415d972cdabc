/*
 * Turns a JSON response string from the launch extras into a product detail screen. Text entries
 * with isShow 1 become label/value rows, and shown images (except those coded listImg) become
 * pages of a DecoratorViewPager. With 2 to 5 images a dot indicator is shown, and tapping an image
 * opens a full-size viewer. onCreate parses first, then init looks up the views that initPaper,
 * the page builders and initText rely on, so that order must hold. The parsed object jsono is read
 * again later by the scan button and the last text row. mCurrentItem links the pager selection to
 * the dots, the counter and the full-image launch.
 */
package com.galtenex.mobile.android.cds.smf.activity.simone;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

/**
 * 产品信息
 */
public class SimoneRegisterDetailActivity extends Base1Activity {

    /**
     * Each instance of this activity keeps its own current page index.
     */
    private int mCurrentItem = 0;
    /**
     * Absolute image URLs built in onCreate, in array order; set to null when no image is shown,
     * so later readers check for null before using it.
     */
    private ArrayList<String> imgList = new ArrayList<String>();
    /**
     * Display rows in txt array order, holding only entries whose isShow is 1.
     */
    private ArrayList<TxtList> textList = new ArrayList<TxtList>();
    /**
     * One inflated page per image URL; the pager adapter serves these views directly, so the page
     * count follows this list, not imgList.
     */
    private ArrayList<View> items = new ArrayList<View>();
    private LinearLayout ll_num, ll_product;
    private DecoratorViewPager pager;
    public DisplayMetrics displayMetrics = null;

    /**
     * 选中状态的按钮对象
     */
    public ImageView mPreSelectedBt;
    private RelativeLayout rl_img;
    private TextView tv_product;
    private Button btn_scan;

    /**
     * The whole parsed response; it stays null when the activity starts with no extras.
     */
    public JSONObject jsono = null;


    public static final String KEY_RESPONSE = "response";
    public static final String KEY_IMG_LOT_INFO = "lotInfo";
    public static final String KEY_IMG = "img";
    /**
     * Images and text are read from the same lotInfo object, since both lotInfo keys hold the same
     * string.
     */
    public static final String KEY_TXT_LOT_INFO = "lotInfo";
    public static final String KEY_TXT = "txt";
    public static final String KEY_TXT_IS_SHOW = "isShow";
    public static final String KEY_NAME = "name";
    public static final String KEY_VALUE_TYPE = "valueType";
    public static final String KEY_VALUE = "value";
    /**
     * The value field holds JSON text of its own that is parsed a second time; its inner value key
     * or a locale key is then read.
     */
    public static final String KEY_INNER_VALUE = "value";
    public static final String KEY_LINK_VALUE_TYPE = "valueType";
    public static final String KEY_LINK_VALUE = "value";
    public static final String KEY_LINK_INNER_VALUE = "value";
    public static final String KEY_LOCALIZED_VALUE = "value";
    public static final String KEY_IMG_NAME = "img";
    public static final String KEY_IMG_IS_SHOW = "isShow";
    public static final String KEY_IMG_CODE = "code";
    public static final String CODE_LIST_IMG = "listImg";
    /**
     * valueType "2" rows take the inner value as plain text; "3" rows take it the same way but are
     * flagged as links.
     */
    public static final String VALUE_TYPE_2 = "2";
    public static final String VALUE_TYPE_LINK = "3";
    /**
     * Joined with an image name and passed to AndroidUtil.apiBuild to form a full image URL.
     */
    public static final String IMG_API_PATH = "/api/file/getImg?name=";

    static {
        // Runs once when the class loads, before onCreate or any other member of this class
        // executes.
        StringDecoder.register(SimoneRegisterDetailActivity.class, 16);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_simone_prod_info);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String response = bundle.getString(KEY_RESPONSE);

            // The img and txt arrays below both come from this object's lotInfo child.
            jsono = JSON.parseObject(response);

            JSONArray img = jsono.getJSONObject(KEY_IMG_LOT_INFO).getJSONArray(KEY_IMG);
            JSONArray txt = jsono.getJSONObject(KEY_TXT_LOT_INFO).getJSONArray(KEY_TXT);

            // Each entry is parsed inside its own try, so a malformed entry is logged and skipped
            // while the others still load.
            if (txt != null) {
                for (int i = 0; i < txt.size(); i++) {
                    try {
                        JSONObject json = null;
                        json = JSON.parseObject(txt.get(i).toString());
                        // fastjson's getIntValue returns 0 for a missing key, so an entry without
                        // isShow is hidden.
                        Integer isShow = json.getIntValue(KEY_TXT_IS_SHOW);
                        if (isShow == 1) {
                            TxtList tl = new TxtList();
                            JSONObject jsontxt = JSON.parseObject(txt.get(i).toString());
                            String jname = jsontxt.getString(KEY_NAME);
                            // The name is JSON text keyed by language, and the inherited locale
                            // field picks one translation. For example, name {"en":"Color"} with
                            // locale "en" gives "Color".
                            tl.setName((JSON.parseObject(jname)).getString(locale));
                            // Worked case: valueType "3" with value {"value":"abc"} skips this
                            // branch, takes the next, and yields value "abc" with type 3. Any
                            // other valueType falls to the locale lookup.
                            if (VALUE_TYPE_2.equals(jsontxt.getString(KEY_VALUE_TYPE))) {
                                String jvalue = jsontxt.getString(KEY_VALUE);
                                tl.setValue((JSON.parseObject(jvalue)).getString(KEY_INNER_VALUE));
                            } else if (VALUE_TYPE_LINK.equals(jsontxt.getString(KEY_LINK_VALUE_TYPE))) {
                                String jvalue = jsontxt.getString(KEY_LINK_VALUE);
                                tl.setValue((JSON.parseObject(jvalue)).getString(KEY_LINK_INNER_VALUE));
                                // Type 3 is what initTxtItemMiddle checks to render the row as a
                                // link.
                                tl.setType(3);
                            } else {
                                String jvalue = jsontxt.getString(KEY_LOCALIZED_VALUE);
                                tl.setValue((JSON.parseObject(jvalue)).getString(locale));
                            }
                            textList.add(tl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Image entries follow the same per-entry try, so one bad entry does not stop the
            // loop.
            if (img != null) {
                for (int i = 0; i < img.size(); i++) {
                    try {
                        JSONObject json = null;
                        json = JSON.parseObject(img.get(i).toString());
                        Integer isShow = json.getIntValue(KEY_IMG_IS_SHOW);
                        if (isShow == 1) {
                            JSONObject jsonimg = JSON.parseObject((img.get(i).toString()));
                            String imgtype = jsonimg.getString(KEY_IMG_CODE);
                            // Entries coded listImg are left out of the pager even when isShow is
                            // 1.
                            if (!CODE_LIST_IMG.equals(imgtype)) {
                                String url = AndroidUtil.apiBuild(mContext, IMG_API_PATH
                                        + jsonimg.getString(KEY_IMG_NAME));//产品图片
                                Log.d(TAG, url);
                                imgList.add(url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // An empty list is turned into null so the check after init takes the no-image branch.
        if (imgList == null || imgList.size() == 0) {
            imgList = null;
        }

        // Must run before the image and text setup, because rl_img, tv_product and ll_num are
        // looked up there.
        init();

        if (null != imgList && imgList.size() > 0) {


            initAllItems();
            initPaper();
        } else {
            // With no images the whole image area is hidden and the pager is never given an
            // adapter.
            rl_img.setVisibility(View.GONE);
        }
        // Text rows are built whether or not any image exists.
        initText();
    }

    /**
     * Binds the header, the page counter, the dot row, the image area and the scan button.
     */
    private void init() {
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.productinfo_title);
        tv_product = (TextView) findViewById(R.id.tv_product);
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_scan.setVisibility(View.VISIBLE);
        btn_scan.setText(R.string.btn_give);
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Reads a string from a nested object of jsono at click time and hands it to the
                // gift-type screen.
                bundle.putString(StringDecoder.decode(7983), jsono.getJSONObject(StringDecoder.decode(7984)).getString(StringDecoder.decode(7985)));
                // Request code 6 is the one onActivityResult reacts to.
                ActivityUtils.startActivity(mContext, SimoneGiftTypeActivity.class, bundle, 6);
            }
        });
    }

    /**
     * 初始化pager指示器
     */
    public void initPaper() {
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        // 2到5张图时显示指示器
        if ((imgList.size() > 1) && (imgList.size()) < 6) {
            // This bitmap is decoded only to size each dot: its width plus a dip margin, and its
            // height.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.page_indicator_focused);
            // Every dot starts with the focused drawable. The current page is marked by switching
            // its dot to page_indicator_unfocused, starting with dot 0.
            for (int i = 0; i < imgList.size(); i++) {
                ImageView bt = new ImageView(this);
                bt.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth()
                        + AndroidUtility.dip2px(mContext, StringDecoder.decode(2568)),
                        bitmap.getHeight()));
                bt.setImageResource(R.drawable.page_indicator_focused);
                bt.setPadding(AndroidUtility.dip2px(mContext, StringDecoder.decode(2569)), 0,
                        AndroidUtility.dip2px(mContext, StringDecoder.decode(2570)), 0);
                ll_num.addView(bt); // 添加到布局里面显示
            }

            ((ImageView) ll_num.getChildAt(0))
                    .setImageResource(R.drawable.page_indicator_unfocused); // 第一个变为未选中图片

            // A saved preference compared with a constant decides whether a skin image file
            // replaces the current-dot drawable. initPagerItem and onPageSelected apply the same
            // test.
            if (!StringDecoder.decode(2571).equals(preferenceHelper
                    .getSavedData(StringDecoder.decode(2572), StringDecoder.decode(2573)))) {
                String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(2574));
                ((ImageView) ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
            }
            // Remembering the highlighted dot lets onPageSelected reset it to the normal drawable.
            mPreSelectedBt = (ImageView) ll_num.getChildAt(0);// 上一个点的位置为0
            // The text counter is hidden when dots are shown or only one image exists, so it
            // remains visible only for 6 or more images.
            tv_product.setVisibility(View.GONE);
        } else if (imgList.size() == 1) {
            tv_product.setVisibility(View.GONE);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        //根据比例修改布局
        pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        //设置比例
        params.height = (int) (width * 0.53);
        pager.setLayoutParams(params);

        displayMetrics = getResources().getDisplayMetrics();

        pager.setNestedpParent((ViewGroup) pager.getParent());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(View arg0, int position) {
                // getCount is items.size(), and the modulo maps each position onto items.
                View layout = items.get(position % items.size());
                // The page is attached to the pager itself rather than to the container argument
                // passed in by the framework.
                pager.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes ViewPager recreate every page whenever the adapter reports a
                // data change.
                return POSITION_NONE;
            }
        });

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Log.d(StringDecoder.decode(8153), StringDecoder.decode(8154));
                // The stored index is read later by the image tap handler and by the dot update
                // below.
                mCurrentItem = position % items.size();
                // When this method is called by hand at setup, this moves the pager to the same
                // index it reports.
                pager.setCurrentItem(mCurrentItem);
                // The counter is one-based: the second page of 7 shows 2, a separator string, then
                // 7.
                tv_product.setText((mCurrentItem + 1) + StringDecoder.decode(8155) + imgList.size());
                // Dots are swapped only in the 2 to 5 image range, the only range where initPaper
                // created them.
                if (imgList.size() > 1 && imgList.size() < 6) {
                    if (mPreSelectedBt != null) {
                        mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
                    }
                    ImageView currentBt = (ImageView) ll_num
                            .getChildAt(mCurrentItem);
                    currentBt
                            .setImageResource(R.drawable.page_indicator_unfocused);
                    if (!StringDecoder.decode(8156).equals(preferenceHelper
                            .getSavedData(StringDecoder.decode(8157), StringDecoder.decode(8158)))) {
                        String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(8159));
                        currentBt.setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
                    }
                    mPreSelectedBt = currentBt;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        pager.setOnPageChangeListener(onPageChangeListener);
        // Called by hand so the counter and the first dot are set before any swipe happens.
        onPageChangeListener.onPageSelected(0);
        pager.setCurrentItem(0);

        // Each page's image gets its own listener, and all of them read the shared mCurrentItem
        // when tapped.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).findViewById(R.id.tuijian_header_img)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(StringDecoder.decode(7892), StringDecoder.decode(7893));
                            if (imgList == null || imgList.size() == 0) {
                                return;
                            }

                            Intent i = new Intent(mContext, BigImageActivity.class);// 新建一个Intent对象
                            Bundle mBundle = new Bundle();
                            // Passes the current URL, the full URL list and the index to
                            // BigImageActivity. Request code 1 has no case in onActivityResult.
                            mBundle.putString(StringDecoder.decode(7894), imgList.get(mCurrentItem));
                            mBundle.putStringArrayList(StringDecoder.decode(7895), (ArrayList<String>) imgList);
                            mBundle.putInt(StringDecoder.decode(7896), mCurrentItem);
                            i.putExtras(mBundle);
                            startActivityForResult(i, 1);

                        }
                    });
        }
    }

    /**
     * Rebuilds items from imgList; a URL whose page fails to inflate or load is logged and
     * skipped.
     */
    private void initAllItems() {
        items.clear();
        if (imgList != null) {
            for (int i = 0; i < imgList.size(); i++) {
                try {
                    items.add(initPagerItem(imgList.get(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates one page and has Glide load the URL with centerCrop. The placeholder is either the
     * skin file or home_banner_loading, depending on the saved preference.
     */
    private View initPagerItem(String url) {
        View layout = getLayoutInflater().inflate(R.layout.v_paper_product,
                null);
        ImageView imageView = (ImageView) layout
                .findViewById(R.id.tuijian_header_img);

        // A URL suffix test sends matching URLs through asGif with DiskCacheStrategy.SOURCE, which
        // caches the downloaded source data.
        if (url.toLowerCase().endsWith(StringDecoder.decode(2556))) {
            if (!StringDecoder.decode(2557).equals(preferenceHelper
                    .getSavedData(StringDecoder.decode(2558), StringDecoder.decode(2559)))) {
                String iv_viewPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(2560));
                Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存图片
                        .placeholder(AndroidUtil.getImageDrawable(mContext, iv_viewPath)).centerCrop().into(imageView);
            } else {
                Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)//缓存图片
                        .placeholder(R.drawable.home_banner_loading).centerCrop().into(imageView);
            }
        } else {
            if (!StringDecoder.decode(2561).equals(preferenceHelper
                    .getSavedData(StringDecoder.decode(2562), StringDecoder.decode(2563)))) {
                String iv_viewPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(2564));
                Glide.with(mContext).load(url)
                        .placeholder(AndroidUtil.getImageDrawable(mContext, iv_viewPath)).centerCrop().into(imageView);
            } else {
                Glide.with(mContext).load(url)
                        .placeholder(R.drawable.home_banner_loading).centerCrop().into(imageView);
            }
        }
        return layout;
    }

    /**
     * Fixed-text row with no link handling, used for the final row that initText adds.
     */
    private View initTxtItemMiddle(String companyCode, String locationName) {
        View layout = getLayoutInflater().inflate(
                R.layout.simone_layout_prod_item_middle, null);
        TextView tv_company_code = (TextView) layout
                .findViewById(R.id.tv_company_code);
        TextView tv_location_name = (TextView) layout
                .findViewById(R.id.tv_location_name);
        tv_company_code.setText(companyCode);
        tv_location_name.setText(locationName);
        return layout;
    }

    /**
     * 组织产品信息条目
     *
     * @return
     */
    private View initTxtItemMiddle(final TxtList txtList) {
        View layout = getLayoutInflater().inflate(
                R.layout.simone_layout_prod_item_middle, null);
        TextView tv_company_code = (TextView) layout
                .findViewById(R.id.tv_company_code);
        TextView tv_location_name = (TextView) layout
                .findViewById(R.id.tv_location_name);
        // The value is set first and then overwritten below for link rows.
        tv_company_code.setText(txtList.getName());
        tv_location_name.setText(txtList.getValue());
        if (txtList.getType() == 3) {// 超链接
            // For type 3 rows the visible text becomes product_click, and the stored value is
            // appended to an API-built base URL. The click opens that URL with the row name as
            // title and urlType 1.
            tv_location_name.setText(R.string.product_click);
            TextPaint tp2 = tv_location_name.getPaint();
            tp2.setFlags(tp2.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            String url = AndroidUtil.apiBuild(mContext, StringDecoder.decode(2567)) + txtList.getValue();
            tv_location_name.setOnClickListener(new ClickListener(url, txtList.getName(), 1));
        } else {
            // Other rows become links only when IsUrl accepts the whole value; they open with the
            // default title and urlType 0.
            String web = txtList.getValue();
            if (IsUrl(web)) {
                TextPaint tp2 = tv_location_name.getPaint();
                tp2.setFlags(tp2.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tv_location_name.setOnClickListener(new ClickListener(web));
            }
        }
        return layout;
    }

    /**
     * Adds the parsed rows first, then one fixed row labeled tv_prod_6 whose value is read from
     * jsono.
     */
    private void initText() {
        ll_product = (LinearLayout) findViewById(R.id.ll_product);
        addProdInfo();
        ll_product.addView(initTxtItemMiddle(getString(R.string.tv_prod_6),
                jsono.getJSONObject(StringDecoder.decode(2565)).getString(
                        StringDecoder.decode(2566))));
    }

    /**
     * 添加产品信息
     */
    private void addProdInfo() {
        if (textList != null) {
            for (int i = 0; i < textList.size(); i++) {
                ll_product.addView(initTxtItemMiddle(textList.get(i)));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 6, the gift-type screen, is handled. RESULT_OK from it sets result code 2
        // for this screen's caller and closes this screen.
        switch (requestCode) {
            case 6:
                if (resultCode == RESULT_OK) {
                    setResult(2);
                    finish();
                }
                break;
        }
    }


    /**
     * 判断是否URL
     *
     * @param str
     * @return
     */
    public static boolean IsUrl(String str) {
        boolean temp;
        // Null or one specific constant string returns false without running the regex.
        if (null == str || StringDecoder.decode(2554).equals(str)) {
            temp = false;
        } else {
            String regex = StringDecoder.decode(2555);
            // match uses Matcher.matches, so the pattern must cover the entire string, not just a
            // part of it.
            temp = match(regex, str);
        }
        return temp;
    }

    private static boolean match(String regex, String str) {
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Carries a URL, a title and a urlType into the extras of WebViewActivity when a row is
     * tapped.
     */
    class ClickListener implements View.OnClickListener {
        private String web;
        private String title;
        private int urlType;

        public ClickListener(String web) {
            this.web = web;
            // The one-argument form uses a fixed default title and urlType 0, so it differs from
            // link rows, which pass urlType 1.
            this.title = StringDecoder.decode(9594);
            this.urlType = 0;
        }

        public ClickListener(String web, String title, int urlType) {
            this.web = web;
            this.title = title;
            this.urlType = urlType;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString(StringDecoder.decode(9595), web);
            mBundle.putString(StringDecoder.decode(9596), title);
            mBundle.putInt(StringDecoder.decode(9597), urlType);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

}
