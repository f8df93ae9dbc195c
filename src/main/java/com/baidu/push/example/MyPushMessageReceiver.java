/*
 * Push service callbacks. A successful bind is saved in preferences. A tapped notification's title
 * and text are put in Utils' static fields and preferences, and then LogoActivitys is started to
 * pass them on.
 */
package com.baidu.push.example;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.garrolio.app.LogoActivitys;

/**
 * 推送服务的回调：绑定成功时记下绑定状态；点击通知时记下标题和内容，并启动LogoActivitys，
 * 由它把消息交给主界面。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode) {
		// Only code zero counts as success. Any other code leaves the stored flag unchanged.
		if (errorCode == 0) {
			Utils.setBind(context, true);
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description) {
		Utils.logStringCachetitle = title;
		Utils.logStringCache = description;
		Utils.setLogText(context, description);
		Intent intent = new Intent(context, LogoActivitys.class);
		// A receiver's context is not an activity, so the new-task flag is needed to start one
		// from here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
