/*
 * Fetches the member's config and menus over the network once per process, then reuses the static
 * buffer. Every call, even one served from the buffer, saves the "config" block to preferences and
 * the whole reply to the offline database. It then turns the reply's "menus" array into
 * MenuObjects. A failed request returns its error code and text and leaves the buffer empty, so
 * the next call tries again.
 */
package com.garrolio.app;

import android.content.Context;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.netutil.HttpResultObject;
import com.garrolio.app.view.MenuModel;
import com.garrolio.app.view.MenuObject;

import org.json.JSONObject;

import java.util.List;

/**
 * 从服务器取会员的配置和菜单：配置存入ConfigSharedPreferences，整个结果存入数据库供离线使用。
 */
public class ConfigMode {
	/** 上次取得的服务器数据，removeBuff清除后重新请求 */
	private static JSONObject buff;

	public HttpResultObject<List<MenuObject>> getResultFromHttp(Context context) {
		if (buff == null) {
			HttpResultObject<JSONObject> result = HttpConnectionContent.request("config",
					"member_id", ProjectConfig.DEFAULT_MEMBER_ID);
			if (!result.isConnection()) {
				return new HttpResultObject<List<MenuObject>>(result.getErrorCode(),
						result.getErrorInfo());
			}
			buff = result.getResult(null);
		}
		new ConfigSharedPreferences(context).saveConfig(buff.optJSONObject("config"));
		MenuModel model = new MenuModel();
		model.saveToDB(buff.toString());
		return model.toResult(buff);
	}

	public void removeBuff() {
		buff = null;
	}
}
