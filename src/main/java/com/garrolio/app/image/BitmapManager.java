/*
 * Returns an image by URL from the SD card cache, downloading it into the cache first if it is
 * absent. The call blocks on the network, so it belongs off the main thread.
 */
package com.garrolio.app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapManager {

	/** 先从SD卡缓存取图片，没有时从服务器下载；都取不到时返回null */
	public Bitmap getBitmap(String url) {
		String path = new SDCartCache().urlToSDCartFilePath(url);
		if (!new File(path).exists() && !SDImageManager.download(url, path)) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
