/*
 * Maps a URL to a file in a fixed cache directory on external storage, creating the directory on
 * every call.
 */
package com.garrolio.app.image;

import android.os.Environment;

import java.io.File;

/** SD卡缓存：每个地址对应缓存目录中的一个文件 */
public class SDCartCache {

	public String urlToSDCartFilePath(String url) {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"EnterpriseApplicationTabForzshlj/cache");
		dir.mkdirs();
		return new File(dir, url.replaceAll("[^\\w.-]", "_")).getPath();
	}
}
