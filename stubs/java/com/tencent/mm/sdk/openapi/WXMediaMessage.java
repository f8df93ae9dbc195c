/* Stand-in for the WeChat SDK: a message's content. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	/**
	 * Empty here, while the SDK's interface declares methods such as type and checkArgs.
	 */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
