/*
 * Stand-in for the Baidu auto-update SDK, an app-store service. It reaches no store: the check
 * answers "no update" unless a test's own call to setUpdate gives one. A download reports the
 * package file at once, or the error that a test's own call to setDownloadError gives; an install
 * hands the package to the system installer.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class BDAutoUpdateSDK {
	private static AppUpdateInfo updateInfo;
	private static AppUpdateInfoForInstall installInfo;
	private static Throwable downloadError;

	/** For tests only: what the next checks report. */
	public static void setUpdate(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
		updateInfo = info;
		installInfo = infoForInstall;
	}

	/** For tests only: the error that the next downloads fail with; null lets them succeed. */
	public static void setDownloadError(Throwable error) {
		downloadError = error;
	}

	public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback) {
		callback.onCheckUpdateCallback(updateInfo, installInfo);
	}

	public static void cpUpdateDownload(Context context, AppUpdateInfo info,
			CPUpdateDownloadCallback callback) {
		callback.onStart();
		if (downloadError != null) {
			callback.onFail(downloadError, downloadError.getMessage());
			return;
		}
		callback.onDownloadComplete(new File(context.getCacheDir(), "update.apk").getPath());
	}

	public static void cpUpdateInstall(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
