/*
 * Collects a warranty request for one product registration and sends it to the server. onCreate
 * takes the registration id from the opening intent, binds the contact-type radio group and the
 * phone, mail and remark fields, and routes the apply button to applyWarranty. applyWarranty
 * checks only the field that the chosen contact type needs, builds a GMPApplyWarrantyReqDto and
 * posts it as JSON through BaseEncodeAsynchTask. The server's message is shown on every parsed
 * reply, and a code of "0" returns RESULT_OK and closes the screen.
 */
package com.galtenex.mobile.android.cds.gmp.activity.consumer.gmp;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.gmp.content.model.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.gmp.content.model.gmp.GMPApplyWarrantyReqDto;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.activity.Base1Activity;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

/**
 * GMP申请保修：为一条产品注册（regId）提交保修申请，填写联系方式（电话或邮件）和问题描述。
 */
public class GMPApplyWarrantyActivity extends Base1Activity {

    /**
     * Path of the apply service: it is passed to the task as is, and AndroidUtil.apiBuild also
     * turns it into the full address.
     */
    public static final String API_APPLY_WARRANTY = "/api/gmp/maintain/apply";
    // 联系方式：电话
    public static final int CONTACT_PHONE = 1;
    // 联系方式：邮件
    public static final int CONTACT_MAIL = 2;

    /**
     * Set once in onCreate; it stays null when no String extra came, and is then sent as null.
     */
    private String regId;
    private RadioGroup rg_contact_type;
    private EditText et_phone;
    private EditText et_mail;
    private EditText et_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gmp_apply_warranty);
        // 调用方各自用不同的键传 regId，它是唯一的 String 参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle key order is not fixed, so if there is more than one String extra, whichever
            // is met first wins.
            for (String key : bundle.keySet()) {
                if (bundle.get(key) instanceof String) {
                    regId = bundle.getString(key);
                    break;
                }
            }
        }
        ((TextView) findViewById(R.id.tv_head)).setText(R.string.e_title_apply_warranty);
        rg_contact_type = (RadioGroup) findViewById(R.id.rg_contact_type);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_mail = (EditText) findViewById(R.id.et_mail);
        et_remark = (EditText) findViewById(R.id.et_remark);
        Button btn_apply = (Button) findViewById(R.id.btn_apply_warranty);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyWarranty();
            }
        });
    }

    /**
     * 校验所选联系方式后提交申请
     */
    private void applyWarranty() {
        String phone = et_phone.getText().toString().trim();
        String mail = et_mail.getText().toString().trim();
        // Every other checked button counts as phone, and so does no check at all, since
        // getCheckedRadioButtonId then gives -1.
        int contactType = rg_contact_type.getCheckedRadioButtonId() == R.id.rb_contact_mail
                ? CONTACT_MAIL : CONTACT_PHONE;
        // Only the field of the chosen type is checked; the other field is still sent as typed,
        // and may be empty.
        if (contactType == CONTACT_PHONE && TextUtils.isEmpty(phone)) {
            AndroidUtil.showToastMessage(mContext, R.string.e_msg_empty_phone);
            return;
        }
        if (contactType == CONTACT_MAIL) {
            if (TextUtils.isEmpty(mail)) {
                AndroidUtil.showToastMessage(mContext, R.string.e_msg_empty_mail);
                return;
            }
            if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                AndroidUtil.showToastMessage(mContext, R.string.e_msg_wrong_mail);
                return;
            }
        }
        // 防止重复提交
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        GMPApplyWarrantyReqDto dto = new GMPApplyWarrantyReqDto();
        // Both the locale and the user's remark are read when the button is pressed, not when the
        // screen opens.
        dto.setLocale(AndroidUtil.getLanguage(mContext));
        dto.setRegId(regId);
        dto.setContactType(contactType);
        dto.setPhone(phone);
        dto.setMail(mail);
        dto.setUserRemark(et_remark.getText().toString().trim());

        String api = AndroidUtil.apiBuild(mContext, API_APPLY_WARRANTY);
        final String randomStr = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(dto),
                API_APPLY_WARRANTY, api, randomStr, true, 1);
        task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
            @Override
            public void setStr(String str) {
                // 提示服务器消息；结果码为 "0" 时关闭页面
                ResponseBasicEncodeDto res = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                AndroidUtil.showToastMessage(mContext, res.getMessage());
                // Any other code leaves the screen open with the form as typed, so the user can
                // correct it and send again.
                if ("0".equals(res.getCode())) {
                    // RESULT_OK reaches the opener only if it started this screen for a result.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void setErr() {
            }

            @Override
            public void doSomething() {
            }
        });
        task.execute();
    }
}
