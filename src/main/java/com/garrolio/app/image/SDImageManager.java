/*
 * Downloads image URLs into the SD card cache in two ways. As a background thread it works through
 * a list; the static download fetches one image on demand for BitmapManager. A failure is logged
 * and skipped.
 */
package com.garrolio.app.image;

import android.content.Context;

import com.garrolio.app.view.util.ADLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** 在后台线程把图片下载到SD卡缓存，下载失败的跳过 */
public class SDImageManager extends Thread {
	private List<String> urls;

	public SDImageManager(Context context, List<String> urls) {
		this.urls = urls;
	}

	@Override
	public void run() {
		SDCartCache cache = new SDCartCache();
		for (String url : urls) {
			// URLs that are already cached are fetched again. The result is ignored, so one
			// failure does not stop the rest of the list.
			download(url, cache.urlToSDCartFilePath(url));
		}
	}

	/** 下载url到path，成功时返回true */
	public static boolean download(String url, String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			// The whole body is read into memory before the file is opened, so a failed read
			// creates no partial file.
			byte[] data = in.readAllBytes();
			in.close();
			FileOutputStream out = new FileOutputStream(path);
			out.write(data);
			out.close();
			return true;
		} catch (IOException e) {
			ADLog.e("SDImageManager", url + " " + e);
			return false;
		}
	}
}
