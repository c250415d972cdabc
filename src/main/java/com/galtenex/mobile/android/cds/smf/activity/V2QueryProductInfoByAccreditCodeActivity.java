/*
 * Shows the result of a product query. onCreate parses the JSON passed in the launch extras into a
 * RibbonUaidByAuthCodeResponseDto and builds three parts from it: a status header, a swipeable
 * image pager with page dots, and one key/value row per text entry. init wires the buttons and
 * calls showInfo first. Only when images exist does initAllItems fill items, and then initPaper
 * attaches the adapter, so the pager reads views built just before. Child screens are started with
 * request codes 1, 20, 23 and 28. onActivityResult then finishes with a result for the caller,
 * updates the action button, runs the scan check through AccreditUaidByAuthCodeAsynchTask or shows
 * the registration success dialog. A receiver that exists only between onResume and onPause
 * rebuilds the pager pages when its broadcast arrives.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.ProductPopAdapter;
import com.galtenex.mobile.android.cds.smf.content.model.AccreditUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.item.ImgList;
import com.galtenex.mobile.android.cds.smf.content.model.item.TextList;
import com.galtenex.mobile.android.cds.smf.task.AccreditUaidByAuthCodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidShare;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DecoratorViewPager;
import com.galtenex.scan.utils.PreferenceHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import decoder.StringDecoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds all screen state per instance except count, which is static and so shared by every
 * instance until onCreate resets it.
 */
public class V2QueryProductInfoByAccreditCodeActivity extends Base1Activity {

    /**
     * Set to this in onCreate; dialogs, helpers and the anonymous listeners all use it as their
     * Context.
     */
    public Context mContext;
    public ProgressDialogHelper pdHelper;

    /**
     * Assigned in onCreate and read for the saved user name and for the skin check that picks the
     * current page dot image.
     */
    public PreferenceHelper preferenceHelper=null;

    /**
     * Replaced in onCreate by the saved preference value. The back button, the back key, the
     * action button label and the scan callback each compare it with a decoded constant to choose
     * their branch.
     */
    public String username = StringDecoder.decode(5736);
    private ImageView back;
    private TextView tv_head;
    private TextView tv_detail;
    private LinearLayout ll_product;
    private TextView tv_product;
    public TextView tv;
    private LinearLayout ll_num;
    /**
     * Overwritten from the launch extras when a bundle is present.
     */
    public String localAddressStr = StringDecoder.decode(5737);

    /**
     * Stays an empty DTO when the launch intent carries no extras; otherwise onCreate replaces it
     * with the object parsed from jsons.
     */
    public RibbonUaidByAuthCodeResponseDto responseDto = new  RibbonUaidByAuthCodeResponseDto();
    /**
     * Taken from responseDto in onCreate and drawn as one row each by showInfo.
     */
    public List<TextList> textList = new ArrayList<>();
    /**
     * onCreate sets this to null when the response has no images, so later code can test for null
     * alone before building the pager.
     */
    public List<ImgList> imgList = new ArrayList<>();

    public String password;
    public String accessName = StringDecoder.decode(5738);

    public boolean check = true;
    /**
     * Reset to zero in onCreate before init, so the first page label built from count + 1 reads 1.
     */
    public static int count = 0;

    public String model = StringDecoder.decode(5739);
    private LinearLayout more_like;
    private RelativeLayout more_like1;
    private TextView tv_overdue;
    private RelativeLayout rl_overdue;
    private RelativeLayout rl_img;

    public final int RIGHT = 0;
    public final int LEFT = 1;
    public int height;
    public int width;
    /**
     * Recycled in onDestroy when not null. readFile declares its own local bm, so it doesn't set
     * this field.
     */
    public Bitmap bm = null;
    public String path = StringDecoder.decode(5740);
    public String pic = StringDecoder.decode(5741);
    public List<String> pics = new ArrayList<String>();
    /**
     * Raw response JSON, kept so it can be forwarded to the big image screen and to the service
     * started in init.
     */
    public String jsons = StringDecoder.decode(5742);
    /**
     * String resource for the back label; onCreate switches it to btn_back_my_wine when type is
     * present and differs from a decoded constant.
     */
    public int historyType = R.string.btn_back_history;
    public String type = StringDecoder.decode(5743);
    private TextView like;
    /**
     * Index of the visible page, reduced modulo items.size() in onPageSelected; both image click
     * handlers and rl_img read it as the index into imgList.
     */
    private int mCurrentItem = 0;
    /**
     * Set back to zero by init for one model value.
     */
    public int selectType = 0;
    public ImageView checkBox1;
    public ImageView checkBox2;

    /**
     * Texts of the two header lines drawn by showInfo; a successful scan check replaces both
     * before the rows are redrawn.
     */
    private String uaidScanMsg1;
    private String uaidScanMsg2;
    public IWXAPI api = null;

    //轮播
    private DecoratorViewPager pager;
    /**
     * One inflated page view per image that initAllItems could build; the adapter, page dots logic
     * and click handlers all size themselves by this list.
     */
    private ArrayList<View> items = new ArrayList<View>();
    public DisplayMetrics displayMetrics = null;
    /**
     * The dot currently drawn as selected, so the next selection can restore its normal image
     * first.
     */
    public ImageView mPreSelectedBt;
    /**
     * Popup returned by PopWindowUtils when the more icon is tapped; a menu item click dismisses
     * it if it is still showing.
     */
    private PopupWindow mPopupWindowFirst;
    private ImageView iv_more;
    public ImageView iv_search;
    private View v_like1,v_like2;
    /**
     * A new receiver is made on each onResume and unregistered in onPause, so broadcasts are
     * handled only while the screen is in the foreground.
     */
    private ProductReceiver mReceiver;

