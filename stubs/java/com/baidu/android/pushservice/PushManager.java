/*
 * Stand-in for the Baidu push service SDK (com.baidu.android.pushservice). It reaches no push
 * server: startWork reports a successful bind to the app's receiver at once, as the service would
 * after a login, and setNotificationBuilder keeps the builder under its id.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class PushManager {

	static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<Integer, CustomPushNotificationBuilder>();

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushMessageReceiver.EXTRA_ERROR, 0);
		context.sendBroadcast(intent);
	}

	public static void setNotificationBuilder(Context context, int id,
			CustomPushNotificationBuilder builder) {
		builders.put(id, builder);
	}
}
