/*
 * Reply of a session check or login. flg, msg and sessionid are read from JSON and default to
 * false or empty when absent. The no-argument form keeps those defaults.
 */
package com.garrolio.app.view.user;

import org.json.JSONObject;

public class UserInfoObject {
	private boolean flg;
	private String msg = "";
	private String sessionId = "";

	public UserInfoObject() {
	}

	public UserInfoObject(JSONObject json) {
		flg = json.optBoolean("flg");
		msg = json.optString("msg");
		sessionId = json.optString("sessionid");
	}

	public boolean isFlg() {
		return flg;
	}

	public String getMsg() {
		return msg;
	}

	public String getSessionId() {
		return sessionId;
	}
}
