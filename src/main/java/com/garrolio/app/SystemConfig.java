/*
 * Reads the installed app's version name from the package manager, or returns "0" if the package
 * cannot be found.
 */
package com.garrolio.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemConfig {

	/** 清单中的versionName */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "0";
		}
	}
}
