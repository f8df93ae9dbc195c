/*
 * Sets the server-configured head background on a layout, using only an image already in the SD
 * card cache. Nothing is downloaded, so with no configured or cached image the layout keeps its
 * own background.
 */
package com.garrolio.app.view.util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

import com.garrolio.app.ConfigSharedPreferences;
import com.garrolio.app.content.HttpConnectionContent;
import com.garrolio.app.image.SDCartCache;

import java.io.File;

public class ADThemeUtil {

	/** 头部背景：服务器配置的头部背景图已缓存在SD卡时设为layout的背景 */
	public static void setHeadBg(Activity activity, RelativeLayout layout) {
		String headBg = new ConfigSharedPreferences(activity).getHeadBg();
		if (ADUtil.isNull(headBg)) {
			return;
		}
		File file = new File(new SDCartCache().urlToSDCartFilePath(HttpConnectionContent
				.getImageUrlString(headBg)));
		if (file.exists()) {
			layout.setBackground(new BitmapDrawable(activity.getResources(), file.getPath()));
		}
	}
}
