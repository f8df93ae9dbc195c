/* Stand-in for the WeChat SDK: the app's handle on the WeChat app. */
package com.tencent.mm.sdk.openapi;

/**
 * Declares only three of the SDK interface's methods.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	/** WeChat's API level; 0 when WeChat is not installed. */
	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
