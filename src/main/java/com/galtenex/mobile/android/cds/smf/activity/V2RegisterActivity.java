/*
 * Drives a registration form where the user fills in account fields, requests an email
 * verification code and then submits the registration. A code request sends a MailReqDto through
 * BaseEncodeAsynchTask. On success, the response data is decoded with the same per-request N into
 * the ticket field, and the code button is swapped for a two-minute MyCount countdown. getUserInfo
 * later sends that ticket as tkId, so a code request is expected before registering. Submitting
 * runs checkRegister and then registerAsynchTask, and a successful registration hands the login
 * name and password back to the caller through setResult(1, ...) before finishing.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.adapter.PopAdapter;
import com.galtenex.mobile.android.cds.smf.content.smf.login.MailReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.RegisterUserReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.utils.PopWindowUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.DateTimePickDialogUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
注册，获取邮箱验证码，重新获取（两分钟之内获取无效），注册成功后返回注册用户名与密码
 */
public class V2RegisterActivity extends Base1Activity {

    // 注册接口
    public static final String CUSTOMER_API_PATH = "/apiSimone/user/customer";
    /**
     * Appended to the numeric sexType when the sex value is put into the registration request.
     */
    public static final String SEX_SUFFIX = "";
    public static final String REGISTER_TAG = "";
    public static String getCode;

    static {
        StringDecoder.init(V2RegisterActivity.class, 78);
        getCode = null;
    }

    /**
     * Countdown started after a successful code request; onDestroy cancels it so its callbacks
     * stop updating the views once the screen is gone.
     */
    public MyCount mc;

    private ProgressDialogHelper pdHelper;

    private String response = StringDecoder.decode(10409);
    private Context mContext;

    private String getName;

    private String getpwd;

    private String getpwdComfirm;
    private String getemail;
    private String gettelphone;
    private String getAge;
    private String getSex;
    private EditText userName, password, pwdagain;
    private EditText code;
    private EditText telphone;
    private EditText email;
    private EditText nickname;
    private EditText age;
    private Button okBtn;
    private Button vc_shuaixi;
    private TextView tv_head;
    private ImageView back;
    private TextView tv_sex, tv_age;
    private ImageView iv_age_delect;
    private RelativeLayout rl_sex, rl_age;
    private PopupWindow agePopupWindow, sexPopupWindow;
    private List<String> sexList = new ArrayList<String>();
    private List<String> ageList = new ArrayList<String>();
    private int ageType = 0;
    /**
     * Index of the chosen entry in sexList, 0 to 2 after a pick; it stays 0 until the user picks
     * from the popup.
     */
    private int sexType = 0;
    /**
     * Formats the current date used as the picker's starting value when tv_age does not hold an
     * earlier choice.
     */
    private SimpleDateFormat formatDate = new SimpleDateFormat(StringDecoder.decode(10410));
    private String initDateTime = StringDecoder.decode(10411);

