/*
 * Shows a product's details from a JSON payload passed in the launching intent. onCreate parses
 * the payload into responseDto, and init() builds the status rows, the key/value rows and the
 * bottom buttons from it. initPaper() then turns the product images into a swipeable pager with a
 * page counter or dot indicators. The fields responseDto, textList, imgList, items and
 * mCurrentItem carry state between these steps and the click handlers, so init() must run before
 * initPaper(), which uses tv_product assigned in init(). Buttons and menu entries open other
 * screens with request codes 1, 20, 21 and 28, and onActivityResult turns their results into this
 * screen's own result. A receiver registered from onResume to onPause rebuilds the pager pages,
 * and a password check runs in an AsyncTask.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.ProductPopAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.CustomerLoginRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.FakeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import com.galtenex.mobile.android.cds.smf.utils.AndroidShare;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;

import decoder.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extends Base1Activity. onCreate calls the superclass first, while onResume, onPause and
 * onDestroy do their own work before calling it.
 */
public class V2QueryProductInfoActivity extends Base1Activity {
    private ImageView back, iv_more;
    public ImageView iv_search;
    public ImageView checkBox1, checkBox2;

    private TextView like;
    public TextView tv;
    private LinearLayout ll_product, more_like;
    /**
     * Starts from a decoded default and is replaced in onCreate by a saved preference. The Back
     * handlers, the gift button and the password request all depend on it: the Back handlers
     * compare it with a decoded value to choose between finishing at once and asking for
     * confirmation first.
     */
    public String username = StringDecoder.decode(6959);
    public Context mContext;
    public PreferenceHelper preferenceHelper;
    public String localAddressStr = StringDecoder.decode(6960);
    /**
     * Replaced in onCreate by the parsed payload when the intent has extras. Most view builders
     * and click handlers read flags from it, such as overdue, isShow, qrCodeType and isRegister.
     */
    public RibbonUaidInfoByRecordResponseDto responseDto = new RibbonUaidInfoByRecordResponseDto();
    public List<TextList> textList = new ArrayList<TextList>();
    /**
     * onCreate turns an empty list into null, so a non-null imgList always has at least one entry.
     * Most readers check for null or size before indexing.
     */
    public List<ImgList> imgList = new ArrayList<ImgList>();
    public String accessName = StringDecoder.decode(6961);
    private TextView tv_detail;

    private DecoratorViewPager pager;
    public int width, height;
    /**
     * Each instance of this screen keeps its own value. initPaper() resets it to 0 through
     * onPageSelected(0), but only when there are images.
     */
    private int mCurrentItem;
    public boolean check = true;
    /**
     * Read from the intent extras. It is compared with several decoded values to choose the status
     * icon, whether the second row appears, and how the bottom buttons behave.
     */
    public String model = StringDecoder.decode(6962);
    public final int RIGHT = 0;
    public final int LEFT = 1;
    public Bitmap bm = null;
    /**
     * readFile puts this between decoded separators when it builds the cached image file path.
     */
    public String path  = StringDecoder.decode(6963);
    public String pic  = StringDecoder.decode(6964);
    public List<String> pics = new ArrayList<String>();
    /**
     * The raw payload string. It is parsed into responseDto, and it is also forwarded unchanged to
     * the big-image screen and to the service started in init().
     */
    public String jsons = StringDecoder.decode(6965);
    public String password;
    private LinearLayout ll_num;
    private ProductReceiver mReceiver;
    public ProgressDialogHelper pdHelper;
    private RelativeLayout rl_img, more_like1, rl_overdue;
    private TextView tv_product, tv_head,tv_overdue;
    private View v_like1, v_like2;
    public static final String APP_ID = null;
    private PopupWindow mPopupWindowFirst;
    /**
     * Defaults to the history label and switches to the other back label in onCreate when type is
     * non-null and differs from a decoded value.
     */
    public int historyType = R.string.btn_back_history;

    public String type = StringDecoder.decode(6966);

    public int selectType = 0;
    /**
     * The indicator dot that currently shows the selected drawable. onPageSelected restores it
     * before marking the new dot, so only one dot looks selected at a time.
     */
    public ImageView mPreSelectedBt;
    /**
     * Static, so every instance of this screen shares it. onCreate resets it to 0. init() uses it
     * for the first counter text ("1" + separator + total), and DownloadAsynTask uses it as the
     * image index.
     */
    public static int count;
    public IWXAPI api = null;
    /**
     * Holds one inflated page per image that initAllItems() processed without an exception, in
     * imgList order. Index i here matches imgList index i only when no image was skipped.
     */
    private ArrayList<View> items = new ArrayList<View>();
    public DisplayMetrics displayMetrics = null;

    static {
        // Runs once when the class loads, before any instance field initializer calls
        // StringDecoder.decode for this class.
        StringDecoder.init(V2QueryProductInfoActivity.class, 265);
        count = 0;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_query_product_info);
        mContext = this;
        pdHelper = ProgressDialogHelper.getInstance();

        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // Reading the saved user name this early matters because later decisions in init() and the
        // Back handlers depend on it.
        username = preferenceHelper.getSavedData(StringDecoder.decode(7015), StringDecoder.decode(7016));

