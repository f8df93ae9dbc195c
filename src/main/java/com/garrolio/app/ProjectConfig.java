/*
 * Loads project settings from the assets properties file into static fields, and also sets
 * HttpConnectionContent.BASE_URL. It must run before any request is built, because the request and
 * image URLs are made from these fields.
 */
package com.garrolio.app;

import android.content.Context;

import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.view.util.ADLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 工程配置：会员ID、服务器地址、图片服务器地址和分享网站，由getConfigStr从assets/config.properties读入
 */
public class ProjectConfig {
	public static final String CONFIG_FILE = "config.properties";
	public static String DEFAULT_MEMBER_ID = "";
	/** 服务器 host:port */
	public static String DEFAULT_SERVICEHOST = "";
	/** 图片服务器 host:port */
	public static String DEFAULT_SERVICEHOST_IMG = "";

	public static void getConfigStr(Context context) {
		Properties config = new Properties();
		try {
			InputStream in = context.getAssets().open(CONFIG_FILE);
			config.load(in);
			in.close();
		} catch (IOException e) {
			// A missing or unreadable file is only logged. The getProperty defaults below then
			// keep the current values, which are empty at first.
			ADLog.e("ProjectConfig", e.toString());
		}
		DEFAULT_MEMBER_ID = config.getProperty("member_id", DEFAULT_MEMBER_ID);
		DEFAULT_SERVICEHOST = config.getProperty("servicehost", DEFAULT_SERVICEHOST);
		DEFAULT_SERVICEHOST_IMG = config.getProperty("servicehost_img", DEFAULT_SERVICEHOST_IMG);
		HttpConnectionContent.BASE_URL = config.getProperty("base_url", HttpConnectionContent.BASE_URL);
	}
}