    /**
     * These separators drive the parse of a scanned code in onActivityResult: the text after the
     * first '?' is split on '&', and the part of the first pair after '=' becomes the scan id.
     */
    public static final String AMPERSAND_SEPARATOR = "&";
    public static final String APP_ID = null;
    public static final String EQUALS_SEPARATOR = "=";
    public static final String SCAN_RESULT_KEY = "scan_result";
    public static final String QUERY_SEPARATOR = "?";
    /**
     * A scanned text is parsed only when it contains this prefix or QR_DO_URL_PREFIX; any other
     * text keeps DEFAULT_SCAN_UAID.
     */
    public static final String QR_URL_PREFIX = "q?u=";
    public static final String EMPTY_PRODUCT_TYPE = "";
    public static final String EMPTY_URL = "";
    public static final String DEFAULT_PRODUCT_TYPE = "";
    public static final String QR_DO_URL_PREFIX = "q.do?u=";
    /**
     * Sent to the check task when the scan text doesn't match; ERROR_SCAN_UAID is sent instead
     * when parsing throws.
     */
    public static final String DEFAULT_SCAN_UAID = "";
    public static final String ERROR_SCAN_UAID = "";

    static {
        // Registers this class with the string decoder
        StringDecoder.register(V2QueryProductInfoByAccreditCodeActivity.class, 39);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first;
        // Android throws if the order is reversed.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.v_query_product_info_by_auth_code);

        // Creates the API handle from WXAPIFactory and registers the app id with it before any
        // other setup.
        api = WXAPIFactory.createWXAPI(this, StringDecoder.decode(5766), true);
        api.registerApp(StringDecoder.decode(5767));

        mContext = this;
        pdHelper = ProgressDialogHelper.getInstance();

        preferenceHelper =PreferenceHelper.getInstance(mContext);
        // Reads the saved user name, falling back to a decoded default when nothing is stored.
        username = preferenceHelper.getSavedData(StringDecoder.decode(5768), StringDecoder.decode(5769));
        preferenceHelper = PreferenceHelper.getInstance(mContext);
        // Without extras the fields keep their initial values and responseDto stays the empty DTO
        // made at field initialisation.
        Bundle bundle =this.getIntent().getExtras();
        if(bundle != null){
            jsons = bundle.getString(StringDecoder.decode(5770));
            localAddressStr = bundle.getString(StringDecoder.decode(5771));
            model = bundle.getString(StringDecoder.decode(5772));
            type = bundle.getString(StringDecoder.decode(5773));
            // fastjson builds the DTO from jsons; the two header messages are copied out so a
            // later scan check can replace them without touching the DTO.
            responseDto = JSON.parseObject(jsons,RibbonUaidByAuthCodeResponseDto.class);
            uaidScanMsg1 = responseDto.getUaidScanMsg1();
            uaidScanMsg2 = responseDto.getUaidScanMsg2();
        }
        // A missing type keeps the back-history label; only a present type that differs from the
        // decoded constant switches it.
        if(type != null&& !StringDecoder.decode(5774).equals(type))
            historyType =R.string.btn_back_my_wine;

        // Read after the parse above so both lists come from the current response rather than the
        // empty default DTO.
        textList = responseDto.getTextList();
        imgList = responseDto.getImgList();
        // Empty lists are normalised to null, which makes init hide rl_img and skips the pager
        // below.
        if(imgList == null || imgList.size() == 0){
            imgList = null;
        }
        // count is static, so it is reset here before init builds the page label from it.
        count=0;
        // init must run before initPaper because initPaper hides tv_product, which init looks up.
        init();
        // The pager is built only when images exist; initAllItems fills items first because
        // initPaper reads items for the adapter and click handlers.
        if(imgList != null&& imgList.size()>0){
            initAllItems();
            initPaper();
        }
        // A register flag of exactly 3 opens the registration prompt at once; null or any other
        // value skips it.
        if(responseDto.getIsRegister()!=null&&responseDto.getIsRegister()==3)
            dialogToRegister();

    }

