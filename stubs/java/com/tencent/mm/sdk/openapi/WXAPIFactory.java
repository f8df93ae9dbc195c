/*
 * Stand-in for the WeChat SDK, in place of the WeChat app: WeChat counts as not installed (API
 * level 0) unless a test's own call sets supportAPI, and every request that it is sent is kept in
 * sentRequests.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
	public static int supportAPI = 0;
	public static final List<SendMessageToWX.Req> sentRequests = new ArrayList<SendMessageToWX.Req>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * All three arguments are ignored here.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return supportAPI > 0;
			}

			@Override
			public int getWXAppSupportAPI() {
				return supportAPI;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				// Kept unchecked even when false is returned, while the SDK validates a request
				// before sending it.
				sentRequests.add(req);
				return supportAPI > 0;
			}
		};
	}
}
