/*
 * Stores the session ID in the "userinfo" preferences. An empty string means none is stored, and
 * saving commits synchronously.
 */
package com.garrolio.app.view.user;

import android.content.Context;
import android.content.SharedPreferences;

/** 登录后的sessionID */
public class UserInfoSharedPreferences {
	private SharedPreferences sp;

	public UserInfoSharedPreferences(Context context) {
		sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	public String getSessionId() {
		return sp.getString("sessionid", "");
	}

	public void saveSessionId(String sessionId) {
		sp.edit().putString("sessionid", sessionId).commit();
	}
}
