/*
 * Stand-in for the Baidu push SDK's receiver type: the push service's broadcasts, a bind result
 * (ACTION_RECEIVE) and a tapped notification (ACTION_CLICK with its title and description), become
 * calls of onBind and onNotificationClicked.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
	public static final String EXTRA_ERROR = "error_msg";
	public static final String EXTRA_TITLE = "notification_title";
	public static final String EXTRA_DESCRIPTION = "notification_content";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_RECEIVE.equals(intent.getAction())) {
			onBind(context, intent.getIntExtra(EXTRA_ERROR, -1));
		} else if (ACTION_CLICK.equals(intent.getAction())) {
			onNotificationClicked(context, intent.getStringExtra(EXTRA_TITLE),
					intent.getStringExtra(EXTRA_DESCRIPTION));
		}
	}

	public abstract void onBind(Context context, int errorCode);

	public abstract void onNotificationClicked(Context context, String title, String description);
}
