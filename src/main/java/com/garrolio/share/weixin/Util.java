/*
 * Converts a bitmap to PNG bytes. With needRecycle set, the bitmap is recycled after compression
 * and can no longer be drawn.
 */
package com.garrolio.share.weixin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/** 图片压缩为PNG字节，needRecycle为true时回收图片 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
