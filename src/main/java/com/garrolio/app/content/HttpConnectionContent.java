/*
 * Builds server and image URLs from ProjectConfig's hosts and sends form-encoded POST requests.
 * The JSON envelope of each reply is unwrapped into an HttpResultObject: the data object on
 * success, otherwise an error code and its text.
 */
package com.garrolio.app.content;

import com.garrolio.app.ProjectConfig;
import com.garrolio.app.netutil.HttpResultObject;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 服务器地址与请求。服务器的回答为 {"error":0,"info":"","data":{...}}，error不为0时是错误码（105：未登录）。
 */
public class HttpConnectionContent {
	/** 分享链接所指的网站，由ProjectConfig.getConfigStr读入 */
	public static String BASE_URL = "";

	/** 服务器上的图片路径转为图片服务器上的完整地址，完整地址不变 */
	public static String getImageUrlString(String path) {
		if (path.startsWith("http")) {
			return path;
		}
		return "http://" + ProjectConfig.DEFAULT_SERVICEHOST_IMG + (path.startsWith("/") ? "" : "/")
				+ path;
	}

	/**
	 * 向服务器POST一个请求
	 * 
	 * @param action 服务器上的接口名
	 * @param params 参数名与参数值，依次成对
	 */
	public static HttpResultObject<JSONObject> request(String action, String... params) {
		try {
			StringBuilder body = new StringBuilder();
			// Names and values are read two at a time, and a trailing name without a value is
			// dropped. Only values are URL-encoded, so ("a", "x y") gives "a=x+y".
			for (int i = 0; i + 1 < params.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL("http://"
					+ ProjectConfig.DEFAULT_SERVICEHOST + "/" + action).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For a status other than 200, the HTTP status code and message become the error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return new HttpResultObject<JSONObject>(conn.getResponseCode(),
						conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			JSONObject json = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			in.close();
			// A reply without an "error" field reads as 0 and counts as success.
			if (json.optInt("error") != 0) {
				return new HttpResultObject<JSONObject>(json.optInt("error"), json.optString("info"));
			}
			return new HttpResultObject<JSONObject>(json.optJSONObject("data"));
		} catch (Exception e) {
			// Any exception, including a timeout or malformed JSON, becomes error code -1 with the
			// exception's text, so callers get an error result instead of a thrown exception.
			return new HttpResultObject<JSONObject>(-1, e.toString());
		}
	}
}
