/* Stand-in for the WeChat SDK: a text message. */
package com.tencent.mm.sdk.openapi;

/**
 * No text constructor or checkArgs here, unlike the SDK's class.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
