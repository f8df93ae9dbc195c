/*
 * Reports whether the connectivity service has an active network that is connected. No active
 * network gives false.
 */
package com.garrolio.app.netutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNet {

	/** 有可用的网络连接时返回true */
	public static boolean checkNetWorkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