        preferenceHelper = PreferenceHelper.getInstance(mContext);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // get json data
            jsons = bundle.getString(StringDecoder.decode(7017));
            localAddressStr = bundle.getString(StringDecoder.decode(7018));
            model = bundle.getString(StringDecoder.decode(7019));
            type = bundle.getString(StringDecoder.decode(7020));
            // Without extras, responseDto stays the empty object created at field initialization,
            // and the later calls read its default values.
            responseDto = JSON.parseObject(jsons, RibbonUaidInfoByRecordResponseDto.class);
        }

        // A null type keeps the history label. Any non-null value other than the decoded one
        // selects the alternative label.
        if (type != null && !StringDecoder.decode(7021).equals(type)) {
            historyType = R.string.btn_back_my_wine;
        }
        textList = responseDto.getTextList();
        imgList = responseDto.getImgList();
        // Normalizing an empty list to null lets later code treat "no images" as a single case.
        if (imgList == null || imgList.size() == 0) {
            imgList = null;
        }
        // Resetting here matters because count is static, so an earlier instance may have left
        // another value in it.
        count = 0;
        // init() must come before initPaper(), because initPaper() writes to tv_product and ll_num
        // indicators that init() sets up or depends on.
        init();
        // Without images, the pager is never set up and rl_img is hidden by init().
        if (imgList != null && imgList.size() > 0) {
            initAllItems();
            initPaper();
        }

        // An isRegister value of 3 prompts for registration on open. onActivityResult later sets
        // it to 0 after a successful registration.
        if (responseDto.getIsRegister() != null && responseDto.getIsRegister().intValue() == 3) {
            dialogToRegister();
        }
    }

    @SuppressLint("Instantiatable") public void initPaper() {
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        // Dot indicators are built only for 1 to 5 images, and the text counter is hidden in that
        // case. With 6 or more, no dots are added and tv_product shows the "n/total"-style counter
        // instead.
        if (imgList.size() < 6) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.page_indicator_focused);
            for (int i = 0; i < imgList.size(); i++) {
                ImageView bt = new ImageView(this);
                // Each dot is as wide as the indicator bitmap plus a dip margin converted to
                // pixels, and as tall as the bitmap. The horizontal padding below keeps the dots
                // apart.
                bt.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth() + AndroidUtility.dip2px(mContext, StringDecoder.decode(7006)), bitmap.getHeight()));
                bt.setImageResource(R.drawable.page_indicator_focused);
                bt.setPadding(AndroidUtility.dip2px(mContext, StringDecoder.decode(7007)), 0, AndroidUtility.dip2px(mContext, StringDecoder.decode(7008)), 0);
                ll_num.addView(bt);
            }
            // The first dot starts as the current page. It is marked with the
            // page_indicator_unfocused drawable, while the other dots keep page_indicator_focused.
            ImageView bt = (ImageView) ll_num.getChildAt(0);
            bt.setImageResource(R.drawable.page_indicator_unfocused);
            // When the saved skin preference differs from the decoded value, the first dot's image
            // comes from a bitmap file at the skin path instead of the bundled drawable.
            if (!StringDecoder.decode(7009).equals(preferenceHelper.getSavedData(StringDecoder.decode(7010), StringDecoder.decode(7011))))
            {
                String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(7012));
                bt.setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
            }
            // Seeds the previous-dot reference so the first onPageSelected call has a dot to
            // restore.
            mPreSelectedBt = (ImageView) ll_num.getChildAt(0);
            tv_product.setVisibility(View.GONE);
        }

        pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
        displayMetrics = getResources().getDisplayMetrics();
        // Gives the pager its parent view group so it can coordinate with it.
        pager.setNestedpParent((ViewGroup) pager.getParent());
        pager.setAdapter(new PagerAdapter() {

            @Override
            public Object instantiateItem(View container, int position) {
                // The page count is items.size(), which can be less than imgList's when
                // initAllItems() skipped an image.
                View layout = items.get(position % items.size());
                pager.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are removed from the container when they leave the pager's range, and
                // instantiateItem adds them back.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Pages are their own keys: instantiateItem returns the view itself, so identity
                // comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                // The page count follows items, not imgList, so a skipped image gets no page.
                return items.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes notifyDataSetChanged drop and re-create every
                // page. ProductReceiver relies on this after it rebuilds items.
                return POSITION_NONE;
            }
        });
        OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {
            public void onPageSelected(int arg0) {
                Log.d(StringDecoder.decode(5033), StringDecoder.decode(5034));
                // The modulo keeps the index inside items. For example, with 3 pages, position 4
                // maps to 1.
                mCurrentItem = arg0 % items.size();
                pager.setCurrentItem(mCurrentItem);
                // Shows a 1-based position against imgList's size. For example, page index 2 of 3
                // images reads "3" + separator + "3".
                tv_product.setText((mCurrentItem + 1) + StringDecoder.decode(5035) + imgList.size());
                if (imgList.size() < 6) {
                    if (mPreSelectedBt != null) {
                        mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
                    }
                    // Marks the new dot and remembers it. For example, moving from page 0 to page
                    // 2 restores dot 0 and marks dot 2.
                    ImageView currentBt = (ImageView) ll_num.getChildAt(mCurrentItem);
                    currentBt.setImageResource(R.drawable.page_indicator_unfocused);
                    mPreSelectedBt = currentBt;
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        };
        pager.setOnPageChangeListener(onPageChangeListener);
        // Calls the listener by hand so the counter and dots are set for the first page even
        // though no page change has happened yet.
        onPageChangeListener.onPageSelected(0);
        pager.setCurrentItem(0);

        // One listener per built view in items; an image skipped in initAllItems() has none.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {

                public void onClick(View arg0) {
                    Log.d(StringDecoder.decode(5002), StringDecoder.decode(5003));
                    if (imgList != null && imgList.size() != 0) {
                        Intent i = new Intent(V2QueryProductInfoActivity.this, V2QueryBigImageActivity.class);
                        Bundle mBundle = new Bundle();
                        // The click reads imgList at mCurrentItem, so it opens the image the pager
                        // last reported as selected, not necessarily the one behind the clicked
                        // view.
                        mBundle.putString(StringDecoder.decode(5004), imgList.get(mCurrentItem).getBigUrl());
                        mBundle.putString(StringDecoder.decode(5005), imgList.get(mCurrentItem).getValue());
                        mBundle.putString(StringDecoder.decode(5006), jsons);
                        mBundle.putInt(StringDecoder.decode(5007), mCurrentItem);
                        i.putExtras(mBundle);
                        startActivityForResult(i, 1);
                    }
                }
            });
        }
    }

    @SuppressLint("NewApi") private void initAllItems() {
        // Clearing first means each call rebuilds the page list from scratch instead of appending
        // duplicates.
        items.clear();
        if (imgList != null) {
            for (int i = 0; i < imgList.size(); i++) {
                try {
                    String strPic = imgList.get(i).getSmallUrl();
                    // If the second separator is missing, j is -1 and substring throws. A null
                    // small URL throws as well. In both cases the catch below leaves this image
                    // out of items, and later images still get pages.
                    int k = strPic.lastIndexOf(StringDecoder.decode(6968));
                    int j = strPic.lastIndexOf(StringDecoder.decode(6969));
                    strPic = strPic.substring(k + 1, j);

                    items.add(initPagerItem(imgList.get(i).getSmallUrl()));

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @SuppressLint("InflateParams") private View initPagerItem(String url) {
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // until the pager adds the view.
        View layout1 = getLayoutInflater().inflate(R.layout.v_paper_product, null);
        ImageButton imageView1 = (ImageButton) layout1.findViewById(R.id.tuijian_header_img);
        // Glide shows pic_loading until the small image arrives and then loads it into the page's
        // button asynchronously.
        Glide.with(this).load(url).placeholder(R.drawable.pic_loading).into(imageView1);

        return layout1;
    }

    private void dialogToRegister() {
        // Shown from onCreate when isRegister is 3. Choosing "later" only dismisses the dialog, so
        // the menu entry stays available.
        AlertDialog.Builder builder = new Builder(mContext);
        builder.setTitle(R.string.registration_lottery_tille);
        builder.setMessage(R.string.registration_lottery_msg);
        builder.setPositiveButton(R.string.registration_lottery_right_now, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, RegistrationLotteryActivity.class);
                Bundle bundle = new Bundle();
                // Passes the record's uaid. The registration screen's result returns under request
                // code 28.
                bundle.putString(StringDecoder.decode(5444), responseDto.getUaid());
                intent.putExtras(bundle);
                startActivityForResult(intent, 28);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.registration_lottery_later, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void init() {
    	// An overdue value of 1 shows the overdue banner and hides more_like without removing its
    	// space. Any other value, including null, hides the banner instead.
    	tv_overdue=(TextView)findViewById(R.id.tv_overdue);
    	rl_overdue=(RelativeLayout)findViewById(R.id.rl_overdue);
        more_like = (LinearLayout) findViewById(R.id.more_like);
        more_like1 = (RelativeLayout) findViewById(R.id.more_like1);
        if(responseDto.getOverdue()!=null&&responseDto.getOverdue().intValue()==1){
        	rl_overdue.setVisibility(View.VISIBLE);
            more_like.setVisibility(View.INVISIBLE);
            tv_overdue.setText(R.string.uaid_past_due);
        }else {
        	more_like.setVisibility(View.VISIBLE);
            rl_overdue.setVisibility(View.GONE);
		}
        tv_product = (TextView) findViewById(R.id.tv_product);
        // count is 0 here after onCreate's reset, so the counter starts at "1" + separator + image
        // count.
        if (imgList != null && imgList.size() > 0) {
            tv_product.setText((count + 1) + StringDecoder.decode(6970) + imgList.size());
        }

        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setVisibility(View.VISIBLE);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                // A username that differs from the decoded value finishes at once, reporting 2 for
                // QR code type 2. A matching username asks for confirmation first, and the same
                // result rule is applied on confirmation.
                if (!StringDecoder.decode(5463).equals(username)) {
                    if (responseDto.getQrCodeType().intValue() == 2) {
                        setResult(2);
                    }
                    finish();
                } else {
                    AlertDialog.Builder builder = new Builder(mContext);
                    builder.setMessage(R.string.sure_exit);
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                        @Override public void onClick(DialogInterface dialog, int which) {
                            if (responseDto.getQrCodeType().intValue() == 2) {
                                setResult(2);
                            }
                            finish();
                        }
                    });
                    builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        v_like1 = findViewById(R.id.v_like1);
        v_like2 = findViewById(R.id.v_like2);
        ll_product = (LinearLayout) findViewById(R.id.ll_product);
        // Rows are created per textList entry. Only indexes below textList.size() are filled by
        // the loop further down.
        final LinearLayout[] lLayout = new LinearLayout[textList.size() + 4];
        // The first row is horizontal: a fixed-width RelativeLayout holding a status icon,
        // followed by a vertical pair of texts, a bold heading from getUaidScanMsg1 and a lighter
        // line from getUaidScanMsg2.
        LinearLayout lLayoutFrist = new LinearLayout(this);
        // set layout
        lLayoutFrist.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // set padding
        lLayoutFrist
                .setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(6971)), AndroidUtility.dip2px(mContext, StringDecoder.decode(6972)), AndroidUtility.dip2px(mContext, StringDecoder.decode(6973)));
        lLayoutFrist.setOrientation(LinearLayout.HORIZONTAL);
        // layout params
        LayoutParams paramsFrist = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // set weight
        paramsFrist.weight = 1.0f;
        LinearLayout lLayoutFrist1 = new LinearLayout(this);
        lLayoutFrist1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lLayoutFrist1.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout lLayoutFrist2 = new RelativeLayout(this);
        lLayoutFrist2.setLayoutParams(
                new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LayoutParams.WRAP_CONTENT));
        ImageView ivFrist = new ImageView(this);
        // A non-null model that differs from the first decoded value picks the icon by comparing
        // with a second decoded value. Otherwise isShow decides, where 1 gives the "real" icon and
        // anything else gives the "fake" icon.
        if (model != null && !StringDecoder.decode(6974).equals(model)) {
            if (StringDecoder.decode(6975).equals(model)) {
                ivFrist.setImageResource(R.drawable.v_status_fake);
            } else {
                ivFrist.setImageResource(R.drawable.v_status_real);
            }
        } else {
            if (responseDto.getIsShow().intValue() == 1) {
                ivFrist.setImageResource(R.drawable.v_status_real);
            } else {
                ivFrist.setImageResource(R.drawable.v_status_fake);
            }
        }
        LayoutParams paramsFrist1 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LayoutParams.WRAP_CONTENT);
        paramsFrist1.gravity = Gravity.CENTER_VERTICAL;
        ivFrist.setLayoutParams(paramsFrist1);

        lLayoutFrist2.addView(ivFrist);
        lLayoutFrist2.setPadding(0, 0, 0, 0);
        lLayoutFrist.addView(lLayoutFrist2, 0);
        TextView childFrist = new TextView(this);
        childFrist.setText(responseDto.getUaidScanMsg1());
        childFrist.setGravity(Gravity.CENTER_VERTICAL);
        childFrist.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, 5.0F));
        childFrist.setLayoutParams(paramsFrist);
        Log.d(StringDecoder.decode(6976), getResources().getDimensionPixelSize(R.dimen.product_text) + StringDecoder.decode(6977));
        // The dimension resource is already in pixels, so the size is applied in COMPLEX_UNIT_PX
        // to avoid scaling it a second time.
        childFrist.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
        TextPaint tp1 = childFrist.getPaint();
        tp1.setFakeBoldText(true);
        lLayoutFrist1.addView(childFrist, 0);

        TextView childFrist2 = new TextView(this);
        childFrist2.setText(responseDto.getUaidScanMsg2());
        childFrist2.setGravity(Gravity.CENTER_VERTICAL);
        childFrist2.setPadding(0, AndroidUtility.dip2px(mContext, 5.0F), 0, 0);
        childFrist2.setLayoutParams(paramsFrist);
        childFrist2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
        childFrist2.setTextColor(getResources().getColor(R.color.tv_child_shallow));
        lLayoutFrist1.addView(childFrist2, 1);
        lLayoutFrist.addView(lLayoutFrist1, 1);
        ll_product.addView(lLayoutFrist);

        // The second row appears only when model equals a decoded value. It shows the access code
        // when the response has one, and otherwise shows the access name under a user-name label.
        if (model != null && StringDecoder.decode(6978).equals(model)) {
            if (responseDto.getAccessCode() != null) {
                LinearLayout lLayoutSecond = new LinearLayout(this);
                // set layout
                lLayoutSecond.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // set padding
                lLayoutSecond.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(6979)), AndroidUtility.dip2px(mContext, StringDecoder.decode(6980)),
                        AndroidUtility.dip2px(mContext, StringDecoder.decode(6981)));
                lLayoutSecond.setOrientation(LinearLayout.HORIZONTAL);
                // layout params
                LayoutParams paramsSecond = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // set weight
                paramsSecond.weight = 1.0f;
                LinearLayout lLayoutSecond1 = new LinearLayout(this);
                lLayoutSecond1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                lLayoutSecond1.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout lLayoutSecond2 = new RelativeLayout(this);
                lLayoutSecond2.setLayoutParams(
                        new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LayoutParams.WRAP_CONTENT));
                ImageView ivSecond = new ImageView(this);
                ivSecond.setImageResource(R.drawable.v_status_3);
                LayoutParams paramsSecond1 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),
                        LayoutParams.WRAP_CONTENT);
                paramsSecond1.gravity = Gravity.CENTER_VERTICAL;
                ivSecond.setLayoutParams(paramsSecond1);

                lLayoutSecond2.addView(ivSecond);
                // The access-code variant pushes its icon down by 20 dip. The access-name variant
                // below leaves the icon container without that padding.
                lLayoutSecond2.setPadding(0, AndroidUtility.dip2px(mContext, 20.0F), 0, 0);
                lLayoutSecond.addView(lLayoutSecond2, 0);

                TextView childSecond = new TextView(this);
                childSecond.setText(getString(R.string.label_gift_authorization_code));
                childSecond.setGravity(Gravity.CENTER_VERTICAL);
                childSecond.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, 5.0F));
                childSecond.setLayoutParams(paramsSecond);
                Log.d(StringDecoder.decode(6982),
                        getResources().getDimensionPixelSize(R.dimen.product_text) + StringDecoder.decode(6983));
                childSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
                TextPaint tp = childSecond.getPaint();
                tp.setFakeBoldText(true);
                lLayoutSecond1.addView(childSecond, 0);

                TextView childSecond2 = new TextView(this);
                childSecond2.setText(responseDto.getAccessCode());
                childSecond2.setGravity(Gravity.CENTER_VERTICAL);
                childSecond2.setPadding(0, AndroidUtility.dip2px(mContext, 5.0F), 0, 0);
                childSecond2.setLayoutParams(paramsSecond);
                childSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
                childSecond2.setTextColor(getResources().getColor(R.color.tv_child_shallow));
                lLayoutSecond1.addView(childSecond2, 1);
                lLayoutSecond.addView(lLayoutSecond1, 1);
                ll_product.addView(lLayoutSecond);
            } else {
                LinearLayout lLayoutSecond = new LinearLayout(this);
                // set layout
                lLayoutSecond.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // set padding
                lLayoutSecond.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(6989)), AndroidUtility.dip2px(mContext, StringDecoder.decode(6990)),
                        AndroidUtility.dip2px(mContext, StringDecoder.decode(6991)));
                lLayoutSecond.setOrientation(LinearLayout.HORIZONTAL);
                // layout params
                LayoutParams paramsSecond = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // set weight
                paramsSecond.weight = 1.0f;
                LinearLayout lLayoutSecond1 = new LinearLayout(this);
                lLayoutSecond1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                lLayoutSecond1.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout lLayoutSecond2 = new RelativeLayout(this);
                lLayoutSecond2.setLayoutParams(
                        new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LayoutParams.WRAP_CONTENT));
                ImageView ivSecond = new ImageView(this);
                ivSecond.setImageResource(R.drawable.v_status_3);
                LayoutParams paramsSecond1 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space),
                        LayoutParams.WRAP_CONTENT);
                paramsSecond1.gravity = Gravity.CENTER_VERTICAL;
                ivSecond.setLayoutParams(paramsSecond1);

                lLayoutSecond2.addView(ivSecond);
                lLayoutSecond.addView(lLayoutSecond2, 0);

                TextView childSecond = new TextView(this);
                childSecond.setText(getString(R.string.label_gift_username));
                childSecond.setGravity(Gravity.CENTER_VERTICAL);
                childSecond.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, 5.0F));
                childSecond.setLayoutParams(paramsSecond);
                Log.d(StringDecoder.decode(6992),
                        getResources().getDimensionPixelSize(R.dimen.product_text) + StringDecoder.decode(6993));
                childSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
                TextPaint tp = childSecond.getPaint();
                tp.setFakeBoldText(true);
                lLayoutSecond1.addView(childSecond, 0);

                TextView childSecond2 = new TextView(this);
                childSecond2.setText(responseDto.getAccessName());
                childSecond2.setGravity(Gravity.CENTER_VERTICAL);
                childSecond2.setPadding(0, AndroidUtility.dip2px(mContext, 5.0F), 0, 0);
                childSecond2.setLayoutParams(paramsSecond);
                childSecond2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
                childSecond2.setTextColor(getResources().getColor(R.color.tv_child_shallow));
                lLayoutSecond1.addView(childSecond2, 1);
                lLayoutSecond.addView(lLayoutSecond1, 1);
                ll_product.addView(lLayoutSecond);
            }
        }

        // One row per textList entry, in order, each with a bold key above a lighter value. The
        // rows are appended to ll_product after the status rows.
        for (int i = 0; i < textList.size(); i++) {
            lLayout[i] = new LinearLayout(this);
            // set layout
            lLayout[i].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Gives each row a view id equal to its index, starting at 0.
            lLayout[i].setId(i);
            // set padding
            lLayout[i].setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(6984)), AndroidUtility.dip2px(mContext, StringDecoder.decode(6985)),
                    AndroidUtility.dip2px(mContext, StringDecoder.decode(6986)));
            lLayout[i].setOrientation(LinearLayout.HORIZONTAL);
            // layout params
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // set weight
            params.weight = 1.0f;
            LinearLayout lLayout1 = new LinearLayout(this);
            lLayout1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            lLayout1.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout lLayout2 = new RelativeLayout(this);
            lLayout2.setLayoutParams(new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LayoutParams.WRAP_CONTENT));
            ImageView iv = new ImageView(this);
            // Icons cycle through three drawables by index. For example, entry 4 gives 4 % 3 = 1
            // and uses v_status_2.
            if (i % 3 == 0) {
                iv.setImageResource(R.drawable.v_status_1);
            } else if (i % 3 == 1) {
                iv.setImageResource(R.drawable.v_status_2);
            } else {
                iv.setImageResource(R.drawable.v_status_3);
            }
            LayoutParams params1 = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.CENTER_VERTICAL;
            iv.setLayoutParams(params1);

            lLayout2.addView(iv);
            lLayout2.setPadding(0, AndroidUtility.dip2px(mContext, 20.0F), 0, 0);
            lLayout[i].addView(lLayout2, 0);

            TextView child = new TextView(this);
            child.setText(textList.get(i).getKey());
            child.setGravity(Gravity.CENTER_VERTICAL);
            child.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, 5.0F));
            child.setLayoutParams(params);
            Log.d(StringDecoder.decode(6987),
                    getResources().getDimensionPixelSize(R.dimen.product_text) + StringDecoder.decode(6988));
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            TextPaint tp = child.getPaint();
            tp.setFakeBoldText(true);
            lLayout1.addView(child, 0);

            TextView child2 = new TextView(this);
            child2.setText(textList.get(i).getValue());
            child2.setGravity(Gravity.CENTER_VERTICAL);
            child2.setPadding(0, AndroidUtility.dip2px(mContext, 5.0F), 0, 0);
            child2.setLayoutParams(params);
            child2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            child2.setTextColor(getResources().getColor(R.color.tv_child_shallow));
            lLayout1.addView(child2, 1);

            // Only values that fully match the URL pattern become clickable and open in
            // WebViewActivity. Other values stay plain text.
            String web = textList.get(i).getValue();
            if (IsUrl(web)) {
                child2.setOnClickListener(new ClickListener(web));
            }
            lLayout[i].addView(lLayout1, 1);
            ll_product.addView(lLayout[i]);
        }

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.product_information));

        // Repeats the overdue check after the rows are built, so more_like ends up invisible for
        // overdue records.
        if(responseDto.getOverdue()!=null&&responseDto.getOverdue().intValue()==1){
        	more_like.setVisibility(View.INVISIBLE);
        }
        // Every branch installs the more-menu listener through pupopwindowSet. Calling it twice
        // only replaces the listener, so a single one remains.
        if (model != null && !StringDecoder.decode(6994).equals(model)) {
            if (StringDecoder.decode(6995).equals(model)) {
                selectType = 0;
                pupopwindowSet();
                more_like1.setVisibility(View.GONE);
            }
            pupopwindowSet();
            tv_detail = (TextView) findViewById(R.id.btn_more_result);
            tv_detail.setText(R.string.product_like);
            tv_detail.setTextColor(mContext.getResources().getColor(R.color.little_white));
        } else {
            pupopwindowSet();
            tv_detail = (TextView) findViewById(R.id.btn_more_result);
            tv_detail.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    setResult(RESULT_OK);
                    if (responseDto.getQrCodeType().intValue() == 2) {
                        setResult(3);
                    }
                    finish();
                }
            });
        }

        like = (TextView) findViewById(R.id.like);
        // Only QR code types 2 and 4 make the like text clickable. Type 5 hides more_like1, and
        // any other type just greys the text.
        if(responseDto.getQrCodeType().intValue()==2||responseDto.getQrCodeType().intValue()==4){
            like = (TextView) findViewById(R.id.like);
            like.setOnClickListener(new View.OnClickListener() {

                @Override public void onClick(View v) {
                    if (model != null && !StringDecoder.decode(5283).equals(model)) {
                        // A saved gift setting equal to the decoded value goes straight to the
                        // gift screen, sending uaid for type 4 and argotUaid otherwise. Any other
                        // value asks for a password first under request code 21.
                        String gift_controller = preferenceHelper.getSavedData(StringDecoder.decode(5287), StringDecoder.decode(5288));
                        if (StringDecoder.decode(5289).equals(gift_controller)) {
                            Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
                            Bundle bundle = new Bundle();
                            if(responseDto.getQrCodeType().intValue()==4){
                                bundle.putString(StringDecoder.decode(5290), responseDto.getUaid());
                            }else{
                                bundle.putString(StringDecoder.decode(5292), responseDto.getArgotUaid());
                            }
                            bundle.putString(StringDecoder.decode(5291), responseDto.getQueryUuid());
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 20);
                        } else {
                            Intent i = new Intent(mContext, V2PasswordDialogActivity.class);
                            startActivityForResult(i, 21);
                        }
                    } else {
                        // With a model matching the decoded value, the gift screen opens only for
                        // users other than the compared username and only when isShow is 1. In
                        // that case argotUaid is always sent.
                        if (!StringDecoder.decode(5284).equals(username)) {
                            if (responseDto.getIsShow().intValue() == 1) {
                                Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(StringDecoder.decode(5285), responseDto.getArgotUaid());
                                bundle.putString(StringDecoder.decode(5286), responseDto.getQueryUuid());
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 20);
                            }
                        }
                    }
                }
            });
            // The like text shows the gift label in white for users other than the compared
            // username when the model differs from the decoded value or isShow is 1. Otherwise it
            // is shown greyed.
            if (!StringDecoder.decode(6996).equals(username)
                    && (model != null && !StringDecoder.decode(6997).equals(model) || responseDto.getIsShow().intValue() == 1)) {
                like.setText(R.string.history_gift);
                like.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                like.setTextColor(mContext.getResources().getColor(R.color.little_white));
            }
        }else if (responseDto.getQrCodeType().intValue() == 5) {
			more_like1.setVisibility(View.GONE);
		} else {
			like.setTextColor(mContext.getResources().getColor(R.color.little_white));
		}
        // Starts a service in an explicit package with the action, a numeric flag of 1, a decoded
        // extra and the JSON payload.
        Intent getPic = new Intent(StringDecoder.decode(6998));
        getPic.putExtra(StringDecoder.decode(6999), 1);
        getPic.putExtra(StringDecoder.decode(7000), StringDecoder.decode(7001));
        getPic.putExtra(StringDecoder.decode(7002), jsons);
        getPic.setPackage(StringDecoder.decode(7003));
        startService(getPic);

        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        // Opens the big-image screen for mCurrentItem. This listener is only reachable when images
        // exist, because rl_img is hidden otherwise.
        rl_img.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent i = new Intent(V2QueryProductInfoActivity.this, V2QueryBigImageActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString(StringDecoder.decode(5276), imgList.get(mCurrentItem).getBigUrl());
                mBundle.putString(StringDecoder.decode(5277), imgList.get(mCurrentItem).getValue());
                mBundle.putString(StringDecoder.decode(5278), jsons);
                mBundle.putInt(StringDecoder.decode(5279), mCurrentItem);
                i.putExtras(mBundle);
                startActivityForResult(i, 1);
            }
        });
        if (imgList == null || imgList.size() == 0) {
            rl_img.setVisibility(View.GONE);
        }
        if (model != null && !StringDecoder.decode(7004).equals(model) && StringDecoder.decode(7005).equals(model)) {
            more_like1.setVisibility(View.GONE);
        }
        
        // QR code type 3 hides both bottom areas, overriding the visibility set earlier in this
        // method.
        if(responseDto.getQrCodeType() != null && responseDto.getQrCodeType().intValue() == 3){
        	more_like1.setVisibility(View.GONE);
        	more_like.setVisibility(View.GONE);
        }
    }

    @Override protected void onDestroy() {
        // bm is only set by DownloadAsynTask. Recycling it frees its pixel memory when the screen
        // goes away.
        if (bm != null) {
            bm.recycle();
        }
        // Only a request to the runtime to collect garbage; it does not force a collection.
        System.gc();
        super.onDestroy();
    }

    /**
     * Handles the Back key the same way as the on-screen Back button, including the confirmation
     * dialog when username equals the compared value. The Back key is consumed here, and other
     * keys go only to the superclass.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!StringDecoder.decode(7022).equals(username)) {
            if (responseDto.getQrCodeType().intValue() == 2) {
                setResult(2);
            }
            finish();
        } else {
            AlertDialog.Builder builder = new Builder(mContext);
            builder.setMessage(R.string.sure_exit);
            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                @Override public void onClick(DialogInterface dialog, int which) {
                    if (responseDto.getQrCodeType().intValue() == 2) {
                        setResult(2);
                    }
                    finish();
                }
            });
            builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                @Override public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        return true;
    }

    /**
     * Reads a cached image from external storage, or returns the pic_loading drawable when the
     * file is missing or cannot be decoded. The pic parameter shadows the field of the same name.
     */
    public Bitmap readFile(String pic) throws Exception {
        Bitmap bm;
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
        // The path is SDPATH, then a decoded separator, the path field, another decoded piece, the
        // pic argument and a decoded suffix.
        File file = new File(FileUtils.SDPATH + StringDecoder.decode(7024) + path + StringDecoder.decode(7025) + pic + StringDecoder.decode(7026));
        if (file.exists()) {
            long len=file.length();
            // The byte array is sized from the file length, so the whole file is held in memory
            // before decoding.
            byte[] bytes = new byte [(int)len];
            BufferedInputStream bufferedInputStream = new BufferedInputStream( new FileInputStream(file));
            bufferedInputStream.read( bytes );
            bufferedInputStream.close();
            BitmapFactory.Options factory = new BitmapFactory.Options();
            // Decoding options come from AndroidUtil.setOptions, which may change sampling or
            // bitmap configuration.
            factory = AndroidUtil.setOptions(factory);
            bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, factory);
        } else {
            bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
        }

        // decodeByteArray returns null for data it cannot decode, and this fallback keeps the
        // method from ever returning null.
        if (bm == null) {
            bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
        }
        return bm;
    }

    @Override protected void onResume() {
        // A new receiver is registered on each resume and unregistered in onPause, so broadcasts
        // reach it only while the screen is in the foreground.
        mReceiver = new ProductReceiver();
        IntentFilter intentFilter = new IntentFilter(StringDecoder.decode(7023));
        registerReceiver(mReceiver, intentFilter);
        super.onResume();
    }

    @Override protected void onPause() {
        // Must pair with the registration in onResume. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
        super.onPause();
    }

    public void pupopwindowSet() {
        // The menu is built on each tap, so it reflects the current isRegister value. For example,
        // after a successful registration sets it to 0, the entry still appears.
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                List<String> menuItems = new ArrayList<String>();
                menuItems.add(getResources().getString(R.string.product_share));
                // Sharing is always at position 0. Registration is added as position 1 only when
                // isRegister is non-null and not 1.
                if(responseDto.getIsRegister() != null && responseDto.getIsRegister().intValue()!= 1){
                    menuItems.add(getResources().getString(R.string.registration_lottery_title));
                }
                // The adapter also receives a log-out label, and the popup size passed below is
                // the number of menu entries plus one.
                ProductPopAdapter menuAdapter = new ProductPopAdapter(mContext, menuItems, getResources().getString(R.string.log_out));
                OnItemClickListener menuItemClickListener = new OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
                        if (mPopupWindowFirst != null && mPopupWindowFirst.isShowing()) {
                            mPopupWindowFirst.dismiss();
                        }
                        // Positions match the order of menuItems, so position 1 can only be
                        // clicked when the registration entry was added.
                        switch (position) {
                            case 0:
                                String productName = StringDecoder.decode(2777);
                                String productDesc = StringDecoder.decode(2778);
                                String productUrl = StringDecoder.decode(2779);
                                String productImg = StringDecoder.decode(2780);

                                // Each share field starts from a decoded default and is replaced
                                // only when the response supplies a non-null value.
                                if(responseDto.getSocialImgTxt()!=null){
                                    productName=responseDto.getSocialImgTxt();
                                }
                                if(responseDto.getSocialImgDesc()!=null){
                                    productDesc=responseDto.getSocialImgDesc();
                                }
                                if(responseDto.getSocialImgUrl()!=null){
                                    productUrl=responseDto.getSocialImgUrl();
                                }
                                if(responseDto.getSocialImg()!=null){
                                    productImg=responseDto.getSocialImg();
                                }
                                AndroidShare as = new AndroidShare(V2QueryProductInfoActivity.this,  productName,  productImg, productDesc, productUrl);
                                as.show();
                                break;
                            case 1:
                                // After a registration result sets isRegister to 0, this branch
                                // shows the "already done" toast instead of reopening
                                // registration.
                                if(responseDto.getIsRegister().intValue()==3){
                                    Intent intent = new Intent(mContext, RegistrationLotteryActivity.class);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString(StringDecoder.decode(2776), responseDto.getUaid());
                                    intent.putExtras(mBundle);
                                    startActivityForResult(intent, 28);
                                }else {
                                    AndroidUtil.showToastMessage(mContext, R.string.registration_lottery_done);
                                }
                                break;
                        }
                    }
                };
                mPopupWindowFirst = PopWindowUtils.showListPopWindow(mContext, R.layout.pop_list_layout, v, menuItemClickListener, menuAdapter,
                        menuItems.size()+1, 0, 0, 60);
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is the big-image screen, 20 the gift screen, 21 the password dialog,
        // and 28 the registration screen.
        switch (requestCode) {
            case 1:
                // RESULT_OK from the big-image screen finishes this screen, reporting 2 only for
                // QR code type 2. Otherwise the result set earlier, or RESULT_CANCELED if none, is
                // kept.
                if (resultCode == RESULT_OK) {
                    if (responseDto.getQrCodeType().intValue() == 2) {
                        setResult(2);
                    }
                    finish();
                } else if (resultCode == 1) {
                    setResult(1);
                    finish();
                } else if (resultCode == 2) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 20:
                if (resultCode == RESULT_OK) {
                    // After a gift succeeds, a model that differs from the decoded value hides the
                    // whole more_like1 area. Otherwise the like text is reset, greyed and made
                    // unclickable.
                    if (model != null && !StringDecoder.decode(7013).equals(model)) {
                        more_like1.setVisibility(View.GONE);
                    } else {
                        like.setText(R.string.product_like);
                        like.setTextColor(mContext.getResources().getColor(R.color.little_white));
                        like.setClickable(false);
                    }
                }
                break;
            case 21:
                if (resultCode == RESULT_OK) {
                    // The entered password comes back in the result extras under a decoded key.
                    String result = data.getExtras().getString(StringDecoder.decode(7014));
                    // Only a Wi-Fi connection lets the check run. Without Wi-Fi, a toast is shown
                    // and no request is sent.
                    if (NetWorkUtil.isWifiConnected()) {
                        UserInfoQueryAsynchTask userTask = new UserInfoQueryAsynchTask(result);
                        userTask.execute();
                    } else {
                        AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
                    }
                }
                break;
            case 28:
                if (resultCode == RESULT_OK) {
                    // Setting 0 keeps the menu entry visible, since 0 is not 1, but makes it show
                    // the "done" toast, since 0 is not 3.
                    responseDto.setIsRegister(0);
                    dialogToRegisterSuccess();
                }
                break;
            default:
                break;
        }
    }


	/**
	 * Confirms a successful registration. Its only button just dismisses the dialog.
	 */
	private void dialogToRegisterSuccess() {
		AlertDialog.Builder builder = new Builder(mContext);
		builder.setTitle(R.string.registration_lottery_success_title);
		builder.setMessage(R.string.registration_lottery_success_msg);
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

    /**
     * Loads the small image at index count into bm on a background thread, then reports success as
     * message 1 or failure as message 2 to myHandler.
     */
    @SuppressWarnings("unchecked") public class DownloadAsynTask extends AsyncTask<Void, Void, Boolean> {
        public FakeResponseDto responseDto;

        @Override protected Boolean doInBackground(Void... params) {
            boolean result = false;
            try {
                // Any exception here is only printed, so the outcome depends on whether bm is
                // non-null afterwards.
                bm = AndroidUtility.getBitMap(imgList.get(count).getSmallUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // a bitmap left from an earlier load also counts as success
            if (bm != null) {
                result = true;
            }
            return result;
        }

        @Override protected void onPostExecute(Boolean result) {
            // Posting through myHandler delivers the outcome on the main thread's message queue.
            Message message = new Message();
            if (result) {
                message.what = 1;
            } else {
                message.what = 2;
            }
            myHandler.sendMessage(message);
        }
    }


    /**
     * Checks the entered password with the server and, on success, opens the gift screen.
     * doInBackground returns 0 for success, -3 for an empty reply, -5 or -8 for outer error codes,
     * -6 for an inner error, and -1 when an exception occurs.
     */
    private class UserInfoQueryAsynchTask extends AsyncTask<Void, Void, Integer> {
        public String response = StringDecoder.decode(4504);
        public String pwd = StringDecoder.decode(4505);
        public EncodeResponseDto encodeResponseDto;
        public ResponseBasicDto responseBasicDto;
        public static final String EMPTY_STRING = "";
        public static final String EMPTY_TEXT = "";
        public static final String API_PATH = "/webservice/user/checkPassWord";
        public static final String API_PARAMETER = "checkPassWord";

        static {
            StringDecoder.init(UserInfoQueryAsynchTask.class, 32);
        }

        /**
         * Keeps the password entered in the dialog, replacing the decoded default.
         */
        public UserInfoQueryAsynchTask(String pwd) {
            super();
            this.pwd = pwd;
        }

        @Override protected Integer doInBackground(Void... params) {
            String emptyText = EMPTY_TEXT;
            // Stays -1 if any step throws, and onPostExecute treats that like any unknown code by
            // showing the password-error toast.
            int result = -1;
            CustomerLoginRequestDto userLoginBto = null;
            try {
                String msg = AndroidUtil.getLanguage(mContext);
                userLoginBto = new CustomerLoginRequestDto();
                userLoginBto.setUserName(username);
                userLoginBto.setPassword(pwd);
                userLoginBto.setLocale(msg);

                String json = JSON.toJSONString(userLoginBto);
                String api = API_PATH;
                String parameter = API_PARAMETER;
                String randomStr = AndroidUtil.getN();
                String timeStr = Long.toString((new java.util.Date()).getTime());
                // Builds the request from the JSON, a random string, a timestamp and the API path
                // and parameter. The same random string is used below as the key for decrypting
                // the reply.
                String decodeStr = AndroidUtility.getEncodeJson(json, randomStr, timeStr, api, parameter, mContext, false);
                // A null or blank reply gives -3 before any parsing happens.
                if (decodeStr == null || EMPTY_STRING.equals(decodeStr.trim())) {
                    result = -3;
                } else {
                    encodeResponseDto = JSON.parseObject(decodeStr, EncodeResponseDto.class);
                    // An outer error code of 0 means the value holds an AES-encrypted inner
                    // response. Code 150011 gives -8, and any other code gives -5.
                    if (encodeResponseDto.getErrCode() == 0) {
                        String key = encodeResponseDto.getValue();
                        // Decrypts with the random string sent in this request, so a reply can
                        // only be read by the task that made it.
                        response = AndroidUtility.decryptByAESByte(key, randomStr);
                        responseBasicDto = JSON.parseObject(response, ResponseBasicDto.class);
                        if (responseBasicDto.getErrCode() == 0) {
                            result = 0;
                        } else {
                            result = -6;
                        }
                    } else if (encodeResponseDto.getErrCode() == 150011) {
                        result = -8;
                    } else {
                        result = -5;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Closes the progress dialog opened in onPreExecute before handling any result.
            pdHelper.cancleDialog();
            // On success, opens the gift screen with uaid for QR code type 4 and argotUaid
            // otherwise, under request code 20.
            if (0 == result) {
                Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
                Bundle bundle = new Bundle();
                if (responseDto.getQrCodeType().intValue() == 4) {
                    bundle.putString(StringDecoder.decode(4506), responseDto.getUaid());
                } else {
                    bundle.putString(StringDecoder.decode(4508), responseDto.getArgotUaid());
                }
                bundle.putString(StringDecoder.decode(4507), responseDto.getQueryUuid());
                intent.putExtras(bundle);
                startActivityForResult(intent, 20);

            } else if (result == -3) {
                AndroidUtil.showToastMessage(mContext, R.string.not_effective_ip);
            } else if (result == -4) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, R.string.get_pk_fail);
            } else if (result == -5) {
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
            } else if (result == -8) {
				pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				// Sets the logout flag and closes every activity except V2HomeActivity, so the
				// user returns to the home screen.
				V2HomeActivity.isLogout = true;
                MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);
			}else if (result == -6) {
				AndroidUtil.showToastMessage(mContext, responseBasicDto.getErrMsg());
                // For inner error codes 140702 and 10105, this screen also finishes with the
                // custom result -2 after the toast.
                if(responseBasicDto.getErrCode() == 140702 || responseBasicDto.getErrCode() == 10105){
                    setResult(-2);
                    finish();
                }
			} else {
                AndroidUtil.showToastMessage(mContext, R.string.password_error);

            }
        }

        /**
         * Shows the progress dialog on the main thread before the background request starts.
         */
        @Override protected void onPreExecute() {
            super.onPreExecute();
            pdHelper.showDialog(mContext, getString(R.string.pd_check));
        }
    }

    /**
     * Receives DownloadAsynTask's messages. Every message, whether 1 or 2, goes to the default
     * branch and is passed to the superclass.
     */
    public Handler myHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Returns true only when the whole string matches the decoded regex, because match uses
     * Matcher.matches and not find.
     */
    public static boolean IsUrl(String str) {
        String regex = StringDecoder.decode(6967);
        return match(regex, str);
    }

    private static boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        // matches() must consume the entire input. For example, text with extra words around a
        // link returns false.
        return matcher.matches();
    }

    /**
     * Remembers the URL of one text row and opens it in WebViewActivity when the row's value is
     * tapped.
     */
    class ClickListener implements View.OnClickListener {
        private String web;

        public ClickListener(String web) {
            this.web = web;
        }

        @Override public void onClick(View v) {
            // Explicit intent, go to WebViewActivity
            Intent intent = new Intent(V2QueryProductInfoActivity.this, WebViewActivity.class);
            Bundle mBundle = new Bundle();
            // Sends the URL together with a second decoded extra to the web view screen.
            mBundle.putString(StringDecoder.decode(10011), web);
            mBundle.putString(StringDecoder.decode(10012), StringDecoder.decode(10013));
            // Push Bundle to intent
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds the pager pages when the broadcast registered in onResume arrives.
     */
    public class ProductReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            // The int extra defaults to 0 and is only logged here.
            int pic = intent.getIntExtra(StringDecoder.decode(57), 0);
            Log.d(StringDecoder.decode(58), StringDecoder.decode(59) + pic);
            // Rebuilding creates new page views, which is why the click listeners are attached
            // again below.
            initAllItems();
            // Because getItemPosition returns POSITION_NONE, this re-creates every page from the
            // new items.
            pager.getAdapter().notifyDataSetChanged();
            // New views need new listeners. Each one opens the big-image screen for mCurrentItem
            // under request code 1.
            for (int i = 0; i < items.size(); i++) {
                View view = items.get(i).findViewById(R.id.tuijian_header_img);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Log.d(StringDecoder.decode(2006), StringDecoder.decode(2007));
                        if (imgList == null || imgList.size() == 0) {
                            return;
                        }
                        Intent i = new Intent(V2QueryProductInfoActivity.this, V2QueryBigImageActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString(StringDecoder.decode(2008), imgList.get(mCurrentItem).getBigUrl());
                        mBundle.putString(StringDecoder.decode(2009), imgList.get(mCurrentItem).getValue());
                        mBundle.putString(StringDecoder.decode(2010), jsons);
                        mBundle.putInt(StringDecoder.decode(2011), mCurrentItem);
                        i.putExtras(mBundle);
                        startActivityForResult(i, 1);
                    }
                });
            }
        }
    }

}
