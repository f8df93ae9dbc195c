/* Stand-in for the WeChat SDK: a web page card. */
package com.tencent.mm.sdk.openapi;

/**
 * No URL constructor or checkArgs here, unlike the SDK's class.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