    /**
     * Builds the page dots, attaches the adapter over items, installs the page change listener and
     * a click handler on each page image. It relies on init having set tv_product and on
     * initAllItems having filled items.
     */
    public void initPaper(){

        //初始化头部小方块
        ll_num = (LinearLayout)this.findViewById(R.id.ll_num);
        // With six or more images no dots are added, tv_product stays visible and the position is
        // shown only as text; below six, dots are drawn and the text is hidden.
        if(imgList.size() < 6) {
            // The bitmap is decoded only to size each dot: its width plus a dp margin, and its
            // height.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.page_indicator_focused);
            // One dot is added per image, so dot index i matches page index i for onPageSelected.
            for (int i = 0; i < imgList.size(); i++) {
                ImageView bt = new ImageView(this);
                bt.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth() + AndroidUtility.dip2px(mContext, StringDecoder.decode(5759)), bitmap.getHeight()));
                bt.setImageResource(R.drawable.page_indicator_focused);
                bt.setPadding(AndroidUtility.dip2px(mContext, StringDecoder.decode(5760)), 0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5761)), 0);
                ll_num.addView(bt);
            }

            ((ImageView) ll_num.getChildAt(0)).setImageResource(R.drawable.page_indicator_unfocused);
            // The first dot was just switched to page_indicator_unfocused, the image this code
            // uses for the current page. When the saved preference differs from the decoded
            // constant, a bitmap read from a skin file path replaces it.
            if (!StringDecoder.decode(5762).equals(preferenceHelper.getSavedData(StringDecoder.decode(5763), StringDecoder.decode(5764)))) {
                String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(5765));
                ((ImageView) ll_num.getChildAt(0)).setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
            }
            // Remembered so the next onPageSelected can put this dot back to the normal image.
            mPreSelectedBt = (ImageView) ll_num.getChildAt(0);

            // Hidden because the dots show the position when there are fewer than six images.
            tv_product.setVisibility(View.GONE);
        }

        pager = (DecoratorViewPager) findViewById(R.id.tuijian_pager);
        displayMetrics=getResources().getDisplayMetrics();


        pager.setNestedpParent((ViewGroup) pager.getParent());

        // The adapter serves the views already held in items instead of inflating them per page.
        pager.setAdapter(new PagerAdapter() {


            @Override
            public int getCount() {

                return items.size(); //页数
            }

            @Override
            public Object instantiateItem(View container, int position) {

                // Each page position has its own built view. initAllItems() can skip entries, so
                // items may be shorter than imgList, and getCount follows items.
                View layout = items.get(position % items.size());
                // The same view instance from items is reused each time a page is created, so
                // destroyItem must remove it before it can be added again.
                pager.addView(layout);

                // The page view itself is the key object, which is why isViewFromObject compares
                // by identity.
                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                // Removing the view frees it to be added again when the page returns.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE for every page makes notifyDataSetChanged in
                // ProductReceiver recreate all pages from the rebuilt items instead of keeping old
                // views.
                return POSITION_NONE;   // 表示数据有变化了。 要更新数据。
            }
        });

        ViewPager.OnPageChangeListener onPageChangeListener=  new ViewPager.OnPageChangeListener() {

            // Updates mCurrentItem, the text label and, below six images, the dots.
            public void onPageSelected(int position) {

                Log.d(StringDecoder.decode(2369), StringDecoder.decode(2370));
                // The image click handlers read mCurrentItem instead of their own position.
                mCurrentItem = position % items.size();
                pager.setCurrentItem(mCurrentItem);
                // The int addition runs before the string join: on the second of four pages,
                // mCurrentItem is 1, so the label starts with 2, then the decoded separator, then
                // 4.
                tv_product.setText(mCurrentItem+1 + StringDecoder.decode(2371) + imgList.size());

                // Dots exist only below six images, so this test matches the one that created them
                // in initPaper.
                if(imgList.size()<6) {
                    if(mPreSelectedBt != null) {
                        mPreSelectedBt.setImageResource(R.drawable.page_indicator_focused);
                    }

                    // Dot index equals page index because initPaper added one dot per image.
                    ImageView currentBt = (ImageView)ll_num.getChildAt(mCurrentItem);
                    currentBt.setImageResource(R.drawable.page_indicator_unfocused);
                    // The same skin rule as in initPaper picks a bitmap from a skin file instead
                    // of the drawable.
                    if(!StringDecoder.decode(2372).equals(preferenceHelper.getSavedData(StringDecoder.decode(2373), StringDecoder.decode(2374)))) {
                        String currentBtPath = AndroidUtil.getSkinPath(mContext, StringDecoder.decode(2375));
                        currentBt.setImageBitmap(AndroidUtil.fileToBtimap1(currentBtPath));
                    }

                    // Stored so the next selection can restore this dot.
                    mPreSelectedBt = currentBt;
                }

            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        };
        pager.setOnPageChangeListener(onPageChangeListener);
        // Called directly so the label and the first dot are set for page 0 before any swipe
        // happens.
        onPageChangeListener.onPageSelected(0);
        pager.setCurrentItem(0);
        // Each pager image opens the big image screen for mCurrentItem. Its result comes back
        // under request code 1. An image skipped in initAllItems() has no view in items.
        for(int i=0; i<items.size(); i++){
            // Handlers are attached to the image inside each page view; ProductReceiver attaches
            // them again after it rebuilds items, because those are new views.
            items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Log.d(StringDecoder.decode(2322), StringDecoder.decode(2323));
                    if(imgList != null && imgList.size() != 0) {
                        Intent i = new Intent(V2QueryProductInfoByAccreditCodeActivity.this, V2QueryBigImageActivity.class);
                        Bundle mBundle = new Bundle();
                        // The extras carry the big image URL and value of the current entry, the
                        // raw JSON and the index, so the big image screen can show the same
                        // product.
                        mBundle.putString(StringDecoder.decode(2324), imgList.get(mCurrentItem).getBigUrl());
                        mBundle.putString(StringDecoder.decode(2325), imgList.get(mCurrentItem).getValue());
                        mBundle.putString(StringDecoder.decode(2326), jsons);
                        mBundle.putInt(StringDecoder.decode(2327), mCurrentItem);
                        i.putExtras(mBundle);
                        // Request code 1 is mapped in onActivityResult to a finish with a
                        // translated result code.
                        startActivityForResult(i,1);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds items from the small URL of each image. Clearing first keeps repeated calls from
     * ProductReceiver from duplicating pages.
     */
    private void initAllItems() {
        items.clear();
        if (imgList != null){

            for(int i=0; i<imgList.size(); i++){
                try {
                    // A null small URL throws on the next line, which lands in the catch, so no
                    // page is added for that image.
                    String strPic = imgList.get(i).getSmallUrl();
                    int k = strPic.lastIndexOf(StringDecoder.decode(5745));
                    int j = strPic.lastIndexOf(StringDecoder.decode(5746));
                    // substring throws when the second decoded marker is not found after the first
                    // one; because this runs before add, such an image gets no page.
                    String filename = strPic.substring(k + 1, j);
                    items.add(initPagerItem(imgList.get(i).getSmallUrl()));

                } catch (Exception e1) {
                    // The failure is only logged; the loop goes on with the next image.
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates one page layout and starts loading url into its image button.
     */
    private View initPagerItem(String url){

        View layout1 = getLayoutInflater().inflate(R.layout.v_paper_product, null);
        ImageButton imageView1 = (ImageButton)layout1.findViewById(R.id.tuijian_header_img);

        // Glide loads asynchronously and is tied to this activity, so the view is returned showing
        // pic_loading until the image arrives.
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.pic_loading)
                .into(imageView1);

        return layout1;
    }

    /**
     * Asks the user to register now or later.
     */
    private void dialogToRegister() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.registration_lottery_tille);
        builder.setMessage(R.string.registration_lottery_msg);
        // The positive button opens RegistrationLotteryActivity with the product uaid; a RESULT_OK
        // under request code 28 sets the register flag to 0 and shows the success dialog.
        builder.setPositiveButton(R.string.registration_lottery_right_now, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which){
                Intent intent = new Intent(mContext, RegistrationLotteryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(2356), responseDto.getUaid());
                intent.putExtras(bundle);
                startActivityForResult(intent, 28);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.registration_lottery_later, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Looks up the views, sets the overdue banner and page label, wires the back, more, action and
     * image buttons, and draws the rows through showInfo. It also starts a service carrying the
     * raw JSON.
     */
    public void init(){
        tv_overdue = (TextView) findViewById(R.id.tv_overdue);
        rl_overdue = (RelativeLayout) findViewById(R.id.rl_overdue);
        more_like = (LinearLayout) findViewById(R.id.more_like);
        more_like1 = (RelativeLayout) findViewById(R.id.more_like1);
        // An activity status of exactly 1 shows the overdue message. INVISIBLE keeps more_like's
        // space in the layout, whereas rl_overdue is fully removed with GONE in the other branch.
        if (responseDto.getActStatus() != null && responseDto.getActStatus() == 1) {
            rl_overdue.setVisibility(View.VISIBLE);
            more_like.setVisibility(View.INVISIBLE);
            tv_overdue.setText(responseDto.getActStatusMsg());
        } else {
            more_like.setVisibility(View.VISIBLE);
            rl_overdue.setVisibility(View.GONE);
        }
        tv_product = (TextView) findViewById(R.id.tv_product);
        // count is zero here after onCreate, so the label begins at page 1.
        if(imgList != null && imgList.size()>0)
            tv_product.setText((count+1) + StringDecoder.decode(5747) + imgList.size());

        iv_more= (ImageView) findViewById(R.id.iv_more);
        iv_more.setVisibility(View.VISIBLE);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When username differs from the decoded constant the screen closes at once with
                // result 2; otherwise a confirm dialog asks first, and only its positive button
                // finishes.
                if (!StringDecoder.decode(2704).equals(username)) {
                    setResult(2);
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.sure_exit);
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which){
                            setResult(2);
                            finish();
                        }

                    });
                    builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        v_like1=(View)findViewById(R.id.v_like1);
        v_like2=(View)findViewById(R.id.v_like2);
        // showInfo looks up ll_product itself and appends the header and text rows to it.
        showInfo();

        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(getString(R.string.product_information));

        // For a null model or one decoded value, the more-results button closes the screen with
        // RESULT_OK. Other models relabel it in dimmed white and give it no click listener.
        if(model == null || StringDecoder.decode(5748).equals(model)){
            pupopwindowSet();
            tv_detail = (TextView) findViewById(R.id.btn_more_result);
            tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }else {
            // One model value also hides more_like1 and resets selectType.
            if (StringDecoder.decode(5749).equals(model)) {
                selectType = 0;
                more_like1.setVisibility(View.GONE);
            }
            pupopwindowSet();
            tv_detail = (TextView) findViewById(R.id.btn_more_result);
            tv_detail.setText(R.string.product_like);
            tv_detail.setTextColor(mContext.getResources().getColor(R.color.little_white));
        }
        like = (TextView) findViewById(R.id.like);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Auth 2 opens the scanner under request code 23 once the camera check passes; any
                // other value opens the gift type screen under request code 20.
                if(responseDto.getAuth()==2){
                    if (!AndroidUtil.isCameraUseable(mContext)) {
                        AndroidUtil.cameraAlert(mContext);
                    } else {
                        Intent intent = new Intent(mContext, CaptureActivityPortrait.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder.decode(2648), StringDecoder.decode(2649));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 23);
                    }
                } else {
                    Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(2650), responseDto.getUaid());
                    bundle.putString(StringDecoder.decode(2651), responseDto.getQueryUuid());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 20);
                }
            }
        });
        // Picks the label: auth 2 shows verify, a matching user with isShow 1 shows the gift
        // history, and every other case shows a disabled like label.
        if(responseDto.getAuth()==2){
            like.setText(R.string.product_verify);
            like.setTextColor(mContext.getResources().getColor(R.color.white));
        }else if(!StringDecoder.decode(5758).equals(username) && responseDto.getIsShow()==1){
            like.setText(R.string.history_gift);
            like.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            // This runs after setOnClickListener, which itself makes the view clickable. Reversing
            // the order would leave the button enabled.
            like.setClickable(false);
            like.setText(R.string.product_like);
            like.setTextColor(mContext.getResources().getColor(R.color.little_white));
        }

        // Starts a service in the package named by a decoded string, passing the int 6, a decoded
        // string and the raw JSON as extras.
        Intent getPic = new Intent(StringDecoder.decode(5750));
        getPic.putExtra(StringDecoder.decode(5751), 6);
        getPic.putExtra(StringDecoder.decode(5752), StringDecoder.decode(5753));
        getPic.putExtra(StringDecoder.decode(5754), jsons);
        getPic.setPackage(StringDecoder.decode(5755));
        this.startService(getPic);


        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        // Opens the big image screen for mCurrentItem under request code 1, like the pager image
        // handlers.
        rl_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // There is no null check on imgList here; the view is hidden below when imgList is
                // null, which keeps this handler from running.
                Intent i = new Intent(V2QueryProductInfoByAccreditCodeActivity.this, V2QueryBigImageActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString(StringDecoder.decode(2550), imgList.get(mCurrentItem).getBigUrl());
                mBundle.putString(StringDecoder.decode(2551), imgList.get(mCurrentItem).getValue());
                mBundle.putString(StringDecoder.decode(2552), jsons);
                mBundle.putInt(StringDecoder.decode(2553), mCurrentItem);
                i.putExtras(mBundle);
                startActivityForResult(i,1);
            }
        });

        // Hidden when there are no images, because the handler above indexes imgList.
        if(imgList == null || imgList.size()==0)
            rl_img.setVisibility(View.GONE);

        // Hides more_like1 only when model is present, differs from one decoded value and equals
        // another.
        if(model != null&&!StringDecoder.decode(5756).equals(model)&&StringDecoder.decode(5757).equals(model))
            more_like1.setVisibility(View.GONE);
    }

    /**
     * Appends a header row and then one row per textList entry to ll_product. It only appends, so
     * a redraw must clear ll_product first, as the scan callback does.
     */
    public void showInfo(){
        ll_product = (LinearLayout) findViewById(R.id.ll_product);
        // Sized textList.size() + 4, but only the first textList.size() slots are filled.
        LinearLayout[] lLayout = new LinearLayout[textList.size()+4];

        LinearLayout lLayoutFrist = new LinearLayout(this);
        lLayoutFrist.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        lLayoutFrist.setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5780)), AndroidUtility.dip2px(
                mContext, StringDecoder.decode(5781)), AndroidUtility.dip2px(mContext, StringDecoder.decode(5782)));
        lLayoutFrist.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsFrist = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsFrist.weight = 1;
        LinearLayout lLayoutFrist1 = new LinearLayout(this);
        lLayoutFrist1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lLayoutFrist1.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout lLayoutFrist2 = new RelativeLayout(this);
        lLayoutFrist2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView ivFrist = new ImageView(this);
        // Header icon: for a null model or one decoded value, isShow 1 gives the real icon and
        // anything else the fake one; a second model value always gives fake; every other model
        // gives real.
        if(model == null || StringDecoder.decode(5783).equals(model)){
            if(responseDto.getIsShow()==1)
                ivFrist.setImageResource(R.drawable.v_status_real);
            else
                ivFrist.setImageResource(R.drawable.v_status_fake);
        }else if(StringDecoder.decode(5784).equals(model)){
            ivFrist.setImageResource(R.drawable.v_status_fake);
        }else{
            ivFrist.setImageResource(R.drawable.v_status_real);
        }
        LinearLayout.LayoutParams paramsFrist1 = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsFrist1.gravity = Gravity.CENTER_VERTICAL;
        ivFrist.setLayoutParams(paramsFrist1);
        lLayoutFrist2.addView(ivFrist);
        lLayoutFrist2.setPadding(0, 0, 0, 0);
        lLayoutFrist.addView(lLayoutFrist2, 0);

        TextView childFrist = new TextView(this);
        childFrist.setText(uaidScanMsg1);
        childFrist.setGravity(Gravity.CENTER_VERTICAL);
        childFrist.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, 5));
        childFrist.setLayoutParams(paramsFrist);
        Log.d(StringDecoder.decode(5785), getResources().getDimensionPixelSize(R.dimen.product_text) + StringDecoder.decode(5786));
        // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        childFrist.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
        TextPaint tp1 = childFrist.getPaint();
        // Bolds the title by setting fake bold on the paint, without needing a bold typeface.
        tp1.setFakeBoldText(true);
        lLayoutFrist1.addView(childFrist, 0);

        TextView childFrist2 = new TextView(this);
        childFrist2.setText(uaidScanMsg2);
        childFrist2.setGravity(Gravity.CENTER_VERTICAL);
        childFrist2.setPadding(0, AndroidUtility.dip2px(mContext, 5), 0, 0);
        childFrist2.setLayoutParams(paramsFrist);
        childFrist2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
        childFrist2.setTextColor(getResources().getColor(R.color.tv_child_shallow));
        lLayoutFrist1.addView(childFrist2, 1);
        lLayoutFrist.addView(lLayoutFrist1, 1);

        // The header row is added before the loop, so it always sits above the text rows.
        ll_product.addView(lLayoutFrist);
        for(int i=0;i<textList.size();i++){
            lLayout[i] = new LinearLayout(this);
            lLayout[i].setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Each row gets its index as view id, from 0 to textList.size() - 1.
            lLayout[i].setId(i);
            lLayout[i].setPadding(0, AndroidUtility.dip2px(mContext, StringDecoder.decode(5787)), AndroidUtility.dip2px(
                    mContext, StringDecoder.decode(5788)), AndroidUtility.dip2px(mContext, StringDecoder.decode(5789)));
            lLayout[i].setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;

            LinearLayout lLayout1 = new LinearLayout(this);
            lLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lLayout1.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout lLayout2 = new RelativeLayout(this);
            lLayout2.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageView iv1 = new ImageView(this);
            // Icons cycle with period 3: rows 0 and 3 get status 1, rows 1 and 4 get status 2,
            // rows 2 and 5 get status 3.
            if(i%3 == 0)
                iv1.setImageResource(R.drawable.v_status_1);
            else if(i%3 == 1)
                iv1.setImageResource(R.drawable.v_status_2);
            else
                iv1.setImageResource(R.drawable.v_status_3);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.product_space), LinearLayout.LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.CENTER_VERTICAL;
            iv1.setLayoutParams(params1);
            lLayout2.addView(iv1);
            // Pushes the row icon down 20 dp inside its container.
            lLayout2.setPadding(0, AndroidUtility.dip2px(mContext, 20), 0, 0);
            lLayout[i].addView(lLayout2, 0);

            TextView child = new TextView(this);
            child.setText(textList.get(i).getKey());
            child.setGravity(Gravity.CENTER_VERTICAL);
            child.setPadding(0, 0, 0, AndroidUtility.dip2px(mContext, 5));
            // The same weighted params object is shared by both text views of the row.
            child.setLayoutParams(params);
            Log.d(StringDecoder.decode(5790), getResources().getDimensionPixelSize(R.dimen.product_text) + StringDecoder.decode(5791));
            child.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            TextPaint tp = child.getPaint();
            tp.setFakeBoldText(true);
            lLayout1.addView(child, 0);

            TextView child2 = new TextView(this);
            child2.setText(textList.get(i).getValue());
            child2.setGravity(Gravity.CENTER_VERTICAL);
            child2.setPadding(0, AndroidUtility.dip2px(mContext, 5), 0, 0);
            child2.setLayoutParams(params);
            child2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.product_text));
            child2.setTextColor(getResources().getColor(R.color.tv_child_shallow));
            lLayout1.addView(child2, 1);

            String web = textList.get(i).getValue();
            // Only values that fully match the URL pattern become tappable; each opens
            // WebViewActivity through ClickListener with its own URL.
            if(IsUrl(web)){
                child2.setOnClickListener(new ClickListener(web));
            }

            lLayout[i].addView(lLayout1, 1);
            ll_product.addView(lLayout[i]);
        }


    }

    /**
     * Recycles the field bitmap when one was set, then asks for garbage collection before the
     * framework teardown; System.gc is only a hint.
     */
    @Override
    protected void onDestroy() {
        if(bm != null)
            bm.recycle();
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; other keys go to the default handling. The back key
        // is consumed, so the default handling doesn't close the screen behind the dialog.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Mirrors the back button in init: result 2 either at once or after the user confirms.
        if (!StringDecoder.decode(5775).equals(username)) {
            setResult(2);
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.sure_exit);
            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which){
                    setResult(2);
                    finish();
                }

            });
            builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        return true;
    }

    /**
     * Reads a bitmap from a file under FileUtils.SDPATH, with the path built from the path field,
     * pic and decoded parts. It falls back to pic_loading when the file is missing or cannot be
     * decoded, so it never returns null.
     */
    public Bitmap readFile(String pic)throws Exception{
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
        File file = new File(FileUtils.SDPATH +StringDecoder.decode(5777)+path+StringDecoder.decode(5778)+pic+StringDecoder.decode(5779));
        // Reads the whole file into a byte array sized to the file length, then decodes it with
        // options supplied by AndroidUtil.setOptions.
        if(file.exists()){
            long len = file.length();
            byte[] bytes = new byte[(int)len];
            BufferedInputStream bf = new BufferedInputStream(new FileInputStream(file));
            bf.read(bytes);
            bf.close();
            BitmapFactory.Options factory = new BitmapFactory.Options();
            factory= AndroidUtil.setOptions(factory);
            bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,factory);
        }else{
            bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
        }
        // decodeByteArray returns null for data it cannot decode; this swaps in the placeholder in
        // that case.
        if(bm == null){
            bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pic_loading);
        }
        return bm;
    }

    /**
     * Registers a fresh receiver for a decoded action each time the screen resumes.
     */
    @Override
    protected void onResume() {
        //广播
        mReceiver=new ProductReceiver();
        IntentFilter intentFilter=new IntentFilter(StringDecoder.decode(5776));
        registerReceiver(mReceiver,intentFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Paired with the registration in onResume; a receiver that is not unregistered would leak
        // past this activity.
        unregisterReceiver(mReceiver);
        super.onPause();
    }

    /**
     * Wires the more icon. The menu is built on each tap, so it reflects the register flag as it
     * stands at that moment.
     */
    public void pupopwindowSet(){
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share always sits at position 0; the registration item sits at position 1 only
                // when the register flag is present and not 1.
                final List<String> menuItems = new ArrayList<String>();
                menuItems.add(getResources().getString(R.string.product_share));

                if(responseDto.getIsRegister() != null && responseDto.getIsRegister() != 1) {
                    menuItems.add(getResources().getString(R.string.registration_lottery_title));
                }

                // The adapter gets one extra item, the log out text, so the popup is given
                // menuItems.size() + 1 rows.
                ProductPopAdapter menuAdapter = new ProductPopAdapter(mContext, menuItems, getResources().getString(R.string.log_out));
                AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener()
                {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id ) {

                        // Dismisses the popup before acting, so it doesn't stay over a newly
                        // opened screen or share dialog.
                        if ((mPopupWindowFirst != null) && (mPopupWindowFirst.isShowing())) {
                            mPopupWindowFirst.dismiss();
                        }
                        switch (position) {
                            case 0:
                                String productName = StringDecoder.decode(2017);
                                String productDesc = StringDecoder.decode(2018);
                                String productUrl = StringDecoder.decode(2019);
                                String productImg = StringDecoder.decode(2020);

                                // Each share field starts from a decoded default and is replaced
                                // only by a non-null value from the response.
                                if(responseDto.getSocialImgTxt() != null)
                                    productName = responseDto.getSocialImgTxt();
                                if(responseDto.getSocialImgDesc() != null)
                                    productDesc = responseDto.getSocialImgDesc();
                                if(responseDto.getSocialImgUrl() != null)
                                    productUrl = responseDto.getSocialImgUrl();
                                if(responseDto.getSocialImg() != null)
                                    productImg = responseDto.getSocialImg();

                                AndroidShare as=new AndroidShare(V2QueryProductInfoByAccreditCodeActivity.this, productName, productImg, productDesc, productUrl);
                                as.show();
                                break;
                            case 1:
                                // Flag 3 opens registration under request code 28. Any other flag
                                // shows the done toast, for example 0 after a successful
                                // registration.
                                if (responseDto.getIsRegister() == 3) {
                                    Intent intent = new Intent(mContext, RegistrationLotteryActivity.class);
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString(StringDecoder.decode(2016), responseDto.getUaid());
                                    intent.putExtras(mBundle);
                                    startActivityForResult(intent,28);
                                } else {
                                    AndroidUtil.showToastMessage(mContext, R.string.registration_lottery_done);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
                mPopupWindowFirst = PopWindowUtils.showListPopWindow(mContext, R.layout.pop_list_layout, v, menuItemClickListener, menuAdapter, menuItems.size() + 1, 0, 0, 60);
            }
        });
    }

    /**
     * Dispatches on the request codes used by this screen: 1 big image, 20 gift type, 23 scanner,
     * 28 registration.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        switch (requestCode) {
            // Translates the big image result for this screen's caller: RESULT_OK (-1) becomes 2,
            // 1 stays 1, and 2 becomes RESULT_OK. Any other code leaves this screen open.
            case 1:
                if(resultCode == RESULT_OK){
                    setResult(2);
                    finish();
                }else if(resultCode == 1){
                    setResult(1);
                    finish();
                }else if(resultCode == 2){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case 20:
                // After a gift is chosen the action button becomes the dimmed, non-clickable like
                // label.
                if(resultCode == RESULT_OK){
                    like.setText(R.string.product_like);
                    like.setTextColor(mContext.getResources().getColor(R.color.little_white));
                    like.setClickable(false);
                }
                break;
            case 23:
                if(resultCode == RESULT_OK) {
                    String scanUaid = DEFAULT_SCAN_UAID;
                    // A missing extra leaves scanUaid at DEFAULT_SCAN_UAID, and the check task
                    // still runs with it.
                    String url = data.getStringExtra(SCAN_RESULT_KEY);
                    if(url != null) {
                        try {
                            // Blank texts and texts without either prefix skip the parse and keep
                            // the default id.
                            if(!EMPTY_URL.equals(url.trim()) && (url.contains(QR_DO_URL_PREFIX) || url.contains(QR_URL_PREFIX))) {
                                String productType = DEFAULT_PRODUCT_TYPE;
                                // Both accepted prefixes contain '?', so indexOf finds one. For
                                // example, text ending in q.do?u=ABC&x=1 leaves u=ABC&x=1, which
                                // splits into u=ABC and x=1.
                                String tempStr = url.substring(url.indexOf(QUERY_SEPARATOR) + 1);
                                String[] arrayParam = tempStr.split(AMPERSAND_SEPARATOR);
                                if(arrayParam != null && arrayParam.length > 0) {
                                    // Takes what follows the first '=' in the first pair, giving
                                    // ABC in the example. A pair with no '=' gives indexOf -1, so
                                    // the whole pair is taken.
                                    productType = arrayParam[0].substring(arrayParam[0].indexOf(EQUALS_SEPARATOR) + 1);
                                }
                                // A blank result keeps the default id.
                                if(productType != null && !EMPTY_PRODUCT_TYPE.equals(productType.trim())) {
                                    scanUaid = productType;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any exception during the parse sends ERROR_SCAN_UAID to the task
                            // instead.
                            scanUaid = ERROR_SCAN_UAID;
                        }
                    }
                    // Checks the scanned id against this product's uaid and query uuid for the
                    // saved user; the callback receives the reply as a JSON string.
                    final AccreditUaidByAuthCodeAsynchTask authUaidByAuthCodeTask = new AccreditUaidByAuthCodeAsynchTask(mContext, username,responseDto.getUaid(),responseDto.getQueryUuid(),scanUaid);
                    authUaidByAuthCodeTask.setCallBack(new AccreditUaidByAuthCodeAsynchTask.CallBack() {
                        @Override
                        public void setStr(String decodeStr) {
                            // fastjson gives null for an empty reply, which the first branch below
                            // handles.
                            AccreditUaidByAuthCodeResponseDto accreditUaidByAuthCodeResponseDto = JSON.parseObject(decodeStr,AccreditUaidByAuthCodeResponseDto.class);
                            // Only errCode 210001 takes the verified path. Any other code just
                            // shows the server message, and an empty reply the general failure.
                            if(accreditUaidByAuthCodeResponseDto == null){
                                AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                            }else if(accreditUaidByAuthCodeResponseDto.getErrCode() != 210001){
                                AndroidUtil.showToastMessage(mContext, accreditUaidByAuthCodeResponseDto.getErrMsg());
                            }else{
                                AndroidUtil.showToastMessage(mContext, accreditUaidByAuthCodeResponseDto.getErrMsg());
                                // A user not matching the decoded constant gets a working gift
                                // button; the other user gets a disabled verified label.
                                if(!StringDecoder.decode(10567).equals(username)) {
                                    like.setText(R.string.history_gift);
                                    // setOnClickListener makes the view clickable again, undoing
                                    // any setClickable(false) made in init.
                                    like.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(mContext, V2GiftTypeActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString(StringDecoder.decode(293), responseDto.getUaid());
                                            bundle.putString(StringDecoder.decode(294), responseDto.getQueryUuid());
                                            intent.putExtras(bundle);
                                            startActivityForResult(intent, 20);
                                        }
                                    });
                                }else {
                                    like.setClickable(false);
                                    like.setText(R.string.product_had_verify);
                                    like.setTextColor(mContext.getResources().getColor(R.color.little_white));
                                }
                                // The new header texts come from the check reply; showInfo reads
                                // these fields when it redraws.
                                uaidScanMsg1 = accreditUaidByAuthCodeResponseDto.getUaidScanMsg1();
                                uaidScanMsg2 = accreditUaidByAuthCodeResponseDto.getUaidScanMsg2();
                                // Copied into responseDto so the popup menu built on the next tap
                                // shows the new flag; a flag of 3 prompts registration at once.
                                responseDto.setIsRegister(accreditUaidByAuthCodeResponseDto.getIsRegister());
                                if(accreditUaidByAuthCodeResponseDto.getIsRegister() == 3) {
                                    dialogToRegister();
                                }
                                // Cleared first because showInfo only appends; without this the
                                // header and rows would appear twice.
                                ll_product.removeAllViews();
                                showInfo();
                            }
                        }
                    });
                    authUaidByAuthCodeTask.execute();
                }
                break;
            case 28:
                // Setting the flag to 0 keeps the menu item visible, since 0 is not 1, but tapping
                // it then shows the done toast.
                if (resultCode == RESULT_OK) {
                    responseDto.setIsRegister(0);
                    dialogToRegisterSuccess();
                }
                break;
        }
    }

    /**
     * Confirms a finished registration with a single OK button that only dismisses the dialog.
     */
    private void dialogToRegisterSuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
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
     * Uses matches(), so the whole value must fit the decoded pattern, not just a part of it; the
     * pattern is compiled again on each call.
     */
    public static boolean IsUrl(String str){
        String regex = StringDecoder.decode(5744);
        return match(regex, str);
    }
    private static boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
    /**
     * Holds one URL per row so each tappable value opens its own page.
     */
    class ClickListener implements View.OnClickListener{

        private String web;
        public ClickListener(String web){
            this.web = web;
        }

        @Override
        public void onClick(View view) {
            // Opens WebViewActivity with the URL and a second decoded extra; it uses
            // startActivity, so no result comes back here.
            Intent intent = new Intent(V2QueryProductInfoByAccreditCodeActivity.this, WebViewActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString(StringDecoder.decode(2917), web);
            mBundle.putString(StringDecoder.decode(2918), StringDecoder.decode(2919));
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    /**
     * Handles the broadcast registered in onResume by rebuilding the pager pages.
     */
    public class ProductReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent){
            // The int extra, 0 when absent, is only logged.
            int pic = intent.getIntExtra(StringDecoder.decode(9732), 0);
            Log.d(StringDecoder.decode(9733), StringDecoder.decode(9734) + pic);

            // POSITION_NONE in the adapter makes this notify recreate every page from the rebuilt
            // items.
            initAllItems();
            pager.getAdapter().notifyDataSetChanged();

            // The rebuilt items are new views with no handlers, so the big image click handlers
            // are attached again here.
            for(int i=0; i<items.size(); i++){
                items.get(i).findViewById(R.id.tuijian_header_img).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Log.d(StringDecoder.decode(3806), StringDecoder.decode(3807));
                        if(imgList != null && imgList.size() != 0) {
                            Intent i = new Intent(V2QueryProductInfoByAccreditCodeActivity.this, V2QueryBigImageActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString(StringDecoder.decode(3808), imgList.get(mCurrentItem).getBigUrl());
                            mBundle.putString(StringDecoder.decode(3809), imgList.get(mCurrentItem).getValue());
                            mBundle.putString(StringDecoder.decode(3810), jsons);
                            mBundle.putInt(StringDecoder.decode(3811), mCurrentItem);
                            i.putExtras(mBundle);
                            startActivityForResult(i,1);
                        }
                    }
                });
            }
        }
    }
}
