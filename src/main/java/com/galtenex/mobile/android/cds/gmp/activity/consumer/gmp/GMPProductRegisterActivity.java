/*
 * A product registration screen: the user photographs the product with the camera app, picks a
 * purchase date no later than today, may type a remark, and submits. onClick starts the camera
 * with a new file under the public Pictures directory. onActivityResult shows the image through
 * Glide and sets hasPhoto, which checkParams requires before submitting. Submitting runs
 * UploadAsynchTask, which uploads the photo off the UI thread, reads back an image reference and
 * on success chains into productRegisterAsynchTask. That task sends the encoded uaid, image, date
 * and remark and finishes with RESULT_OK; the progress dialog opened before the upload is closed
 * either on upload failure or by the encode task's doSomething callback.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galtenex.mobile.android.cds.gmp.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.gmp.content.model.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPProductRegisterReqDto;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.Bimp;
import com.galtenex.mobile.android.cds.smf.utils.BitmapUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.Utility;

import decoder.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * description: GMP-产品信息页面
 */
@SuppressWarnings("unused")
public class GMPProductRegisterActivity extends Base1Activity {

    /**
     * Its clickable state and background are switched by the cb_agree branch of onClick; the
     * submit flow runs from the btn_product_register branch.
     */
    private Button btn_product_register;

    /**
     * Placeholder area that is hidden once a camera or crop result has been shown in iv_photo.
     */
    private LinearLayout ll_photo;

    private TextView tv_title;
    /**
     * 是否同意法律文件
     */
    private CheckBox cb_agree;

    /**
     * 查看法律文书
     */
    private TextView tv_agree_detail;

    /**
     * 保修卡解释
     */
    private EditText et_interpretation;

    /**
     * 购买日期
     */
    private TextView tv_date;

    /**
     * 重新拍摄
     */
    private Button btn_rephotograph_photo;


    /**
     * Names used by hidePicker: the resource type and package for finding the system day spinner
     * on API 21 and above, and private DatePicker field names read by reflection on older
     * versions.
     */
    public static final String RESOURCE_ID_TYPE = "id";
    public static final String DAY_SPINNER_FIELD = "mDaySpinner";
    public static final String YEAR_SPINNER_FIELD = "mYearSpinner";
    public static final String MONTH_SPINNER_FIELD = "mMonthSpinner";
    public static final String YEAR_PICKER_FIELD = "mYearPicker";
    public static final String PACKAGE_ANDROID = "android";
    public static final String DAY_RESOURCE_NAME = "day";
    public static final String MONTH_PICKER_FIELD = "mMonthPicker";
    public static final String DAY_PICKER_FIELD = "mDayPicker";

    static {
        // Runs once when the class is initialised, which is before any instance field initializer
        // below calls StringDecoder.decode.
        StringDecoder.register(GMPProductRegisterActivity.class, 25);
    }

    /**
     * File the camera app is asked to write to; replaced on every camera launch, then read by the
     * PHOTO result branch and by uploadPhoto.
     */
    private File photoFileTemp = null;

    private File photoFile = null;
    /**
     * Request code passed to startActivityForResult for the camera and matched in
     * onActivityResult.
     */
    private final int PHOTO = 1;
    private ImageView iv_photo;
    /**
     * Request code whose result onActivityResult treats as a cropped image read from photoUri.
     */
    private final int PHOTO_ZOOM = 4;
    private Uri photoUri;
    private String photoName = StringDecoder.decode(3626);
    private String temporaryPath = StringDecoder.decode(3627);
    /**
     * Becomes true only after a camera or crop result has been shown; it gates the photo tap in
     * onClick and makes checkParams pass.
     */
    private boolean hasPhoto = false;
    private String img = StringDecoder.decode(3628);
    /**
     * Replaced in onCreate when the launching intent carries extras, and sent as the request's
     * uaid.
     */
    private String uaid = StringDecoder.decode(3629);

