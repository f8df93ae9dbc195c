/*
 * Copies a fixed set of appearance and version strings from the server's config object into the
 * "config" preferences and reads them back, each with a default.
 */
package com.garrolio.app;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * 服务器下发的外观与版本配置。两个版本号默认为"0"，未联网的首次启动也能按数字比较。
 */
public class ConfigSharedPreferences {
	/**
	 * Only these keys are copied; any other field in the server's config object is ignored.
	 */
	private static final String[] KEYS = { "head_bg", "foot_bg", "current", "big_bg", "app_ver",
			"low_ver", "down_url" };
	private SharedPreferences sp;

	public ConfigSharedPreferences(Context context) {
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public void saveConfig(JSONObject config) {
		SharedPreferences.Editor editor = sp.edit();
		for (String key : KEYS) {
			// A key missing from the reply keeps its previously stored value rather than being
			// cleared.
			if (config.has(key)) {
				editor.putString(key, config.optString(key));
			}
		}
		editor.commit();
	}

	public String getHeadBg() {
		return sp.getString("head_bg", "");
	}

	public String getFootBg() {
		return sp.getString("foot_bg", "");
	}

	public String getCurrent() {
		return sp.getString("current", "");
	}

	public String getBigBg() {
		return sp.getString("big_bg", "");
	}

	public String getAppVer() {
		return sp.getString("app_ver", "0");
	}

	public String getLowVer() {
		return sp.getString("low_ver", "0");
	}

	public String getDownUrl() {
		return sp.getString("down_url", "");
	}
}
