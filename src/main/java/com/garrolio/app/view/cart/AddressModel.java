/*
 * Checks a session ID with the server's "session" action and wraps the reply's data as a
 * UserInfoObject. Connection and server errors are passed on with their code and text. The context
 * is not kept.
 */
package com.garrolio.app.view.cart;

import android.content.Context;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.user.UserInfoObject;

import org.json.JSONObject;

public class AddressModel {

	public AddressModel(Context context) {
	}

	/** 向服务器验证sessionID：有效时msg为要打开的页面，无效时错误码105 */
	public HttpResultObject<UserInfoObject> ModifyPrizssSessionId(String sessionId) {
		HttpResultObject<JSONObject> result = HttpConnectionContent.request("session",
				"sessionid", sessionId);
		if (!result.isConnection()) {
			return new HttpResultObject<UserInfoObject>(result.getErrorCode(),
					result.getErrorInfo());
		}
		return new HttpResultObject<UserInfoObject>(new UserInfoObject(result.getResult(null)));
	}
}