    /**
     * Replaced by the decoded data of a successful code request and sent as tkId on registration;
     * without such a request it keeps its initial value.
     */
    private String ticket = StringDecoder.decode(10412);
    private PreferenceHelper preferenceHelper = null;
    private SharedPreferences settings;
    private Button btn_code;
    private TextView tv_code;
    private Button cancleBtn;
    private Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v_register);
        pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(this);
        okBtn = (Button) findViewById(R.id.ok);
        userName = (EditText) this.findViewById(R.id.reg_username);
        password = (EditText) this.findViewById(R.id.reg_password);
        email = (EditText) this.findViewById(R.id.reg_eamil);
        telphone = (EditText) this.findViewById(R.id.reg_telphone);
        pwdagain = (EditText) this.findViewById(R.id.reg_password_again);
        code = (EditText) this.findViewById(R.id.code);
        nickname = (EditText) this.findViewById(R.id.reg_nickname);
        tv_sex = (TextView) this.findViewById(R.id.tv_sex);
        tv_age = (TextView) this.findViewById(R.id.tv_age);
        iv_age_delect = (ImageView) this.findViewById(R.id.iv_age_delect);
        // The delete icon resets tv_age to a fixed decoded string instead of a picked date.
        iv_age_delect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tv_age.setText(StringDecoder.decode(8262));
            }
        });

        // The picked popup position becomes sexType, so positions 0, 1 and 2 map to these three
        // entries in exactly this order.
        sexList.add(getString(R.string.item_secrecy));
        sexList.add(getString(R.string.item_man));
        sexList.add(getString(R.string.item_lady));

        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any open keyboard before showing the list; a null service is simply
                // skipped.
                InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(8060));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                PopAdapter langAdapter = new PopAdapter(mContext, sexList);
                AdapterView.OnItemClickListener langOnItemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The popup is stored in sexPopupWindow below; this listener only runs on
                        // an item click, by which time that field holds the popup being shown.
                        if (sexPopupWindow != null && sexPopupWindow.isShowing()) {
                            sexPopupWindow.dismiss();
                        }
                        tv_sex.setText(sexList.get(position));
                        sexType = position;
                    }
                };

                sexPopupWindow = PopWindowUtils.showListPopWindow(mContext, R.layout.pop_list_layout,
                        v, langOnItemClickListener, langAdapter,
                        sexList.size() + 1, 0, 1, 0);
            }
        });

        ageList.add(getString(R.string.item_secrecy));
        ageList.add(getString(R.string.item_age10));
        ageList.add(getString(R.string.item_age20));
        ageList.add(getString(R.string.item_age30));
        ageList.add(getString(R.string.item_age40));
        ageList.add(getString(R.string.item_age50));

        rl_age = (RelativeLayout) findViewById(R.id.rl_age);
        rl_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(8076));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                // If tv_age holds something other than the value from StringDecoder.decode(8077),
                // that text is reused as the picker's start; otherwise today's date formatted with
                // formatDate is used.
                if (!StringDecoder.decode(8077).equals(tv_age.getText().toString().trim())) {
                    initDateTime = tv_age.getText().toString().trim();
                } else {
                    initDateTime = formatDate.format(new Date(System.currentTimeMillis()));
                }
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(V2RegisterActivity.this, initDateTime);
                dateTimePicKDialog.dateTimePicKDialog(tv_age);
                // The picked value goes back into tv_age, whose text registerAsynchTask later
                // sends as the birthday.
                dateTimePicKDialog.setCallBack(new DateTimePickDialogUtil.CallBack() {
                    @Override
                    public void setStr(String get) {
                        tv_age.setText(get);
                    }
                });
            }
        });


        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setText(R.string.register);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Returning false leaves the editor action to the default handling.
        pwdagain.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }

        });
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StringDecoder.decode(7765);
                IBinder token = v.getWindowToken();
                System.out.println(StringDecoder.decode(7766) + token);
                // Closes the keyboard using the button's window token before the fields are read
                // and validated.
                hideSoftInput(token);

                getName = userName.getText().toString().trim();
                getpwd = password.getText().toString().trim();
                getemail = email.getText().toString().trim();
                gettelphone = telphone.getText().toString().trim();
                getpwdComfirm = pwdagain.getText().toString().trim();
                // These trimmed values, with the code also lowercased, only feed checkRegister;
                // registerAsynchTask reads the views again itself.
                String codeStr = code.getText().toString().trim().toLowerCase();
                String getNicknane = nickname.getText().toString().trim();

                String message = checkRegister(getName, getNicknane, getemail, getpwd, getpwdComfirm, gettelphone, codeStr);
                // checkRegister returns a localized resource message for the first failing rule;
                // the request goes out only when the result equals the decoded value compared
                // here, and then only if NetWorkUtil.isWifiConnected() returns true.
                if (message.equals(StringDecoder.decode(7767))) {
                    // 走注册接口

                    if (NetWorkUtil.isWifiConnected()) {
                        registerAsynchTask();
                    } else {
                        AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
                    }
                } else {
                    AndroidUtil.showToastMessage(mContext, message);
                }
            }

        });

        btn_code = (Button) findViewById(R.id.btn_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        // Only the email format is checked before requesting a code; while the countdown runs this
        // button is GONE, so no new request can start until MyCount.onFinish shows it again.
        btn_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String emailStr = email.getText().toString().trim();
                if (!checkEmail(emailStr)) {
                    AndroidUtil.showToastMessage(mContext, R.string.msg_email);
                } else {
                    if (NetWorkUtil.isWifiConnected()) {
                        sendMailCodeAsynchTask(emailStr);
                    } else {
                        AndroidUtil.showToastMessage(mContext, R.string.is_wifi_close);
                    }
                }
            }
        });
    }

    @Override protected void onDestroy() {
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    /**
     * 获取邮箱验证码的请求任务
     */
    private void sendMailCodeAsynchTask(String mail) {
        // Builds one request: a DTO with getType 0, the address, a decoded company code and the
        // locale is serialized with fastjson and handed to BaseEncodeAsynchTask together with N.
        final String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(10419));
        MailReqDto mailReqDto = new MailReqDto();
        mailReqDto.setGetType(0);
        mailReqDto.setRecipientMailAddr(mail);
        mailReqDto.setCompanyCode(StringDecoder.decode(10420));
        mailReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        HashMap<String, String> reqData = new HashMap<String, String>();
        try {
            reqData = AndroidUtil.objectToMap(mailReqDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The progress dialog opened here is closed only in the callback's doSomething.
        pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
        // N is generated per request and kept final so the callback can decode the response data
        // with the same value that went out with the request.
        final String N = AndroidUtil.getN();
        BaseEncodeAsynchTask base = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(mailReqDto), StringDecoder.decode(10421), api, N, false, 0);
        base.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String response) {
                Log.d(StringDecoder.decode(7868), response);
                // Any exception while parsing the response or decoding its data, for example a
                // body that does not parse into an object, lands in the catch and shows the
                // generic fail_error toast.
                try {
                    // 处理正确或错误码
                    ResponseBasicEncodeDto responseEntity = JSON.parseObject(response, ResponseBasicEncodeDto.class);
                    // This local shadows the code EditText field for the rest of the block.
                    String code = responseEntity.getCode();
                    // On the matching code the server message is shown, the button is swapped for
                    // the countdown text, the decoded ticket is stored and a timer of 2 * 60 *
                    // 1000 = 120000 ms is started, ticking every 1000 ms.
                    if (StringDecoder.decode(7869).equals(code)) {
                        AndroidUtil.showToastMessage(mContext, responseEntity.getMessage());
                        btn_code.setVisibility(View.GONE);
                        tv_code.setVisibility(View.VISIBLE);
                        ticket = AndroidUtil.deCodeJson(responseEntity.getData(), N);
                        mc = new MyCount(2 * 60 * 1000, 1000);
                        mc.start();
                    } else {
                        // Any other code only shows the server message, leaving ticket and the
                        // button as they were.
                        AndroidUtil.showToastMessage(mContext, responseEntity.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                }
            }

            @Override
            public void setErr() {

            }

            @Override
            public void doSomething() {
                pdHelper.cancleDialog();
            }
        });
        base.execute();
    }

    /**
     * 注册请求任务
     */

    private void registerAsynchTask() {
        final String api = AndroidUtil.apiBuild(mContext, CUSTOMER_API_PATH);
        RegisterUserReqDto userReqDto = new RegisterUserReqDto();
        // The request is built from the current view contents: sexType with SEX_SUFFIX gives the
        // sex, tv_age's text gives the birthday, and the untransformed code text is sent as
        // captcha.
        userReqDto = getUserInfo(userName.getText().toString().trim(), nickname.getText().toString().trim(), password
                .getText().toString().trim(), email.getText().toString().trim(), telphone.getText().toString().trim(), tv_age.getText().toString()
                .trim(), (sexType + SEX_SUFFIX), code.getText().toString().trim());
        userReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        HashMap<String, String> reqData = new HashMap<String, String>();
        try {
            reqData = AndroidUtil.objectToMap(userReqDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pdHelper.showDialog(mContext, mContext.getString(R.string.loadingmsg));
        // N travels with the request as for the code request, but this callback reads the response
        // as plain JSON and does not use N again.
        final String N = AndroidUtil.getN();
        BaseEncodeAsynchTask base = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(userReqDto), REGISTER_TAG, api,
                N, false);

        base.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String response) {
                Log.d(StringDecoder.decode(7860), response);
                // The status field is read with toString, so a missing field throws
                // NullPointerException and falls to the catch, which sets the code field and shows
                // fail_error.
                try {
                    // 处理正确或错误码
                    String status = JSON.parseObject(response).get(StringDecoder.decode(7861)).toString();
                    // On success the caller gets the login name and password under two decoded
                    // keys in the result Intent with result code 1, readable in its
                    // onActivityResult.
                    if (StringDecoder.decode(7862).equals(status)) {
                        AndroidUtil.showToastMessage(mContext, R.string.register_success);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString(StringDecoder.decode(7863), userName.getText().toString().trim());
                        bundle.putString(StringDecoder.decode(7864), password.getText().toString().trim());
                        intent.putExtras(bundle);
                        setResult(1, intent);
                        finish();
                    } else {
                        // On failure the code field is set to a decoded string and the server's
                        // message field is shown as a toast.
                        code.setText(StringDecoder.decode(7865));
                        // 跳出错误提示框
                        AndroidUtil.showToastMessage(mContext, JSON.parseObject(response).getString(StringDecoder.decode(7866)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    code.setText(StringDecoder.decode(7867));
                    AndroidUtil.showToastMessage(mContext, R.string.fail_error);
                }
            }

            @Override
            public void setErr() {

            }

            @Override
            public void doSomething() {
                pdHelper.cancleDialog();
            }
        });
        base.execute();
    }

    public RegisterUserReqDto getUserInfo(String name, String nickName, String pwd, String mail, String phoneNum,
                                          String birthday, String sex, String code) {
        // Copies the arguments one-to-one into a new DTO, adds a decoded company code, and
        // attaches the ticket from the last successful code request as tkId.
        RegisterUserReqDto regDto = new RegisterUserReqDto();
        regDto.setLoginName(name);
        regDto.setNickname(nickName);
        regDto.setPwd(pwd);
        regDto.setMail(mail);
        regDto.setPhoneNum(phoneNum);
        regDto.setCompanyCode(StringDecoder.decode(10424));
        regDto.setBirthday(birthday);
        regDto.setSex(sex);
        regDto.setCaptcha(code);
        regDto.setTkId(ticket);
        return regDto;
    }

    /**
     * 验证各项注册信息是否有效
     */
    public String checkRegister(String name, String nickname, String mail, String pwd, String pwdComfirm,
                                String phoneNum, String codeStr) {
        StringDecoder.decode(10422);
        // Rules run in this order and the first failing one decides the message: name present,
        // name passes checkUserName, nickname present, phone present and valid per checkTel, email
        // valid, password present, password equal to confirmation. For example an empty nickname
        // together with a bad phone number reports only msg_nickname. Password and confirmation
        // are compared as already trimmed by the caller.
        String message;

        if (TextUtils.isEmpty(name)) {
            message = getString(R.string.hint_username);
        } else if (!checkUserName(name)) {
            message = getString(R.string.register_msg_username);
        } else if (TextUtils.isEmpty(nickname)) {
            message = getString(R.string.msg_nickname);
        } else if (TextUtils.isEmpty(phoneNum)) {
            message = getString(R.string.msg_phone);
        } else if (!checkTel(phoneNum)) {
            message = getString(R.string.msg_phone);
        } else if (!checkEmail(mail)) {
            message = getString(R.string.msg_email);
        } else if (TextUtils.isEmpty(pwd)) {
            message = getString(R.string.dialog_verify_es_pwd);
        } else if (!pwd.equals(pwdComfirm)) {
            message = getString(R.string.msg_twice_pwd);
        } else {
            message = StringDecoder.decode(10423);
        }
        return message;

    }

    /**
     * 验证用户输入数据是否满足要求
     */
    public static boolean checkUserName(String userName) {
        // The pattern is compiled on every call and must match the whole string; any exception,
        // including the NullPointerException Matcher throws for null input, yields false.
        boolean flag = false;
        try {
            String check = StringDecoder.decode(10418);
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(userName);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 验证邮箱地址是否正确
     */
    public static boolean checkEmail(String mail) {
        // Same approach as checkUserName: a full-string match against a decoded pattern, with
        // false on null input or any exception.
        boolean flag = false;
        try {
            String check = StringDecoder.decode(10413);
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(mail);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 验证电话号码是否正确
     */
    public static boolean checkTel(String phoneNum) {
        boolean flag = false;
        // Null and one decoded value are rejected before the pattern is tried; matches() requires
        // the entire number to fit the pattern, not just a prefix.
        if (null == phoneNum || StringDecoder.decode(10416).equals(phoneNum)) {
            flag = false;
        } else {
            try {
                Pattern p = Pattern.compile(StringDecoder.decode(10417));
                Matcher m = p.matcher(phoneNum);
                flag = m.matches();
            } catch (Exception e) {
                flag = false;
            }
        }
        return flag;
    }

    public static boolean checkName(String name) {
        // Full-string match of name against a decoded pattern; null input or any exception yields
        // false.
        boolean flag = false;
        try {
            String check = StringDecoder.decode(10414);
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(name);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public static boolean checkPwd(String pwd) {
        // Full-string match of pwd against a decoded pattern; null input or any exception yields
        // false.
        boolean flag = false;
        try {
            String check = StringDecoder.decode(10415);
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(pwd);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 隐藏输入
     */
    public void hideSoftInput(IBinder token) {
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        InputMethodManager im = (InputMethodManager) getSystemService(StringDecoder.decode(10425));
        im.hideSoftInputFromWindow(token,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * An inner class so its callbacks can reach tv_code and btn_code of the owning activity.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * When time runs out the countdown text is hidden and the request button is shown again,
         * allowing a new code request.
         */
        @Override
        public void onFinish() {
            //全部秒数完成
            tv_code.setVisibility(View.GONE);
            btn_code.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left come from integer division, e.g. 119400 ms shows 119; the number
            // sits between re_get plus one decoded piece and a second decoded piece.
            tv_code.setText(mContext.getString(R.string.re_get) + StringDecoder.decode(3812) + millisUntilFinished / 1000 + StringDecoder.decode(3813));
        }
    }

    /**
     * Both buttons are recolored only when the saved preference differs from the decoded value
     * held in red; Color.parseColor throws IllegalArgumentException for a value it cannot parse,
     * and btn_code and okBtn must already have been assigned in onCreate.
     */
    @Override
    public void setSkin() {
        super.setSkin();
        final String red = StringDecoder.decode(10426);
        if (!red.equals(preferenceHelper.getSavedData(StringDecoder.decode(10427), StringDecoder.decode(10428)))) {
            String main_red = preferenceHelper.getSavedData(StringDecoder.decode(10429), StringDecoder.decode(10430));
            btn_code.setBackgroundColor(Color.parseColor(main_red));
            okBtn.setBackgroundColor(Color.parseColor(main_red));
        }
    }
}