    /**
     * One format shared by the default date text, the parse that seeds the date dialog and the
     * default submission date; if the text written by onDateSet does not parse with it, the dialog
     * opens on today instead.
     */
    public SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(3630));

    /**
     * Handed to WebViewActivity when the legal document link is tapped.
     */
    public String limitedLiabilityWarranty = StringDecoder.decode(3631);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gmp_product_register);
        Bundle bundle = getIntent().getExtras();
        // Without extras, uaid keeps its initial value.
        if (bundle != null) {
            uaid = bundle.getString(StringDecoder.decode(3650));
        }
        // init looks views up by id, so it has to run after setContentView.
        init();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above a missing runtime permission only triggers
            // AndroidUtil.writeAlert; the screen still loads and its buttons still work.
            if (mActivity.checkSelfPermission(StringDecoder.decode(3651)) != PackageManager.PERMISSION_GRANTED) {
                AndroidUtil.writeAlert(mContext);
            }
        }

    }


    @SuppressLint("SimpleDateFormat")
    private void init() {
        tv_title = (TextView) $(R.id.tv_head);
        tv_title.setText(R.string.title_gmp_product_register);
        et_interpretation = (EditText) $(R.id.et_interpretation);

        tv_date = (TextView) $(R.id.tv_date);
        // Starts the date at today, so submitting without opening the picker still sends a date.
        tv_date.setText(formatDate.format(new Date()));
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // getCurrentFocus can return null when nothing has focus; the resulting exception
                // is caught and the dialog still opens.
                try {
                    /**
                     * 隐藏系统键盘
                     */
                    InputMethodManager im = (InputMethodManager) getSystemService(StringDecoder.decode(870));
                    im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /**
                 * 在选择生产日期的时候,设置dialog的最大日期为当前时间
                 */
                Calendar calendar = Calendar.getInstance();
                // Seeds the dialog with the date already shown, so reopening starts on the last
                // choice; on ParseException the calendar stays at now.
                try {
                    java.util.Date date = formatDate.parse(tv_date.getText().toString().trim());
                    calendar.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                MyDatePickDialog datePickerDialog = new MyDatePickDialog(mContext, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero based, so picking March arrives as 2 and is written
                        // as 3.
                        tv_date.setText(year + StringDecoder.decode(10445) + (monthOfYear + 1)
                                + StringDecoder.decode(10446) + dayOfMonth);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                // Caps the selectable date at the current moment, so future purchase dates cannot
                // be picked.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
            }
        });
        tv_agree_detail = (TextView) $(R.id.tv_agree_detail);
        // This link and both buttons are dispatched by the activity's own onClick switch.
        tv_agree_detail.setOnClickListener(this);
        ll_photo = (LinearLayout) $(R.id.ll_photo);
        btn_rephotograph_photo = (Button) $(R.id.btn_rephotograph_photo);
        btn_rephotograph_photo.setOnClickListener(this);

        btn_product_register = (Button) $(R.id.btn_product_register);
        btn_product_register.setOnClickListener(this);
        iv_photo = (ImageView) $(R.id.iv_photo);
        iv_photo.setOnClickListener(this);

    }

    /**
     * description:隐藏datePicker中的日选择
     */
    public static void hidePicker(DatePicker picker) {
        // On API 21 and above it looks up the system day spinner by resource name and hides it,
        // returning with no reflection whether or not it was found. On 14 to 20 it reads the
        // private spinner fields, below 14 the private picker fields, hides the day view and keeps
        // month and year visible; a missing field is logged and nothing is hidden.
        Field fd = null;
        Field fm = null;
        Field fy = null;

        Class<?> c = picker.getClass();
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // 获取DatePicker中的day信息  21以上
                int daySpinnerId = Resources.getSystem().getIdentifier(DAY_RESOURCE_NAME,
                        RESOURCE_ID_TYPE, PACKAGE_ANDROID);
                // getIdentifier returns 0 when no such resource exists, in which case nothing is
                // hidden.
                if (daySpinnerId != 0) {
                    View daySpinner = picker.findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        // 设置Day间距不可见,这样就不会显示
                        daySpinner.setVisibility(View.GONE);
                        return;
                    }
                }
                return;
            } else if (Build.VERSION.SDK_INT >= 14) {
                fd = c.getDeclaredField(DAY_SPINNER_FIELD);
                fm = c.getDeclaredField(MONTH_SPINNER_FIELD);
                fy = c.getDeclaredField(YEAR_SPINNER_FIELD);
            } else {
                fd = c.getDeclaredField(DAY_PICKER_FIELD);
                fm = c.getDeclaredField(MONTH_PICKER_FIELD);
                fy = c.getDeclaredField(YEAR_PICKER_FIELD);
            }

            fd.setAccessible(true);
            fm.setAccessible(true);
            fy.setAccessible(true);

            View vd = (View) fd.get(picker);
            View vm = (View) fm.get(picker);
            View vy = (View) fy.get(picker);

            // 设置Day间距不可见,这样就不会显示
            vd.setVisibility(View.GONE);
            vm.setVisibility(View.VISIBLE);
            vy.setVisibility(View.VISIBLE);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                // Tapping the image opens the camera only before the first photo; after that only
                // the rephotograph button launches it.
                if (!hasPhoto) {
                    try {
                        File picFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + StringDecoder.decode(3646));
                        if (!picFile.exists()) {
                            picFile.mkdirs();
                        }
                        // Each launch gets a name from the current time, so a retake writes a new
                        // file instead of overwriting the previous one.
                        photoFileTemp = new File(picFile, GMPProductRegisterActivity.this.getPhotoFileName());
                        Intent intent = getTakePickIntent(photoFileTemp);
                        // The outcome arrives in onActivityResult under PHOTO.
                        GMPProductRegisterActivity.this.startActivityForResult(intent, PHOTO);

                    } catch (ActivityNotFoundException e) {
                        // Thrown when no app handles the camera intent; it is only logged and the
                        // screen is unchanged.
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.btn_rephotograph_photo:
                // Unlike the image tap, this launches the camera regardless of hasPhoto.
                try {
                    File picFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + StringDecoder.decode(3647));
                    if (!picFile.exists()) {
                        picFile.mkdirs();
                    }
                    photoFileTemp = new File(picFile, GMPProductRegisterActivity.this.getPhotoFileName());
                    Intent intent = getTakePickIntent(photoFileTemp);
                    GMPProductRegisterActivity.this.startActivityForResult(intent, PHOTO);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.cb_agree:
                // Checking makes the register button clickable and unchecking makes it
                // unclickable, each with its own background drawable.
                if (cb_agree.isChecked()) {
                    btn_product_register.setBackground(getResources().getDrawable(R.drawable.btn_schaeffler_gray));
                    btn_product_register.setClickable(true);

                } else {
                    btn_product_register.setBackground(getResources().getDrawable(R.drawable.btn_schaeffler_register));
                    btn_product_register.setClickable(false);
                }
                break;
            case R.id.tv_agree_detail:
                // Opens WebViewActivity with the warranty document and a title under two bundle
                // keys.
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(3648), limitedLiabilityWarranty);
                bundle.putString(StringDecoder.decode(3649), getString(R.string.title_agree_detail));
                ActivityUtils.startActivity(mContext, WebViewActivity.class, bundle);
                break;
            case R.id.btn_product_register:
                final String date = tv_date.getText().toString().trim();
                // Falls back to today formatted with formatDate, and is replaced by the shown date
                // whenever that text is non-empty.
                String dateLong = formatDate.format(new Date());


                // Without a photo checkParams shows a toast and nothing is uploaded.
                if (checkParams()) {
                    if (!TextUtils.isEmpty(date)) {
                        dateLong = date;
                    }
                    /**
                     * 上传图片
                     */
                    UploadAsynchTask uploadTask = new UploadAsynchTask(dateLong);
                    uploadTask.execute();

                }
                break;


            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Forwards result codes 11 and 12 from request 12 to this activity's caller and
            // closes; any other result code is ignored.
            case 12:
                if (resultCode == 11) {
                    setResult(11);
                    finish();
                } else if (resultCode == 12) {
                    setResult(12);
                    finish();
                }
                break;
            case PHOTO:

                if (resultCode == RESULT_OK) {
                    try {
                        // Loads the camera's file with memory and disk caches off, so the image is
                        // read fresh from the file.
                        Glide.with(this).load(photoFileTemp).centerCrop().skipMemoryCache(true).diskCacheStrategy
                                (DiskCacheStrategy
                                        .NONE).into(iv_photo);
                        // Only after a successful load: the placeholder is hidden and the retake
                        // button shown.
                        hasPhoto = true;
                        ll_photo.setVisibility(View.GONE);
                        btn_rephotograph_photo.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case PHOTO_ZOOM:
                if (resultCode == RESULT_OK) {
                    // Decodes the bitmap at photoUri, saves it as photoName under temporaryPath
                    // via getImageToView, then shows the saved file; a null data intent leaves the
                    // screen unchanged.
                    if (data != null) {

                        try {
                            Bitmap carPic = BitmapUtil.getBitmapFromUri(photoUri, mContext);
                            getImageToView(carPic, photoName);
                            File carFile = new File(FileUtils.SDPATH + StringDecoder.decode(3644) + temporaryPath
                                    + StringDecoder.decode(3645) + photoName);

                            Glide.with(this).load(carFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_photo);
                            hasPhoto = true;
                            ll_photo.setVisibility(View.GONE);
                            btn_rephotograph_photo.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;


            default:
                break;
        }
    }

    //将图片保存到本地文件
    private void getImageToView(Bitmap photo, String fileName) throws Exception {

        // Any existing entry at the target path, whether file or directory, is removed first so
        // FileOutputStream can create a plain file there.
        File file = new File(FileUtils.SDPATH + StringDecoder.decode(3632) + temporaryPath
                + StringDecoder.decode(3633) + fileName);
        if (file.exists()) {
            if (file.isDirectory()) {
                FileUtils.deleteDirectory(file);
            } else {
                FileUtils.forceDelete(file);
            }
        }
        // 创建文件夹
        File file1 = new File(FileUtils.SDPATH + StringDecoder.decode(3634) + temporaryPath);
        if (!file1.exists()) {
            file1.mkdir();
        }
        FileOutputStream fos = new FileOutputStream(file);
        // PNG is lossless, so Bitmap.compress ignores the quality value of 90 here.
        photo.compress(Bitmap.CompressFormat.PNG, 90, fos);
        fos.flush();
        fos.close();
    }

    /**
     * description:按当前时间生成拍照照片的名称
     */
    private String getPhotoFileName() {
        // Builds the name from the current time through a pattern and appends a fixed suffix.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(3635));
        return dateFormat.format(date) + StringDecoder.decode(3636);
    }

    public Intent getTakePickIntent(File f) {
        Intent intent;
        // From API 24 a file URI may not be passed to another app, so a FileProvider content URI
        // is used; older versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent = new Intent(StringDecoder.decode(3639), null);
            Uri uri = FileProvider.getUriForFile(mContext, StringDecoder.decode(3640), f);
            intent.putExtra(StringDecoder.decode(3641), uri);

        } else {
            intent = new Intent(StringDecoder.decode(3642), null);
            Uri u = Uri.fromFile(f);
            intent.putExtra(StringDecoder.decode(3643), u);
        }
        return intent;
    }

    public void startPhotoZoom(Uri uri, Uri imageUri, int RESULT_REQUEST_CODE) {

        Intent intent = new Intent(StringDecoder.decode(3659));
        // On API 24 and above the receiving app is granted read access so it can open a content
        // URI.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(uri, StringDecoder.decode(3660));
        intent.putExtra(StringDecoder.decode(3661), StringDecoder.decode(3662));
        intent.putExtra(StringDecoder.decode(3663), 492);
        intent.putExtra(StringDecoder.decode(3664), 291);
        intent.putExtra(StringDecoder.decode(3665), 984);
        intent.putExtra(StringDecoder.decode(3666), 582);
        intent.putExtra(StringDecoder.decode(3667), false);

        // The result is written to imageUri and reported back under RESULT_REQUEST_CODE.
        intent.putExtra(StringDecoder.decode(3668), imageUri);

        intent.putExtra(StringDecoder.decode(3669), Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(StringDecoder.decode(3670), true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    private boolean checkParams() {
        // Returns true only when hasPhoto is set; otherwise it shows a toast and returns false.
        boolean falg = false;
        if (!hasPhoto) {
            AndroidUtil.showToastMessage(mContext, R.string.tv_product_photo);
        } else {
            falg = true;
        }

        return falg;
    }


    /**
     * 上传压缩后的照片，返回服务器响应
     */
    public String uploadPhoto(String fileName) {
        // Stays at its initial value if openUrl throws, which UploadAsynchTask then treats as a
        // failed upload.
        String result = StringDecoder.decode(3671);
        String path = FileUtils.SDPATH + StringDecoder.decode(3672) + temporaryPath + StringDecoder.decode(3673) + fileName;
        String urls = AndroidUtil.apiBuild(mContext, StringDecoder.decode(3674));
        try {
            // Runs on the background thread of UploadAsynchTask; the bytes sent come from
            // Bimp.revitionImageSize applied to photoFileTemp, the last camera file.
            result = Utility.openUrl(mContext, urls, StringDecoder.decode(3675), username, Bimp.revitionImageSize(photoFileTemp.getAbsolutePath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param img
     * @param dateLong description:添加产品
     */
    private void productRegisterAsynchTask(final String img, final String dateLong) {
        String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(3637));
        final GMPProductRegisterReqDto dto = new GMPProductRegisterReqDto();
        // The request DTO is first filled by AndroidUtil.setData, then the screen's own fields are
        // set on the object it returns.
        GMPProductRegisterReqDto gmpProductRegisterReqDto = AndroidUtil.setData(dto);
        gmpProductRegisterReqDto.setUaid(uaid);
        gmpProductRegisterReqDto.setProdImage(img);
        gmpProductRegisterReqDto.setRegDate(dateLong);
        gmpProductRegisterReqDto.setRemark((et_interpretation.getText().toString().trim()));

        String json = JSON.toJSONString(gmpProductRegisterReqDto);
        final long starTime = System.currentTimeMillis();
        // The same random string is given to the encode task and later used to decode the response
        // data, so both sides must share this one value.
        final String randomStr = AndroidUtil.getN();

        //加密类
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, json, StringDecoder.decode(3638), api, randomStr, false);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String response) {
                Log.d(StringDecoder.decode(878), response);
                Log.d(StringDecoder.decode(879), (System.currentTimeMillis() - starTime) + StringDecoder.decode(880));
                try {
                    ResponseBasicEncodeDto res = JSON.parseObject(response, ResponseBasicEncodeDto.class);
                    // On the success code the decoded data is returned to the caller as an extra
                    // with RESULT_OK and the activity finishes; any other code only shows the
                    // server message.
                    if (StringDecoder.decode(881).equals(res.getCode())) {
                        final String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);

                        AndroidUtil.showToastMessage(mContext, res.getMessage());
                        Intent intent = new Intent();
                        intent.putExtra(StringDecoder.decode(882), decodeStr);
                        GMPProductRegisterActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        AndroidUtil.showToastMessage(mContext, res.getMessage());
                    }

                } catch (Exception e) {
                    AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                }
            }

            @Override
            public void setErr() {

            }

            @Override
            public void doSomething() {
                // Closes the progress dialog that UploadAsynchTask.onPreExecute opened.
                pdHelper.cancleDialog();
            }
        });
        task.execute();
    }

    /**
     * 异步AsyncTask类,用于上传图片
     */
    private class UploadAsynchTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Initial response kept when uploadPhoto returns nothing new; doInBackground compares the
         * response with a marker string before parsing it.
         */
        private String response = StringDecoder.decode(9477);
        public String img = StringDecoder.decode(9478);
        public ResponseBasicDto responseDto;
        public String dateLong;

        public UploadAsynchTask(String dateLong) {
            this.dateLong = dateLong;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // -1 means failure; the result becomes 0 only when parsing succeeds and the returned
            // code matches.
            int result = -1;
            try {
                long starTime = System.currentTimeMillis();
                response = uploadPhoto(photoName);
                Log.d(StringDecoder.decode(9479), (System.currentTimeMillis() - starTime) + StringDecoder.decode(9480));
                Log.d(StringDecoder.decode(9481), StringDecoder.decode(9482) + response);
                if (!StringDecoder.decode(9483).equals(response)) {
                    String code = JSON.parseObject(response).get(StringDecoder.decode(9484)).toString();
                    // Takes the first element of an array field as the image reference; an empty
                    // array or unexpected JSON throws, is caught, and leaves the result at -1.
                    img = JSON.parseArray(JSON.parseObject(response).getString(StringDecoder.decode(9485))).get(0).toString();
                    if (StringDecoder.decode(9486).equals(code)) {
                        result = 0;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.d(TAG, StringDecoder.decode(9487) + result + StringDecoder.decode(9488));
            if (result == 0) {
                // Runs on the UI thread and starts the registration request, whose callback closes
                // the dialog.
                productRegisterAsynchTask(img, dateLong);
            } else {
                // The registration step will not run, so the dialog is closed here.
                pdHelper.cancleDialog();
                AndroidUtil.showToastMessage(mContext, R.string.fail_upload);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the upload starts and left open through the
            // registration request.
            pdHelper.showDialog(mContext, getString(R.string.loadingmsg));
        }

    }

    /**
     * A DatePickerDialog whose onDateChanged and onStop are overridden with empty bodies, so the
     * base class's handling of those two events does not run; the listener passed to the
     * constructor is handed on unchanged.
     */
    public static class MyDatePickDialog extends DatePickerDialog {

        public MyDatePickDialog(Context context, OnDateSetListener callBack, int year,
                                int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        }

        public MyDatePickDialog(Context context, int theme, OnDateSetListener callBack,
                                int year, int monthOfYear, int dayOfMonth) {
            super(context, theme, callBack, year, monthOfYear, dayOfMonth);

        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {

        }

        @Override
        protected void onStop() {
        }
    }

    @Override
    public void setSkin() {

        super.setSkin();


        //设置skin
        try {

            // When the saved skin setting differs from the marker value, both buttons take the
            // saved colour string; otherwise both use the main_red resource.
            if (!StringDecoder.decode(3652).equals(preferenceHelper.getSavedData(StringDecoder.decode(3653), StringDecoder.decode(3654)))) {


                String main_red = preferenceHelper.getSavedData(StringDecoder.decode(3655), StringDecoder.decode(3656));

                Log.d(StringDecoder.decode(3657), main_red + StringDecoder.decode(3658));
                // Color.parseColor throws on a malformed string; the catch below then leaves the
                // button backgrounds unchanged.
                btn_product_register.setBackgroundColor(Color.parseColor(main_red));
                btn_rephotograph_photo.setBackgroundColor(Color.parseColor(main_red));

            } else {
                btn_product_register.setBackgroundColor(getResources().getColor(R.color.main_red));
                btn_rephotograph_photo.setBackgroundColor(getResources().getColor(R.color.main_red));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
