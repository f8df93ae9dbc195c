/*
 * Push helpers. The bind flag and the latest notification text persist in the "push" preferences.
 * Manifest meta-data is read from the package's application info. The two static fields carry the
 * last tapped notification from the receiver to whichever screen reads them.
 */
package com.baidu.push.example;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** 推送：绑定状态、最近一条推送文本、清单中的meta-data，以及点击的通知的标题和内容 */
public class Utils {
	/** 点击的通知的内容 */
	public static String logStringCache;
	/** 点击的通知的标题 */
	public static String logStringCachetitle;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("push", Context.MODE_PRIVATE);
	}

	public static boolean hasBind(Context context) {
		return prefs(context).getBoolean("bind_flag", false);
	}

	public static void setBind(Context context, boolean flag) {
		// commit writes synchronously, so the flag is stored before the method returns.
		prefs(context).edit().putBoolean("bind_flag", flag).commit();
	}

	public static String getLogText(Context context) {
		return prefs(context).getString("log_text", "");
	}

	public static void setLogText(Context context, String text) {
		prefs(context).edit().putString("log_text", text).commit();
	}

	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Gives null when the manifest declares no meta-data at all; Bundle.getString also
			// gives null for a key that is absent.
			return info.metaData == null ? null : info.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
