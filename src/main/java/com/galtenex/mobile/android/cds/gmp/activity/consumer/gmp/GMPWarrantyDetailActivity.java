/*
 * Shows the details of one warranty claim, which arrives as a JSON string in the launching
 * intent's extras. onCreate parses that JSON into an ordered list of label/value/color rows and a
 * list of image URLs. init then builds one view row per entry. When there are images, initAllItems
 * builds one pager page per URL, and initPaper then wires up the pager, page dots, counter text
 * and full-screen viewer. The page-change listener writes mCurrentItem and the image click handler
 * reads it, so a tap opens the page that was last selected.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.gmp.network.ProductCallAPI;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.BigImageActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.TxtList;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GMPWarrantyDetailActivity extends Base1Activity {
    private static final String TAG = null;
    private LinearLayout ll_product;
    /**
     * Dot view that currently shows the selected image; onPageSelected resets it to the plain
     * image before marking the new dot. It stays null unless there are 2 to 5 images.
     */
    private ImageView mPreSelectedBt;
    private LinearLayout ll_num;
    private TextView tv_right;
    private TextView tv_product;
    private TextView tv_title;
    /**
     * Each instance of this activity keeps its own selected page.
     */
    private int mCurrentItem;
    /**
     * Full image URLs built in onCreate, in JSON order; the whole list is handed to
     * BigImageActivity on a tap.
     */
    private ArrayList<String> imgList;
    /**
     * One inflated page per URL whose view was built without an exception; its size is the pager's
     * page count.
     */
    private ArrayList<View> items;
    /**
     * Rows in display order; each row's color is a color resource id, resolved only when the view
     * is built in init.
     */
    private ArrayList<TxtList> textList;
    private DecoratorViewPager pager;
    private RelativeLayout rl_img;
    public DisplayMetrics displayMetrics;
    public ProductCallAPI callAPI;
    private String regId;

    static {
        StringDecoder.register(GMPWarrantyDetailActivity.class, 311);
    }

    /**
     * The lists are created here, so onCreate can append to them and the null checks later never
     * see null.
     */
    public GMPWarrantyDetailActivity() {
        this.imgList = new ArrayList();
        this.textList = new ArrayList();
        this.items = new ArrayList();
        this.displayMetrics = null;
        this.callAPI = null;
        this.regId = StringDecoder.decode(2782);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.activity_gmp_warranty_detail);
        this.callAPI = ProductCallAPI.getCallAPIUtil(this.mContext);

        Bundle bundle = this.getIntent().getExtras();
        // With no extras both lists stay empty, so the screen shows only the title and the image
        // block is hidden.
        if (bundle != null) {
            String p = bundle.getString(StringDecoder.decode(2806));
            Log.d(StringDecoder.decode(2807), p);
            // The whole claim is one JSON object; every row below reads one field from it.
            JSONObject jsono = JSON.parseObject(p);
            TxtList t = new TxtList();
            t.setName(this.getString(R.string.tv_gmp_warranty_no_label));
            t.setValue(jsono.getString(StringDecoder.decode(2808)));
            t.setColor(Integer.valueOf(R.color.schaeffler_bg_gray));
            this.textList.add(t);

            t = new TxtList();
            t.setName(this.getString(R.string.tv_gmp_warranty_status_label));
            // Each branch reads an int field with getIntValue and tests it against 0 to 3; values
            // 0 and 1 share the same text and color. With any other value no branch runs, and the
            // row keeps only its label.
            if (jsono.getIntValue(StringDecoder.decode(2809)) == 0) {
                t.setValue(this.getString(R.string.tv_gmp_warranty_status_1));
                t.setColor(Integer.valueOf(R.color.schaeffler_processing));
            } else if (jsono.getIntValue(StringDecoder.decode(2824)) == 1) {
                t.setValue(this.getString(R.string.tv_gmp_warranty_status_1));
                t.setColor(Integer.valueOf(R.color.schaeffler_processing));
            } else if (jsono.getIntValue(StringDecoder.decode(2825)) == 2) {
                t.setValue(this.getString(R.string.tv_gmp_warranty_status_2));
                t.setColor(Integer.valueOf(R.color.schaeffler_finish));
            } else if (jsono.getIntValue(StringDecoder.decode(2826)) == 3) {
                t.setValue(this.getString(R.string.tv_gmp_warranty_status_3));
                t.setColor(Integer.valueOf(R.color.schaeffler_fail));
            }


            // The status row is added whatever the branch outcome, so the row count does not
            // depend on the status value.
            this.textList.add(t);

            t = new TxtList();
            t.setName(this.getString(R.string.tv_gmp_warranty_prod_name_label));
            // This field holds a nested JSON string, which is parsed again; the shown text is its
            // entry under the key locale.
            t.setValue(JSON.parseObject(jsono.getString(StringDecoder.decode(2810))).getString(locale));
            t.setColor(Integer.valueOf(R.color.schaeffler_bg_gray));
            this.textList.add(t);

            t = new TxtList();
            t.setName(this.getString(R.string.tv_gmp_warranty_user_label));
            t.setValue(jsono.getString(StringDecoder.decode(2811)));
            t.setColor(Integer.valueOf(R.color.schaeffler_bg_gray));
            this.textList.add(t);

            t = new TxtList();
            t.setName(this.getString(R.string.tv_gmp_warranty_apply_date_label));
            t.setValue(jsono.getString(StringDecoder.decode(2812)));
            t.setColor(Integer.valueOf(R.color.schaeffler_bg_gray));
            this.textList.add(t);

            t = new TxtList();
            t.setName(this.getString(R.string.tv_gmp_warranty_apply_explain_label));
            t.setValue(jsono.getString(StringDecoder.decode(2813)));
            t.setColor(Integer.valueOf(R.color.schaeffler_bg_gray));
            this.textList.add(t);

            // The decoded constant is the receiver of equals, so a missing field (null) counts as
            // different and the two handling rows are still added. That gives either 6 or 8 rows
            // in total.
            if (!StringDecoder.decode(2814).equals(jsono.getString(StringDecoder.decode(2815)))) {
                t = new TxtList();
                t.setName(this.getString(R.string.tv_gmp_warranty_deal_date_label));
                t.setValue(jsono.getString(StringDecoder.decode(2816)));
                t.setColor(Integer.valueOf(R.color.schaeffler_bg_gray));
                this.textList.add(t);

                t = new TxtList();
                t.setName(this.getString(R.string.tv_gmp_warranty_deal_explain_label));
                t.setValue(jsono.getString(StringDecoder.decode(2817)));
                t.setColor(Integer.valueOf(R.color.schaeffler_bg_gray));
                this.textList.add(t);
            }

            if (!StringDecoder.decode(2818).equals(jsono.getString(StringDecoder.decode(2819)))) {
                // The field is split on a separator into relative paths; each path is prefixed and
                // passed to AndroidUtil.apiBuild to form the URL that is loaded later.
                String[] img = jsono.getString(StringDecoder.decode(2820)).split(StringDecoder.decode(2821));
                if(img!=null) {
                    for (int i = 0; i < img.length; i++) {
                        String url = AndroidUtil.apiBuild(this.mContext, StringDecoder.decode(2822) + img[i]);
                        Log.d(StringDecoder.decode(2823), url);
                        this.imgList.add(url);
                    }
                }
            }
        }

        // init must run first, because initPaper uses tv_product and rl_img, which init assigns.
        this.init();
        // initAllItems has to fill items before initPaper, since the adapter's count and the
        // click-listener loop both read items.
        if (this.imgList != null && this.imgList.size() > 0) {
            this.rl_img.setVisibility(View.VISIBLE);
            this.initAllItems();
            this.initPaper();
        } else {
            this.rl_img.setVisibility(View.GONE);
        }
    }

    private void init() {
        this.tv_title = (TextView) $(R.id.tv_head);
        this.tv_title.setText(R.string.title_gmp_warranty_detail);

        this.rl_img = (RelativeLayout) $(R.id.rl_img);
        this.tv_product = (TextView) this.$(R.id.tv_product);
        this.ll_product = (LinearLayout) this.findViewById(R.id.ll_product);
        // One horizontal row per textList entry: a fixed-width icon column on the left and a
        // vertical name/value column on the right.
        LinearLayout[] lLayout = new LinearLayout[this.textList.size()];
        for (int i = 0; i < this.textList.size(); ++i) {
            lLayout[i] = new LinearLayout(this);
            lLayout[i].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Rows get ids 0..n-1 in list order.
            lLayout[i].setId(i);
            lLayout[i].setPadding(0, AndroidUtility.dip2px(this.mContext, StringDecoder.decode(2784)), AndroidUtility.dip2px(this.mContext, StringDecoder.decode(2785)), AndroidUtility.dip2px(this.mContext, StringDecoder.decode(2786)));
            lLayout[i].setOrientation(LinearLayout.HORIZONTAL);

            // Shared by the name and value text views, so each takes the full width of the column.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0F;
            LinearLayout lLayout1 = new LinearLayout(this);
            lLayout1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lLayout1.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout lLayout2 = new RelativeLayout(this);
            lLayout2.setLayoutParams(new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.product_space), ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView iv1 = new ImageView(this);
            // Icons cycle every three rows; with 8 rows, indexes 0-7 get status icons
            // 1,2,3,1,2,3,1,2.
            if (i % 3 == 0) {
                iv1.setImageResource(R.drawable.v_status_1);
            } else if (i % 3 == 1) {
                iv1.setImageResource(R.drawable.v_status_2);
            } else {
                iv1.setImageResource(R.drawable.v_status_3);
            }

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.product_space), ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.CENTER_VERTICAL;
            iv1.setLayoutParams(params1);
            lLayout2.addView(iv1);
            // The top padding pushes the icon down so it lines up with the text column.
            lLayout2.setPadding(0, AndroidUtility.dip2px(this.mContext, 20.0F), 0, 0);
            lLayout[i].addView(lLayout2, 0);


            TextView child = new TextView(this);
            child.setText(this.textList.get(i).getName());
            child.setGravity(Gravity.CENTER_VERTICAL);
            child.setPadding(0, 0, 0, AndroidUtility.dip2px(this.mContext, StringDecoder.decode(2787)));
            child.setLayoutParams(params);
            Log.d(StringDecoder.decode(2788), this.getResources().getDimensionPixelSize(R.dimen.product_text) + StringDecoder.decode(2789));
            // getDimensionPixelSize already returns pixels, so the size is applied as
            // COMPLEX_UNIT_PX; otherwise it would be scaled a second time.
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.getResources().getDimensionPixelSize(R.dimen.product_text));
            child.getPaint().setFakeBoldText(true);
            // Insert indexes 0 and 1 keep the bold name above its value.
            lLayout1.addView(child, 0);

            TextView child2 = new TextView(this);
            child2.setText(this.textList.get(i).getValue());
            // The stored color is a resource id and is resolved to an actual color here.
            child2.setTextColor(this.getResources().getColor(this.textList.get(i).getColor()));
            child2.setGravity(Gravity.CENTER_VERTICAL);
            child2.setPadding(0, 0, 0, 0);
            child2.setLayoutParams(params);
            String web = this.textList.get(i).getValue();
            // Only values that fully match the IsUrl pattern become tappable; all other values
            // stay plain text.
            if (IsUrl(web)) {
                child2.setOnClickListener(new ClickListener(web));
            }
            lLayout1.addView(child2, 1);

            lLayout[i].addView(lLayout1);
            this.ll_product.addView(lLayout[i]);
        }
    }

    /**
     * Needs init and initAllItems to have run first. With 1 image the counter is hidden and there
     * are no dots. With 2-5 images one dot is drawn per image and the counter is hidden. With 6 or
     * more there are no dots, and the counter keeps its layout visibility and shows position text.
     */
    public void initPaper() {
        ImageView bt;
        String currentBtPath;
        this.ll_num = (LinearLayout) this.findViewById(R.id.ll_num);
        if (this.imgList.size() == 1) {
            this.tv_product.setVisibility(View.GONE);
        }
        if (this.imgList.size() > 1 && this.imgList.size() < 6) {
            // The bitmap is decoded only so its width and height can size every dot view.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.page_indicator_focused);
            for (int i = 0; i < this.imgList.size(); ++i) {
                bt = new ImageView(this);
                // Each dot is the drawable's width plus a dip margin wide, and exactly the
                // drawable's height.
                bt.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth() + AndroidUtility.dip2px(this.mContext, StringDecoder.decode(2799)), bitmap.getHeight()));
                bt.setImageResource(R.drawable.page_indicator_focused);
                bt.setPadding(AndroidUtility.dip2px(this.mContext, StringDecoder.decode(2800)), 0, AndroidUtility.dip2px(this.mContext, StringDecoder.decode(2801)), 0);
                this.ll_num.addView(bt);
            }
            ((ImageView) this.ll_num.getChildAt(0)).setImageResource(R.drawable.page_indicator_unfocused);
            // 轮播点--设置图片
            if (!StringDecoder.decode(2802).equals(this.preferenceHelper.getSavedData(StringDecoder.decode(2803), StringDecoder.decode(2804)))) {
                // When the saved preference does not equal the decoded constant, a skin file from
                // AndroidUtil.getSkinPath replaces the bundled selected-dot drawable.
                currentBtPath = AndroidUtil.getSkinPath(this.mContext, StringDecoder.decode(2805));
                ((ImageView) this.ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
            }

            // Records the first dot so the listener can clear it on the next page change.
            this.mPreSelectedBt = (ImageView) this.ll_num.getChildAt(0);

            this.tv_product.setVisibility(View.GONE);
        }

        this.pager = (DecoratorViewPager) this.findViewById(R.id.tuijian_pager);
        this.displayMetrics = this.getResources().getDisplayMetrics();
        this.pager.setNestedpParent((ViewGroup) this.pager.getParent());
        // Pages are the prebuilt views in items and are never recreated from data; the adapter
        // only attaches and detaches them.
        this.pager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(View container, int position) {
                // getCount() is items.size(), so each position has its own built view.
                View layout = items.get(position % items.size());
                // The view is added straight to the pager, and the same view object is returned as
                // the page key for isViewFromObject.
                pager.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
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
                // POSITION_NONE makes every notifyDataSetChanged drop and re-instantiate all pages
                // rather than keep them.
                return PagerAdapter.POSITION_NONE;
            }
        });
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d(StringDecoder.decode(10933), StringDecoder.decode(10934));
                // Positions already run from 0 to items.size()-1, so the modulo leaves them
                // unchanged; with 3 pages, position 2 gives 2.
                mCurrentItem = position % items.size();
                pager.setCurrentItem(mCurrentItem);
                // The counter is one-based: page index 2 of 7 images prints 3, then the decoded
                // separator, then 7.
                tv_product.setText(mCurrentItem + 1 + StringDecoder.decode(10935) + imgList.size());
                //设置选中项小图标
                String currentBtPath;
                // Uses the same 2-5 range as the dot creation, so ll_num has a child for each
                // index this branch touches.
                if (imgList.size() > 1 && imgList.size() < 6) {
                    if (mPreSelectedBt != null) {
                        // The previous dot goes back to the plain image before the new one is
                        // marked, so only one dot looks selected at a time.
                        mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
                    }
                    ImageView currentBt = (ImageView) ll_num.getChildAt(mCurrentItem);
                    currentBt.setImageResource(R.drawable.page_indicator_unfocused);
                    // 轮播点--设置图片
                    if (!StringDecoder.decode(10936).equals(preferenceHelper.getSavedData(StringDecoder.decode(10937), StringDecoder.decode(10938)))) {
                        // The same skin-file override as for the first dot, applied to the newly
                        // selected dot.
                        currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(10939));
                        currentBt.setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
                    }
                    mPreSelectedBt = currentBt;
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        this.pager.setOnPageChangeListener(onPageChangeListener);
        // This call sets the counter and selected dot for the first page. It also resets
        // mCurrentItem.
        onPageChangeListener.onPageSelected(0);
        // Explicitly shows page 0 after the listener has been set up, matching the state that the
        // manual onPageSelected call just prepared.
        this.pager.setCurrentItem(0);

        // Each page's image opens the full-screen viewer. The handler reads mCurrentItem at tap
        // time instead of capturing the loop index.
        for (int i = 0; i < items.size(); ++i) {
            this.items.get(i).findViewById(R.id.tuijian_header_img)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d(StringDecoder.decode(11006), StringDecoder.decode(11007));
                            if (imgList != null && imgList.size() != 0) {
                                Intent i = new Intent(mContext, BigImageActivity.class);
                                Bundle mBundle = new Bundle();
                                // Sends the current URL, the full list and the index, so the
                                // viewer can start at the tapped picture.
                                mBundle.putString(StringDecoder.decode(11008), imgList.get(mCurrentItem));
                                mBundle.putStringArrayList(StringDecoder.decode(11009), imgList);
                                mBundle.putInt(StringDecoder.decode(11010), mCurrentItem);
                                i.putExtras(mBundle);
                                // Started with request code 1.
                                startActivityForResult(i, 1);

                            }
                        }
                    });
        }
    }

    /**
     * Rebuilds items from imgList. A URL whose page throws while being built is logged and
     * skipped, so items can end up shorter than imgList.
     */
    private void initAllItems() {
        this.items.clear();
        if (this.imgList != null) {
            for (int i = 0; i < this.imgList.size(); ++i) {
                try {
                    this.items.add(this.initPagerItem(this.imgList.get(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Inflates one page layout and starts loading its picture with Glide. The placeholder is
     * either a skin file or the bundled loading drawable, depending on the same saved-preference
     * check used for the dots.
     */
    private View initPagerItem(String url) {
        View layout = this.getLayoutInflater().inflate(R.layout.v_paper_product, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.tuijian_header_img);
        String currentBtPath;
        // The suffix test is case-insensitive because the URL is lowercased first; a match takes
        // the animated-GIF path.
        if (url.toLowerCase().endsWith(StringDecoder.decode(2790))) {
            // 明细图片--设置图片
            if (!StringDecoder.decode(2791).equals(this.preferenceHelper.getSavedData(StringDecoder.decode(2792), StringDecoder.decode(2793)))) {
                currentBtPath = AndroidUtil.getSkinPath(this.mContext, StringDecoder.decode(2794));
                // asGif keeps the animation, and DiskCacheStrategy.SOURCE caches the downloaded
                // source data instead of transformed results.
                Glide.with(this.mContext)
                        .load(url)
                        .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(AndroidUtil.getImageDrawable(this.mContext, currentBtPath))
                        .into(iv);
            } else {
                Glide.with(this.mContext)
                        .load(url)
                        .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.home_banner_loading)
                        .into(iv);
            }
        } else {
            // 明细图片--设置图片
            if (!StringDecoder.decode(2795).equals(this.preferenceHelper.getSavedData(StringDecoder.decode(2796), StringDecoder.decode(2797)))) {
                currentBtPath = AndroidUtil.getSkinPath(this.mContext, StringDecoder.decode(2798));
                // Still images are center-cropped to fill the page's image view.
                Glide.with(this.mContext)
                        .load(url)
                        .placeholder(AndroidUtil.getImageDrawable(this.mContext, currentBtPath))
                        .centerCrop()
                        .into(iv);
            } else {
                Glide.with(this.mContext)
                        .load(url)
                        .placeholder(R.drawable.home_banner_loading)
                        .centerCrop()
                        .into(iv);
            }
        }
        return layout;
    }

    /**
     * Returns true only when the whole string matches the decoded pattern, since match uses
     * matches() rather than find(). Any exception, such as a null input reaching matcher, is
     * logged and returns false.
     */
    public static boolean IsUrl(String str) {
        boolean match;
        try {
            String regex = StringDecoder.decode(2783);
            match = match(regex, str);
        } catch (Exception e) {
            e.printStackTrace();
            match = false;
        }

        return match;
    }

    /**
     * Compiles the pattern on every call; there is no caching between calls.
     */
    private static boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Opens a tapped row value in WebViewActivity; each instance keeps the value of the row it was
     * attached to.
     */
    class ClickListener implements View.OnClickListener {
        private String web;

        public ClickListener(String web) {
            this.web = web;
        }

        @Override
        public void onClick(View v) {
            // The bundle carries the URL plus a second fixed string pair; the activity starts
            // without waiting for a result.
            Intent intent = new Intent(GMPWarrantyDetailActivity.this.mContext, WebViewActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString(StringDecoder.decode(10638), this.web);
            mBundle.putString(StringDecoder.decode(10639), StringDecoder.decode(10640));
            intent.putExtras(mBundle);
            GMPWarrantyDetailActivity.this.startActivity(intent);
        }
    }
}
