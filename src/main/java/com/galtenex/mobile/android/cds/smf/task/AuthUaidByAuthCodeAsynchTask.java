package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.simone.R;
import com.galtenex.mobile.android.cds.smf.content.model.AuthUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

/**
 * Verifies a product with the auth code typed in V2DialogAuthCodeActivity (authUaidByAuthCode
 * service). Only a reply with errCode 0 reaches the callback; any other shows its message, and an
 * empty one the general failure.
 */
public class AuthUaidByAuthCodeAsynchTask extends AccreditUaidByAuthCodeAsynchTask {

	public AuthUaidByAuthCodeAsynchTask(Context context, String username, String uaid, String queryUuid, String authCode) {
		super(context, username, uaid, queryUuid, authCode);
		api = "/webservice/user/authUaidByAuthCode";
		parameter = "authUaidByAuthCode";
		codeKey = "authCode";
	}

	@Override
	protected void deliver(String decodeStr) {
		AuthUaidByAuthCodeResponseDto dto = JSON.parseObject(decodeStr, AuthUaidByAuthCodeResponseDto.class);
		if (dto == null) {
			AndroidUtil.showToastMessage(mContext, R.string.fail_error);
		} else if (dto.getErrCode() == 0) {
			super.deliver(decodeStr);
		} else {
			AndroidUtil.showToastMessage(mContext, dto.getErrMsg());
		}
	}
}
